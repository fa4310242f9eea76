/*
 * Exposes one changelog entry's name, integer code and change texts through getters only; the
 * class has no setters.
 */
package com.rentanex.drivedroid.components.changelog.data;

import java.util.Collection;

public final class Version {
    public final String getName() {
        return this.name;
    }

    public final int getCode() {
        return this.code;
    }

    public final Collection<String> getChanges() {
        return this.changes;
    }

    private String name;
    private int code;
    private Collection<String> changes;
}
