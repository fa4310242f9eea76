/*
 * Mutable holder for a changelog's version list. getVersions() returns null until setVersions()
 * has been called.
 */
package com.rentanex.drivedroid.components.changelog.data;

public final class ChangeLog {

    public final VersionCollection getVersions() {
        return this.versions;
    }

    public final void setVersions(VersionCollection versions) {
        this.versions = versions;
    }

    private VersionCollection versions;
}
