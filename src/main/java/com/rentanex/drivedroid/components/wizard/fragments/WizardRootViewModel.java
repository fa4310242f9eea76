/*
 * Immutable holder of a single flag saying whether root was acquired, compared by value.
 */
package com.rentanex.drivedroid.components.wizard.fragments;

public final class WizardRootViewModel {

    private final boolean rootAcquired;

    public WizardRootViewModel(boolean rootAcquired) {
        this.rootAcquired = rootAcquired;
    }

    public final boolean getRootAcquired() {
        return this.rootAcquired;
    }

    /**
     * Builds a new instance instead of changing this one, so the result depends only on the
     * argument and never on this object's flag.
     */
    public final WizardRootViewModel withRootAcquired(boolean rootAcquired) {
        return new WizardRootViewModel(rootAcquired);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WizardRootViewModel)) return false;
        WizardRootViewModel wizardRootViewModel = (WizardRootViewModel) other;
        if (this.rootAcquired != wizardRootViewModel.rootAcquired) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Maps true to 1 and false to 0, which matches equals because the flag is the only field
        // it compares.
        return this.rootAcquired ? 1 : 0;
    }

    @Override
    public String toString() {
        return "WizardRootViewModel(rootAcquired="+this.rootAcquired+')';
    }
}
