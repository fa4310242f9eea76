/*
 * Replays the actions of a parsed InitRc against a VirtualSystem. runAction runs, in list order,
 * every action whose name matches, and runs each of its commands in turn. Only write and setprop
 * have an effect. Their second argument is expanded with systemProperties at run time, so when
 * VirtualSystem shares that object, a setprop is seen by later expansions.
 */
package com.rentanex.drivedroid.system;

import java.util.ArrayList;
import java.util.List;

public class VirtualInit {
    public SystemProperties systemProperties;
    public InitRc initRc;
    public VirtualSystem virtualSystem;

    public VirtualInit(SystemProperties systemProperties, InitRc initRc, VirtualSystem virtualSystem) {
        this.systemProperties = systemProperties;
        this.initRc = initRc;
        this.virtualSystem = virtualSystem;
    }

    public Iterable<InitRc.Action> getActions(String name) {
        List<InitRc.Action> actions = new ArrayList<>();
        for (InitRc.Action action : initRc.actions) {
            if (action.name.equals(name))
                actions.add(action);
        }
        return actions;
    }

    public void runAction(String actionName) {
        for (InitRc.Action action : getActions(actionName)) {
            runActionBody(action);
        }
    }

    public void runActionBody(InitRc.Action action) {
        for (InitRc.Action.Command command : action.commands) {
            runCommand(command);
        }
    }

    public void runCommand(InitRc.Action.Command command) {
        String func = command.name;
        List<String> args = command.args;
        if (func != null) {
            if (func.equals("write")) {
                // Both commands need at least two arguments, otherwise get throws
                // IndexOutOfBoundsException; the first argument is used without expansion.
                virtualSystem.writeFile(args.get(0), systemProperties.expand(args.get(1)));
            } else if (func.equals("setprop")) {
                virtualSystem.setProperty(args.get(0), systemProperties.expand(args.get(1)));
            }
        }
    }
}
