/*
 * Shows one distribution's release files in a sorted list and hands a tapped file to the system
 * DownloadManager. loadIntent parses the "distribution" extra and keeps the website URL for the
 * Website menu item. It gives each release a "filename" taken from its URL and sorts the list by
 * version (newest first), then architecture priority, then size (smallest first). onNewIntent
 * reloads the screen for a new distribution. downloadUri saves the file into the configured image
 * directory and then opens the system downloads screen.
 */
package com.rentanex.drivedroid.core.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.rentanex.drivedroid.core.R;
import com.rentanex.drivedroid.core.SharedHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDistributionFileActivity extends SherlockListActivity {
    DownloadManager downloadManager;
    /**
     * Null when the distribution has no usable "url"; in that case no Website item is added.
     */
    Uri distroUrl;
    MenuItem websiteItem;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
    	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    	loadIntent(getIntent());
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			startActivity(new Intent(this, SharedHelper.instance().getMainActivityClass())
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		default:
			// Opens the distribution's website in whatever app handles viewing that URI.
			if (item == websiteItem) startActivity(new Intent(Intent.ACTION_VIEW, distroUrl));
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (distroUrl != null) {
			websiteItem = menu.add("Website");
			websiteItem.setIcon(R.drawable.ic_action_world).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		loadIntent(intent);
	}
	
	// Orders by the first comparator, falling back to the second on ties
	public class CombineComparator<T> implements Comparator<T> {
		Comparator<T> first;
		Comparator<T> second;
		
		public CombineComparator(Comparator<T> first, Comparator<T> second) {
			this.first = first;
			this.second = second;
		}
		
		@Override
		public int compare(T lhs, T rhs) {
			// Nesting one instance inside another gives a three-level ordering, as loadIntent
			// does.
			int r = this.first.compare(lhs, rhs);
			if (r == 0) {
				r = this.second.compare(lhs, rhs);
			}
			return r;
		}
	}
	
	/**
	 * Sorts dotted version strings newest first, with null placed before everything. Parts are
	 * compared as numbers, and a non-numeric part counts as -1. If all shared parts are equal, the
	 * string with more parts comes first. Example: "12.04" vs "12.10": 12 equals 12, then 4 - 10 =
	 * -6, negated to 6, so "12.10" comes first. "3.2" vs "3.2.1": lengths give -(2 - 3) = 1, so
	 * "3.2.1" comes first.
	 */
	public final static Comparator<String> versionComparator = new Comparator<String>() {
		@Override
		public int compare(String lhs, String rhs) {
			if (lhs == null && rhs == null) return 0;
			if (lhs == null) return -1;
			if (rhs == null) return 1;

			String[] lversions = lhs.split("\\.");
			String[] rversions = rhs.split("\\.");
			
			int dots = Math.min(lversions.length, rversions.length);
			for (int i=0; i < dots; i++) {
				int lsubversion;
				try {
					lsubversion = Integer.parseInt(lversions[i]);
				} catch (NumberFormatException e) {
					lsubversion = -1;
				}

				int rsubversion;
				try {
					rsubversion = Integer.parseInt(rversions[i]);
				} catch (NumberFormatException e) {
					rsubversion = -1;
				}
				
				int r = -(DownloadDistributionFileActivity.compare(lsubversion, rsubversion));
				if (r != 0) {
					return r;
				}
			}
			
			return -(DownloadDistributionFileActivity.compare(lversions.length, rversions.length));
		}		
	};
	
	/**
	 * Returns the difference, so only its sign is used: negative means l sorts first.
	 */
	public static final int compare(int l, int r) {
		return l - r;
	}
	
	/**
	 * Orders architecture names by a fixed priority table. Null comes first, unknown names come
	 * after every known one, and two unknown names compare equal.
	 */
	public final static Comparator<String> archComparator = new Comparator<String>() {
		// The table is built once, when this comparator is created.
		HashMap<String, Integer> map = fillMap();
		
		// Lower value sorts first; unknown architectures go last
		public HashMap<String, Integer> fillMap() {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			int priority = 0;
			// Insertion order sets the priority: i686 gets 0, and so on up to ia64 with 5.
			map.put("i686", priority++);
			map.put("i586", priority++);
			map.put("i386", priority++);
			map.put("x86_64", priority++);
			map.put("amd64", priority++);
			map.put("ia64", priority++);
			return map;
		}
		
		@Override
		public int compare(String lhs, String rhs) {
			if (lhs == null && rhs == null) return 0;
			if (lhs == null) return -1;
			if (rhs == null) return 1;
			
			Integer lp = map.get(lhs);
			Integer rp = map.get(rhs);

			if (lp == null && rp == null) return 0;
			if (lp == null) return 1;
			if (rp == null) return -1;
			
			return DownloadDistributionFileActivity.compare(lp.intValue(), rp.intValue());
		}
	};
	
	public final static Comparator<JSONObject> fileVersionComparator = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject lhs, JSONObject rhs) {
			// A missing "version" stays null, so versionComparator puts such files first.
			String lversion = null;
			String rversion = null;

			try {
				lversion = lhs.getString("version");
			} catch (JSONException e) { }
			try {
				rversion = rhs.getString("version");
			} catch (JSONException e) { }
			
			return versionComparator.compare(lversion, rversion);
		}
	};
	
	public final static Comparator<JSONObject> fileArchComparator = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject lhs, JSONObject rhs) {
			// A missing "arch" stays null, which archComparator also puts first.
			String larch = null;
			String rarch = null;

			try {
				larch = lhs.getString("arch");
			} catch (JSONException e) { }
			try {
				rarch = rhs.getString("arch");
			} catch (JSONException e) { }
			
			return archComparator.compare(larch, rarch);
		}
	};
	
	public final static Comparator<JSONObject> fileSizeComparator = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject lhs, JSONObject rhs) {
			// Boxed so a missing size can be null. Unlike missing version or arch, a missing size
			// sorts last.
			Long lsize = null;
			Long rsize = null;
			
			try {
				lsize = lhs.getLong("size");
			} catch (JSONException e) { }
			
			try {
				rsize = rhs.getLong("size");
			} catch (JSONException e) { }

			if (lsize == null && rsize == null) return 0;
			if (lsize == null) return 1;
			if (rsize == null) return -1;

			// Ascending by size, so the smallest file comes first among files with the same
			// version and architecture.
			return lsize < rsize ? -1 : (lsize > rsize ? 1 : 0);
		}
	};
	
	public void loadIntent(Intent intent) {
		try {
			// A JSONException anywhere in this block is only logged, and the list adapter is then
			// left as it was.
			JSONObject distro = new JSONObject(intent.getExtras().getString("distribution"));
			try {
				// A missing or unparseable "url" only disables the Website item; it does not abort
				// the load.
				distroUrl = Uri.parse(distro.getString("url"));
			} catch (Exception e) {
				distroUrl = null;
			}
			
			getSupportActionBar().setTitle(distro.getString("name"));

			JSONArray releases = distro.getJSONArray("releases");

			// Adds "filename" to each release object in place for DistributionFileAdapter to show.
			// A release without "url" throws and aborts the whole load.
			for (int i=0; i < releases.length(); i++) {
				JSONObject release = releases.getJSONObject(i);
			    Uri url = Uri.parse(release.getString("url"));
			    release.put("filename", url.getLastPathSegment());
			}
			
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i=0; i < releases.length(); i++) {
				list.add(releases.getJSONObject(i));
			}

			// Example order: 12.10/i686, then 12.10/amd64, then 12.04/i686, with size breaking any
			// remaining ties.
			Collections.sort(list, new CombineComparator<JSONObject>(
					fileVersionComparator,
					new CombineComparator<JSONObject>(
							fileArchComparator,
							fileSizeComparator)));
			
			setListAdapter(new DistributionFileAdapter(this, list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		JSONObject item = (JSONObject)getListAdapter().getItem(position);
		try {
		    Uri downloadUri = Uri.parse(item.getString("url"));
		    // The release's URL is passed straight to the download manager.
		    downloadUri(downloadUri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void downloadUri(Uri uri) {
	    DownloadManager.Request request = new DownloadManager.Request(uri);
        // Reads the "image_directory" preference; its default matches DirectoryPreference's
        // default, the "images" folder under public Downloads.
        File destinationDirectory =
        	new File(PreferenceManager.getDefaultSharedPreferences(this)
        			.getString("image_directory", 
        					new File(Environment.getExternalStoragePublicDirectory(
        							Environment.DIRECTORY_DOWNLOADS), "images").getAbsolutePath()));
        
        // The result of mkdirs is not checked; an unusable destination shows up instead as an
        // exception from enqueue below.
        destinationDirectory.mkdirs();
        
		// The file is named after the URL's last path segment, the same value shown as "filename"
		// in the list.
		File destinationFile = new File(destinationDirectory, uri.getLastPathSegment());
		Uri destinationUri = Uri.fromFile(destinationFile);
		
		Log.i("drivedroid", "Downloading url '" + uri + "' to destination '" + destinationUri + "'...");

        request.setDestinationUri(destinationUri);
        request.setTitle(uri.getLastPathSegment());
        try {
            downloadManager.enqueue(request);
        } catch (SecurityException e) {
            Toast.makeText(this, "Android does not allow files to be downloaded outside of " + Environment.getExternalStorageDirectory() + ". Please choose a different image directory.", Toast.LENGTH_LONG).show();
            return;
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Your device does not seem to have a download manager", Toast.LENGTH_LONG).show();
            return;
        }
        
        // Reached only after a successful enqueue; opens the system list of downloads.
        startActivity(new Intent().setAction(DownloadManager.ACTION_VIEW_DOWNLOADS));
	}    
}
