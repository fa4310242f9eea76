/*
 * Creates and migrates the app's SQLite database at schema version 6. onUpgrade runs, in order,
 * each step whose version is above oldVersion, and onCreate reuses it with oldVersion 0 so a new
 * database runs every step. getInstance hands out one shared helper.
 */
package com.rentanex.drivedroid;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

public class SQLiteHelper extends SQLiteOpenHelper {

	private static SQLiteHelper instance;
	
	private Context context;
	private SharedPreferences prefs;

	public SQLiteHelper(Context context) {
		super(context, "db.db", null, 6);

		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onUpgrade never reads newVersion; only the 0 matters.
		onUpgrade(db, 0, db.getVersion());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			db.execSQL("create table repositories (_id integer primary key, enabled integer, official integer, name string, url string);");
			
			// add default repository
			db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid main','http://repo.example/apps/drivedroid/distributions.json')");
		}
		
		if (oldVersion < 3) {
			// rename devices to images
			
			db.execSQL("create table images (_id integer primary key, displayname string, path string, downloadId integer null);");
			
			// A fresh database has no devices table, so the copy fails and the SQLException is
			// swallowed; the new images table stays.
			try {
				db.execSQL("insert into images (displayname, path) select displayname, path from devices;");
				db.execSQL("drop table devices;");
			} catch (SQLException e) {}
		}
		
		if (oldVersion < 4) {
			// Replaces the official repository from step 2 with the two below; user rows with
			// official 0 are kept.
			db.execSQL("delete from repositories where official = 1");
			
			db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid main','http://repo.example/apps/drivedroid/repositories/main.json')");
			db.execSQL("insert into repositories (enabled,official,name,url) values (1,1,'DriveDroid syslinux','http://repo.example/apps/drivedroid/repositories/syslinux.json')");
		}

		if (oldVersion < 5) {
			db.execSQL("alter table images add column imageurl string null default null");
		}

		if (oldVersion < 6) {
			db.execSQL("create table imagedirectories (_id integer primary key, path string unique, isprimary integer)");
			// The old preference, or Downloads/images when unset, becomes the primary directory;
			// the preference is removed only after the insert.
			String originalImageDirectory = prefs.getString("image_directory", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "images").getAbsolutePath());

			// add original directory
			ContentValues contentValues = new ContentValues();
			contentValues.put("path", originalImageDirectory);
			contentValues.put("isprimary", true);
			db.insert("imagedirectories", null, contentValues);

			prefs.edit().remove("image_directory").apply();
		}
	}


	/**
	 * Keeps the first caller's Context for the process lifetime; later contexts are ignored.
	 */
	public synchronized static SQLiteHelper getInstance(Context context) {
		if (instance == null)
			instance = new SQLiteHelper(context);

		return instance;
	}

}
