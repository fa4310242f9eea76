/*
 * Holds six publicly injectable dependencies: the image, image directory, DriveDroidImg and
 * version stores, the SQLite helper and the preferences, which TestContext_MembersInjector fills
 * in by direct field assignment.
 */
package com.rentanex.drivedroid.common;

import android.database.sqlite.SQLiteOpenHelper;

import com.rentanex.drivedroid.components.drivedroidimg.DriveDroidImgStore;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.ImageStore;
import com.rentanex.drivedroid.components.version.VersionStore;

import javax.inject.Inject;

public final class TestContext {
    /**
     * Fields stay public and non-final so the injector in this package can assign them after the
     * object is constructed.
     */
    @Inject public ImageStore imageStore;
    @Inject public ImageDirectoryStore imageDirectoryStore;
    @Inject public DriveDroidImgStore driveDroidImgStore;
    @Inject public VersionStore versionStore;
    @Inject public SQLiteOpenHelper sqliteOpenHelper;
    @Inject public Preferences preferences;
}
