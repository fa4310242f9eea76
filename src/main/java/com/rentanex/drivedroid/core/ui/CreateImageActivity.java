/*
 * Collects the settings for a new disk image (file name, size with unit, partition-table flag,
 * filesystem) and passes them to CreateImageService as a "create" intent. onCreate finds the views
 * and fills both spinners. The options menu adds a Create action, which onMenuItemSelected routes
 * to onAccept. onAccept resolves the path inside the image directory, converts the size to bytes
 * through getFileSize, starts the service and finishes with RESULT_OK. The up button finishes with
 * RESULT_CANCELED instead.
 */
package com.rentanex.drivedroid.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.rentanex.drivedroid.core.CreateImageService;
import com.rentanex.drivedroid.core.Preferences;
import com.rentanex.drivedroid.core.R;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public class CreateImageActivity extends SherlockActivity {
	Preferences preferences;
	TextView filenameBox;
	TextView sizeBox;
	Spinner sizeUnitBox;
	CheckBox partitiontableBox;
	Spinner filesystemTypeBox;
	TextView freeSpaceText;
	TextView fileSizeWarningText;
	MenuItem okItem;
	View alertContent;
	
	/**
	 * getFileSize matches on these exact labels, so a label it does not recognise gets no
	 * multiplier and the raw number is used as bytes.
	 */
	final String[] sizeUnits = new String[] { "MB", "GB" }; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		
		setTitle("Create image");

		preferences = new Preferences(this);

		setContentView(R.layout.createimagelayout);

		filenameBox = (TextView)findViewById(R.id.filename);
		sizeBox = (TextView)findViewById(R.id.size);
		sizeUnitBox = (Spinner)findViewById(R.id.sizeUnit);
		partitiontableBox = (CheckBox)findViewById(R.id.partitiontable);
		filesystemTypeBox = (Spinner)findViewById(R.id.filesystemType);
		freeSpaceText = (TextView)findViewById(R.id.freeSpace);
		fileSizeWarningText = (TextView)findViewById(R.id.fileSizeWarning);

		// Free space of the image directory, shown in whole megabytes and truncated by integer
		// division.
		freeSpaceText.setText((preferences.getImageDirectory().getFreeSpace() / (1024*1024)) + " MB");
		
		sizeUnitBox.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sizeUnits));
		
		// The filesystem choices are the keys of the service's filesystems map, so they appear in
		// that map's iteration order.
		Set<String> fsSet = CreateImageService.filesystems.keySet();
		String[] fs = new String[fsSet.size()];
		fsSet.toArray(fs);
		filesystemTypeBox.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, fs));
	}
	
	/**
	 * Returns the entered number scaled to bytes; empty or non-numeric text leaves it at 0, which
	 * onAccept rejects. Example: "4" with GB gives 4 * 1024 * 1024 * 1024 = 4294967296.
	 */
	public long getFileSize() {
		long res = 0;
		try {
			res = Long.parseLong(sizeBox.getText().toString());
		} catch (NumberFormatException e) {
		}
		
		String sizeUnit = (String)sizeUnitBox.getSelectedItem();
		if (sizeUnit.equals("MB")) {
			res = res * 1024l * 1024l;
		} else if (sizeUnit.equals("GB")) {
			res = res * 1024l * 1024l * 1024l;
		}
		
		return res;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		okItem = menu.add("Create");
		okItem.setIcon(R.drawable.ic_action_accept).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}


	/**
	 * Home cancels and closes the screen. The Create item runs onAccept, which finishes the
	 * activity itself, and the call is still forwarded to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		default:
			if (item == okItem) onAccept();
			return super.onMenuItemSelected(featureId, item);
		}
	}

	public void onAccept() {
		String filename = filenameBox.getText().toString();
		// The typed name is resolved against the image directory. The canonical form collapses "."
		// and ".." segments; if canonicalisation throws, the plain absolute path is used.
		File f = new File(preferences.getImageDirectory(), filename);
		try {
			filename = f.getCanonicalPath();
		} catch (IOException e) {
			filename = f.getAbsolutePath();
		}
		long size = getFileSize();
		// Zero covers both an explicit 0 and text that did not parse, so the user stays on the
		// form.
		if (size == 0) {
			Toast.makeText(this, "Please enter a valid size", Toast.LENGTH_LONG).show();
			return;
		}
		String filesystem = (String)filesystemTypeBox.getSelectedItem();

		Toast.makeText(this, "Creating image in background...", Toast.LENGTH_LONG).show();

		// The image is built by the service, not by this activity; all the choices travel as
		// extras on the "create" action.
		startService(new Intent(CreateImageActivity.this, CreateImageService.class)
		.setAction("create")
		.putExtra("filename", filename)
		.putExtra("size", size)
		.putExtra("partitiontable", partitiontableBox.isChecked())
		.putExtra("filesystem", filesystem));

		setResult(Activity.RESULT_OK);
		finish();
	}
}
