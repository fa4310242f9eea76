package com.rentanex.common.root;

import com.rentanex.shell.Shell;
import com.rentanex.shell.ShellFactory;

/**
 * A factory for a {@link Shell} that runs the commands as root
 */
public final class RootShellFactory implements ShellFactory {

   /**
    * Every call returns a new RootShell, so no shell is reused between callers.
    */
   @Override
   public Shell createShell() {
      return new RootShell();
   }
}
