/*
 * Fills the six @Inject fields of a TestContext from Provider instances. The providers are handed
 * in once, through the constructor or create, and kept for the injector's lifetime. Each
 * injectMembers call then pulls a value from every provider via get and writes it into the
 * target's fields. Whether repeated calls share objects depends on how the providers are bound,
 * not on this class.
 */
package com.rentanex.drivedroid.common;

import android.database.sqlite.SQLiteOpenHelper;

import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.ImageStore;
import com.rentanex.drivedroid.components.version.VersionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class TestContext_MembersInjector implements MembersInjector<TestContext> {

    private final Provider<ImageStore> imageStoreProvider;

    private final Provider<ImageDirectoryStore> imageDirectoryStoreProvider;

    private final Provider<DriveDroidImgStore> driveDroidImgStoreProvider;

    private final Provider<VersionStore> versionStoreProvider;

    private final Provider<SQLiteOpenHelper> sqliteOpenHelperProvider;

    private final Provider<Preferences> preferencesProvider;

    public TestContext_MembersInjector(
            Provider<ImageStore> imageStoreProvider,
            Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
            Provider<DriveDroidImgStore> driveDroidImgStoreProvider,
            Provider<VersionStore> versionStoreProvider,
            Provider<SQLiteOpenHelper> sqliteOpenHelperProvider,
            Provider<Preferences> preferencesProvider) {
        // These null checks run only when the JVM has assertions enabled; otherwise a null
        // provider is stored and fails later with a NullPointerException when injectFields calls
        // get on it.
        assert imageStoreProvider != null;
        this.imageStoreProvider = imageStoreProvider;
        assert imageDirectoryStoreProvider != null;
        this.imageDirectoryStoreProvider = imageDirectoryStoreProvider;
        assert driveDroidImgStoreProvider != null;
        this.driveDroidImgStoreProvider = driveDroidImgStoreProvider;
        assert versionStoreProvider != null;
        this.versionStoreProvider = versionStoreProvider;
        assert sqliteOpenHelperProvider != null;
        this.sqliteOpenHelperProvider = sqliteOpenHelperProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(TestContext instance) {
        // Delegates to injectFields, which callers may also invoke directly with the same effect.
        injectFields(instance);
    }

    /**
     * Static alternative to the constructor that takes the same arguments in the same order and
     * returns the MembersInjector interface type.
     */
    public static MembersInjector<TestContext> create(
            Provider<ImageStore> imageStoreProvider,
            Provider<ImageDirectoryStore> imageDirectoryStoreProvider,
            Provider<DriveDroidImgStore> driveDroidImgStoreProvider,
            Provider<VersionStore> versionStoreProvider,
            Provider<SQLiteOpenHelper> sqliteOpenHelperProvider,
            Provider<Preferences> preferencesProvider) {
        return new TestContext_MembersInjector(
                imageStoreProvider,
                imageDirectoryStoreProvider,
                driveDroidImgStoreProvider,
                versionStoreProvider,
                sqliteOpenHelperProvider,
                preferencesProvider);
    }

    public void injectFields(TestContext instance) {
        // Rejects a null target before touching any provider, so no get call happens for a null
        // instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in declaration order; if one provider's get throws, the fields
        // before it are already set and the later ones keep their previous values.
        instance.imageStore = imageStoreProvider.get();
        instance.imageDirectoryStore = imageDirectoryStoreProvider.get();
        instance.driveDroidImgStore = driveDroidImgStoreProvider.get();
        instance.versionStore = versionStoreProvider.get();
        instance.sqliteOpenHelper = sqliteOpenHelperProvider.get();
        instance.preferences = preferencesProvider.get();
    }

}
