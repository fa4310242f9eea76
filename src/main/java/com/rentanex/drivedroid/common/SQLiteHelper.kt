/*
 * Creates and migrates the SQLite database that holds image directories, images and package
 * repositories. onCreate builds the current layout directly and seeds two official repository
 * rows. onUpgrade walks numbered steps through the Upgrade helper, which runs each step whose
 * number lies after the old version and up to the new one, in the order written. Later steps rely
 * on tables that earlier ones leave behind, so a database on version 5 gets steps 6 through 12 in
 * turn and ends with the table layout onCreate writes. resolveStoragePath fills rootPath during
 * migration, and the default SharedPreferences supply one legacy setting.
 */
package com.rentanex.drivedroid.common

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Environment
import android.preference.PreferenceManager
import com.rentanex.common.extensions.delete
import com.rentanex.common.extensions.getNullableIntColumn
import com.rentanex.common.extensions.getNullableStringColumn
import com.rentanex.common.extensions.getStringColumn
import com.rentanex.common.extensions.insert
import com.rentanex.common.extensions.queryDistinct
import com.rentanex.common.replacePrefix
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SQLiteHelper(
    private val context: Context,
    name: String?,
    version: Int
) : SQLiteOpenHelper(context, name, null, version) {

    /**
     * Used only by step 6, to move the old image_directory setting into the database.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Injection entry point, using the default file name and the current version.
     */
    @Inject
    constructor(context: Context) : this(context, DEFAULT_NAME)

    constructor(context: Context, name: String?) : this(context, name, DEFAULT_VERSION)

    /**
     * Runs only for a brand-new database, so none of the upgrade steps follow it. The images table
     * declares that deleting a directory row cascades to its images.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("create table imagedirectories (_id integer primary key,name string, userPath string unique,rootPath string,documentTreeUri string null,isprimary integer)")
        db.execSQL("create table images (_id integer primary key,displayname string,filename string not null,imageDirectoryId int not null,imageurl string null default null,downloadId integer null,foreign key (imageDirectoryId) references imagedirectories (_id) on delete cascade)")
        db.execSQL("create table repositories (_id integer primary key, enabled integer, official integer, name string, url string);")
        // Later steps find these official rows by their exact URLs, so the seeded values must
        // match what steps 10 and 12 leave on upgraded databases.
        db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid main','https://packages.example/main.json')")
        db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid syslinux','https://packages.example/syslinux.json')")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Example: oldVersion 9 and newVersion 12 run steps 10, 11 and 12 only, since a step runs
        // when 9 < step <= 12.
        val upgrade = Upgrade(oldVersion, newVersion)

        upgrade.runStep(2) {
            // Version 1 had no repositories table. This adds one official row, which step 4 later
            // replaces.
            db.execSQL("create table repositories (_id integer primary key, enabled integer, official integer, name string, url string);")
            db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid main','http://vendor.example/apps/drivedroid/distributions.json')")
        }

        upgrade.runStep(3) {
            // Images move out of the older devices table, keeping displayname and path. An
            // SQLException from either statement, such as when devices does not exist, is
            // swallowed so the new table remains even if nothing was copied.
            db.execSQL("create table images (_id integer primary key, displayname string, path string, downloadId integer null);")
            try {
                db.execSQL("insert into images (displayname, path) select displayname, path from devices;")
            } catch (ignored: SQLException) {
            }

            try {
                db.execSQL("drop table devices;")
            } catch (ignored: SQLException) {
            }
        }

        upgrade.runStep(4) {
            // Official rows are deleted and re-inserted rather than updated. User rows with
            // official = 0 survive, and the single row from step 2 becomes two.
            db.execSQL("delete from repositories where official = 1")
            db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid main','http://vendor.example/apps/drivedroid/repositories/main.json')")
            db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid syslinux','http://vendor.example/apps/drivedroid/repositories/syslinux.json')")
        }

        upgrade.runStep(5) {
            db.execSQL("alter table images add column imageurl string null default null")
        }

        upgrade.runStep(6) {
            // The single image directory kept in preferences becomes the primary directory row. It
            // defaults to an images folder inside the public Downloads directory.
            db.execSQL("create table imagedirectories (_id integer primary key, path string unique, isprimary integer)")

            val imageDirectory = preferences.getString(
                "image_directory",
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "images"
                ).absolutePath
            )

            db.insert("imagedirectories", null, ContentValues().apply {
                put("path", imageDirectory)
                put("isprimary", true)
            })

            // The key is removed so the old setting is not read again after the move.
            preferences.edit().remove("image_directory").apply()
        }

        upgrade.runStep(7) {
            // Rebuilds the table by renaming and copying it. Every _id and isprimary carries over,
            // and the new name column starts as a copy of path.
            db.execSQL("alter table imagedirectories rename to imagedirectoriesOLD")
            db.execSQL("create table imagedirectories (_id integer primary key, name string, path string unique, isprimary integer)")
            db.execSQL("insert into imagedirectories (_id, name, path, isprimary) select _id, path, path, isprimary from imagedirectoriesOLD")
            db.execSQL("drop table imagedirectoriesOLD")
        }

        upgrade.runStep(8) {
            // Same rename-and-copy pattern as step 7, this time splitting the single path into
            // userPath and rootPath.
            db.execSQL("alter table imagedirectories rename to imagedirectoriesOLD")
            db.execSQL("create table imagedirectories (_id integer primary key, name string, userPath string unique, rootPath string, documentTreeUri string null, isprimary integer)")

            // Column 2 (path) becomes userPath, column 1 (name) is kept as the name, and _id is
            // kept as it was.
            db.query(
                "imagedirectoriesOLD",
                arrayOf("_id", "name", "path", "isprimary"),
                null,
                null,
                null,
                null,
                null
            )
                .use { cursor ->
                    if (cursor.moveToFirst()) do {
                        db.insert("imagedirectories", null, ContentValues().apply {
                            put("_id", cursor.getInt(0))
                            val name = cursor.getString(1)
                            val path = cursor.getString(2)

                            put("name", name)
                            put("userPath", path)

                            // userPath keeps the path the user chose, rootPath stores its
                            // storage-rewritten form, and documentTreeUri starts null.
                            put("rootPath", resolveStoragePath(path))
                            putNull("documentTreeUri")

                            put("isprimary", cursor.getInt(3))
                        })
                    } while (cursor.moveToNext())
                }

            db.execSQL("drop table imagedirectoriesOLD")
        }

        upgrade.runStep(9) {
            // Images switch from one full path to a file name plus the id of a row in
            // imagedirectories.
            db.execSQL("alter table images rename to imagesOLD")
            db.execSQL("create table images (_id integer primary key, displayname string, filename string not null, imageDirectoryId int not null, imageurl string null default null, downloadId integer null)")
            db.queryDistinct(
                "imagesOLD",
                arrayOf("_id", "displayname", "path", "imageurl", "downloadId")
            )
                .use { cursor ->
                    if (cursor.moveToFirst()) do {
                        val fullPath = cursor.getStringColumn("path")

                        val file = File(fullPath)
                        val fileName = file.name
                        // A path with no parent folder, such as a bare file name, is skipped and
                        // that image is not copied.
                        val folder = file.parent ?: continue
                        // Matches userPath exactly against the folder. For example, a path of
                        // /sdcard/images/a.iso gives fileName a.iso and looks for a row whose
                        // userPath is /sdcard/images.
                        val imageDirIds =
                            db.queryDistinct(
                                "imagedirectories",
                                arrayOf("_id"),
                                "userPath = ?",
                                arrayOf(folder)
                            )
                                .use { directoryCursor ->
                                    val ids = ArrayList<Long>()
                                    if (directoryCursor.moveToFirst()) do {
                                        ids.add(directoryCursor.getLong(0))
                                    } while (directoryCursor.moveToNext())
                                    ids
                                }
                        // Reuse the existing directory row or create one for this folder
                        val imageDirId: Long = imageDirIds.firstOrNull()
                            ?: db.insert("imagedirectories", ContentValues().apply {
                                // A folder with no directory row gets a new non-primary one, whose
                                // name and userPath are the folder path itself.
                                put("name", folder)
                                put("userPath", folder)
                                put("rootPath", resolveStoragePath(folder))
                                putNull("documentTreeUri")

                                put("isprimary", false)
                            })

                        // The id, display name, URL and download id carry over unchanged, while
                        // the old path is replaced by the file name and the directory id found
                        // above.
                        db.insert("images", ContentValues().apply {
                            put("_id", cursor.getStringColumn("_id"))
                            put("displayname", cursor.getStringColumn("displayname"))
                            put("imageurl", cursor.getNullableStringColumn("imageurl"))
                            put("downloadId", cursor.getNullableIntColumn("downloadId"))

                            put("filename", fileName)
                            put("imageDirectoryId", imageDirId)
                        })
                    } while (cursor.moveToNext())
                }
            db.delete("imagesOLD")
            db.execSQL("drop table imagesOLD")
        }

        upgrade.runStep(10) {
            // Only rows holding exactly the old http URLs are rewritten to https. Repositories
            // with any other URL are left alone.
            db.update("repositories", ContentValues().apply {
                put("url", "https://vendor.example/apps/drivedroid/repositories/main.json")
            }, "url = ?", arrayOf("http://vendor.example/apps/drivedroid/repositories/main.json"))
            db.update("repositories", ContentValues().apply {
                put("url", "https://vendor.example/apps/drivedroid/repositories/syslinux.json")
            }, "url = ?", arrayOf("http://vendor.example/apps/drivedroid/repositories/syslinux.json"))
        }

        upgrade.runStep(11) {
            try {
                // Drops any leftover imagesOLD so the rename below does not clash with it. The
                // error raised when no such table exists is ignored.
                db.execSQL("drop table imagesOLD")
            } catch (ignored: SQLException) {
            }
            // Remove images whos imagedirs dont exist
            db.delete(
                "images",
                "not exists (select images.imageDirectoryId from imagedirectories where _id = images.imageDirectoryId)",
                emptyArray()
            )

            // Add cascade
            db.execSQL("alter table images rename to imagesOLD")
            // SQLite cannot add a foreign key to an existing table, so images is rebuilt with the
            // cascade clause and its rows are copied with their ids kept. Rows with missing
            // directories were deleted just above, so every copied row points to an existing
            // directory.
            db.execSQL("create table images (_id integer primary key,displayname string,filename string not null,imageDirectoryId int not null,imageurl string null default null,downloadId integer null,foreign key (imageDirectoryId) references imagedirectories (_id) on delete cascade)")
            db.execSQL("insert into images (_id, displayname, filename, imageDirectoryId, imageurl, downloadId) select _id, displayname, filename, imageDirectoryId, imageurl, downloadId from imagesOLD;")
            db.execSQL("drop table imagesOLD")
        }
        upgrade.runStep(12) {
            // Moves the official repository URLs to their current host. As in step 10, only rows
            // whose URL exactly matches the previous value are changed.
            db.update("repositories", ContentValues().apply {
                put("url", "https://packages.example/main.json")
            }, "url = ?", arrayOf("https://vendor.example/apps/drivedroid/repositories/main.json"))
            db.update("repositories", ContentValues().apply {
                put("url", "https://packages.example/syslinux.json")
            }, "url = ?", arrayOf("https://vendor.example/apps/drivedroid/repositories/syslinux.json"))
        }
    }

    /**
     * Turns a user-visible storage path into the form stored as rootPath. When both
     * EMULATED_STORAGE_SOURCE and EMULATED_STORAGE_TARGET are set, the target prefix is first
     * swapped for the source one. The result then passes through two fixed prefix swaps, from
     * /storage/emulated/0 to /storage/emulated/legacy and from /mnt/shell to /storage. With
     * neither variable set, /storage/emulated/0/images goes only through the fixed swaps.
     */
    fun resolveStoragePath(userPath: String): String {
        val emulatedStorageSource = System.getenv("EMULATED_STORAGE_SOURCE")
        val emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET")
        return when {
            emulatedStorageSource != null && emulatedStorageTarget != null -> {
                userPath.replacePrefix(
                    emulatedStorageTarget,
                    emulatedStorageSource
                )
            }
            else -> userPath
        }
            .replacePrefix(
                "/storage/emulated/0", "/storage/emulated/legacy"
            )
            .replacePrefix(
                "/mnt/shell", "/storage"
            )
    }

    /**
     * Holds the version range of one onUpgrade call, so that each step can decide on its own
     * whether it applies.
     */
    class Upgrade(private val fromVersion: Int, private val toVersion: Int) {

        /**
         * Checks that version lies in the half-open range above fromVersion and up to toVersion.
         * For an upgrade from 11 to 12, step 11 gives false and step 12 gives true.
         */
        fun isUpgradeNeeded(version: Int) = fromVersion < version && toVersion >= version

        // Runs the step only when the upgrade passes through its version
        fun runStep(step: Int, upgrade: () -> Unit) {
            if (isUpgradeNeeded(step))
                upgrade()
        }
    }

    companion object {

        private val DEFAULT_NAME = "db.db"
        /**
         * onUpgrade only runs steps up to this number, so a new step needs this value raised to
         * match it. onCreate must also write the layout that the last step produces.
         */
        private val DEFAULT_VERSION = 12
    }
}
