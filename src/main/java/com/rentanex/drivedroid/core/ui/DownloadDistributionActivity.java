/*
 * Lists downloadable distributions fetched as a JSON array over HTTPS. Tapping one opens its file
 * list. refresh first checks that DownloadManager exists, then shows distributionsCache if it is
 * set, and otherwise fetches in an AsyncTask: a waiting view during the fetch, then the list or an
 * error. The Refresh item clears the cache to force a new fetch. A tapped item is passed to
 * DownloadDistributionFileActivity as JSON text.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.rentanex.drivedroid.core.R;
import com.rentanex.drivedroid.core.SharedHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDistributionActivity extends BaseListActivity {
	MenuItem refreshItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("Download distribution");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		refresh();
	}

    /**
     * Detects the platform class by loading it by name; ClassNotFoundException means this device
     * has none.
     */
    public boolean hasDownloadManager() {
		try {
			Class.forName("android.app.DownloadManager");
		}
		catch(ClassNotFoundException e){
			return false;
		}

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// CLEAR_TOP brings back the existing main activity and removes the activities above it
			// in the task.
			startActivity(new Intent(this, SharedHelper.instance().getMainActivityClass())
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			return true;
		default:
			if (item == refreshItem) {
				// Without this reset, refresh would just redraw the cached list instead of going
				// to the network.
				distributionsCache = null;
				refresh();
			}
			return super.onOptionsItemSelected(item);
		}
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		refreshItem = menu.add("Refresh");
		refreshItem.setIcon(R.drawable.ic_action_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);		
		
		return super.onCreateOptionsMenu(menu);
	}	

	/**
	 * The last successful fetch; null means nothing has been fetched yet or the cache was cleared.
	 * It lives only as long as this activity instance.
	 */
	private List<JSONObject> distributionsCache;
	
	public void refresh() {
		if (!hasDownloadManager()) {
			showAlternativeView(R.layout.nodownloadmanager);
			return;
		}
		
		if (distributionsCache != null) {
			showDistributionList(distributionsCache);
			return;
		}

		new AsyncTask<Integer, Integer, List<JSONObject>>() {
			@Override
			protected void onPreExecute() {
				showWaitingView("Retrieving distributions...");
			}			
			
			@Override
			protected List<JSONObject> doInBackground(Integer... params) {
				try {
					URL url = new URL("https://apps-host.example/apps/drivedroid/distributions.json");
					URLConnection urlConnection = url.openConnection();
					// Only a one-second connect timeout is set; reading the body has no timeout
					// set here.
					urlConnection.setConnectTimeout(1000);
					
					// The whole body is read line by line with the newlines restored, and the
					// reader is closed in finally even if a read fails.
					BufferedReader input = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					StringBuilder contentBuilder = new StringBuilder();
					String line = "";
					try {
						while ((line = input.readLine()) != null) {
							contentBuilder.append(line).append("\n");
						}
					} finally {
						input.close();
					}

					JSONArray result = new JSONArray(contentBuilder.toString());
				    
					
				    List<JSONObject> distributions = new ArrayList<JSONObject>();
					// An element that is not an object ends the loop early, but the objects
					// collected so far are still returned.
					try {
						for (int i=0; i < result.length(); i++) {
							distributions.add(result.getJSONObject(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					return distributions;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(List<JSONObject> result) {
				// On failure the list is emptied and the list view is shown again, replacing the
				// waiting view; the cache keeps its old value.
				if (result == null) {
					Toast.makeText(DownloadDistributionActivity.this, "Could not retrieve distributions", Toast.LENGTH_SHORT).show();
					setListAdapter(null);
					showListView();
				} else {
					distributionsCache = result;
					showDistributionList(result);
				}
			}

		}.execute();
	}
	
	public void showDistributionList(List<JSONObject> result) {
		setListAdapter(new DistributionAdapter(this, result));
		showListView();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		JSONObject distro = (JSONObject)getListAdapter().getItem(position);
		// The object is passed as JSON text because an intent extra cannot hold a JSONObject; the
		// next activity parses it back.
		startActivity(new Intent(this, DownloadDistributionFileActivity.class)
			.putExtra("distribution", distro.toString()));
	}
}
