/*
 * Dagger members injector that fills a ChangeLogDialogFragment's versionStore and
 * driveDroidBillingStore fields. The Object overload casts its argument, so any other type throws
 * ClassCastException. The typed overload resolves each provider at injection time, the version
 * store first and then the billing store.
 */
package com.rentanex.drivedroid.components.changelog.fragments;

import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeLogDialogFragment_MembersInjector implements MembersInjector {
    @Override
    public void injectMembers(Object instance) {
        injectMembers((ChangeLogDialogFragment)instance);
    }

    public void injectMembers(ChangeLogDialogFragment instance) {
        injectVersionStore(instance, this.versionStore.get());
        injectBillingStore(instance, this.billingStore.get());
    }

    public static void injectVersionStore(ChangeLogDialogFragment instance, VersionStore versionStore) {
        instance.versionStore = versionStore;
    }

    /**
     * Static setters assign a store that has already been resolved, without going through a
     * provider.
     */
    public static void injectBillingStore(ChangeLogDialogFragment instance, DriveDroidBillingStore driveDroidBillingStore) {
        instance.driveDroidBillingStore = driveDroidBillingStore;
    }

    private Provider<VersionStore> versionStore;
    private Provider<DriveDroidBillingStore> billingStore;
}
