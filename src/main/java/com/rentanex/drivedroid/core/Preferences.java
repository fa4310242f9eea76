/*
 * Wraps SharedPreferences and reads two settings with defaults. The image directory defaults to an
 * images folder under the public Downloads directory, and mass storage counts as required unless
 * the stored flag says false.
 */
package com.rentanex.drivedroid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

public class Preferences
{
	private SharedPreferences preferences;
	
	public Preferences(SharedPreferences preferences)
	{
		this.preferences = preferences;
	}
	
	public Preferences(Context context)
	{
		this(PreferenceManager.getDefaultSharedPreferences(context));
	}
	
	public File getImageDirectory()
	{
		return new File(preferences.getString("image_directory",
			new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "images")
				.getAbsolutePath()
		));
	}
	
	public boolean isMassStorageRequired()
	{
		return preferences.getBoolean("massstorage_required", true);
	}
}
