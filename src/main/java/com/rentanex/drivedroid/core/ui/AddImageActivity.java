/*
 * Screen for adding or editing a row of the devices table, which holds a display name and an image
 * path. With the intent action edit, onCreate loads the row named by the path extra; otherwise the
 * form starts empty. The search button lets a file picker fill the path. The Save action writes
 * the row through onAccept, which updates when originalPath is set and inserts when it is null.
 */
package com.rentanex.drivedroid.core.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.rentanex.drivedroid.core.Preferences;
import com.rentanex.drivedroid.core.R;
import com.rentanex.drivedroid.core.SQLiteHelper;

public class AddImageActivity extends SherlockActivity {

	TextView titleBox;
	TextView pathBox;
	ImageButton searchButton;
	MenuItem okItem;
	Preferences preferences;
	/**
	 * Set only when edit mode found an existing row, and decides between update and insert in
	 * onAccept.
	 */
	String originalPath = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		preferences = new Preferences(this);

		setContentView(R.layout.addimagelayout);

		titleBox = (TextView)findViewById(R.id.title);
		pathBox = (TextView)findViewById(R.id.path);
		searchButton = (ImageButton)findViewById(R.id.search);
		
		final Activity  activity = this;

		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				final Intent chooserIntent = new Intent("android.intent.action.GET_CONTENT");
				chooserIntent.setType("file/*");

				// let the user pick a file
				try {
					// R.id.path doubles as the request code that onActivityResult matches.
					startActivityForResult(chooserIntent, R.id.path);
				}
				catch(ActivityNotFoundException ex)
				{
					Toast.makeText(activity, "No filemanager found", Toast.LENGTH_SHORT).show();
				}
			}
		});


		originalPath = null;

		Intent intent = getIntent();
		String action = intent.getAction();

		if ("edit".equals(action)) {
			// editing an existing device
			String path = intent.getStringExtra("path");

			SQLiteHelper sqliteHelper = new SQLiteHelper(getBaseContext());
	
			SQLiteDatabase db = sqliteHelper.getReadableDatabase();
			try {
				Cursor cursor = db.query("devices", new String[]{"displayname", "path"}, "path = ?", new String[]{path}, null, null, null, null);
				if(cursor.moveToFirst()) {
					titleBox.setText(cursor.getString(0));
					pathBox.setText(cursor.getString(1));
					setTitle("Edit image");
					// Locking the path box and the picker keeps the box equal to the stored path,
					// which the update's WHERE clause in onAccept relies on.
					pathBox.setEnabled(false);
					searchButton.setEnabled(false);
					originalPath = path;
				} else {
					// there is no such device with the given path defined
					setTitle("Edit image");
	    			// No row matched, so the path is preset but originalPath stays null and Save
	    			// inserts a new row.
	    			originalPath = null;
					pathBox.setText(path);
					pathBox.setEnabled(false);
				}
				cursor.close();
			} finally {
				db.close();
			}
		} else {
			// adding a new device
			setTitle("Add image");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		okItem = menu.add("Save");
    	okItem.setIcon(R.drawable.ic_action_accept).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	    case R.id.path:
	        if (resultCode == Activity.RESULT_OK) {
	            Uri uri = data.getData();
	            // Only the path component of the returned URI is stored; the scheme and authority
	            // are dropped.
	            String path = uri.getPath();
	            pathBox.setText(path);
	        }
	    default:
	        break;
	    }
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// The up button leaves without saving and reports cancellation to the caller.
				setResult(Activity.RESULT_CANCELED);
				finish();
				return true;
		}
		
		// Save is matched by identity with the item created in onCreateOptionsMenu, since menu.add
		// was given only a title.
		if (item == okItem)
			onAccept();
		
		return super.onMenuItemSelected(featureId, item);
	}	
	
	public void onAccept()
	{
		SQLiteHelper sqliteHelper = new SQLiteHelper(getBaseContext());

		// Each save opens its own helper and database and closes it in finally, even if a call
		// throws.
		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		try {
			String displayname = titleBox.getText().toString();
			String path = pathBox.getText().toString();
			ContentValues values = new ContentValues();
			values.put("displayname", displayname);
			values.put("path", path);
			if (originalPath != null) {
				// Rows are keyed by path here; when no row matches, nothing is changed.
				db.update("devices", values, "path = ?", new String[]{path});
			} else {
				db.insert("devices", null, values);
			}
		} finally
		{
			db.close();
		}
		setResult(Activity.RESULT_OK);
		finish();
	}

}
