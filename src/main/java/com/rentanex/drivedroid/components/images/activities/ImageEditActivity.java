/*
 * Lets the user add or edit one row of the "images" table, where each row holds a display name and
 * a path. onCreate picks the mode from the intent: with action "edit", it loads the row matching
 * the "path" extra and locks the path fields; otherwise it opens a blank entry. The search button
 * opens a content picker, and onActivityResult writes the chosen path into pathView. The save menu
 * item calls save(), which updates or inserts from the two text views and then finishes with
 * RESULT_OK.
 */
package com.rentanex.drivedroid.components.images.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.Preferences;
import com.rentanex.drivedroid.SQLiteHelper;
import com.rentanex.drivedroid.paid.R;

public class ImageEditActivity extends BaseActivity {

	Preferences preferences;
	MenuItem saveItem;

	TextView titleView;
	TextView pathView;
	ImageButton searchButton;

	/**
	 * Set to non-null only when onCreate finds an existing row; save() uses it to choose between
	 * update and insert.
	 */
	String currentPath = null;

	/**
	 * Builds the intent for edit mode; the "edit" action and the "path" extra are exactly what
	 * onCreate reads back.
	 */
	public static Intent createIntent(Context context, String imagePath) {
		return new Intent(context, ImageEditActivity.class)
			.setAction("edit")
			.putExtra("path", imagePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

		preferences = new Preferences(this);

		setContentView(R.layout.imageeditlayout);

		titleView = (TextView) findViewById(com.rentanex.drivedroid.R.id.title);
		pathView = (TextView) findViewById(R.id.path);
        final  ImageEditActivity activity = this;
		searchButton = (ImageButton) findViewById(com.rentanex.drivedroid.R.id.search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                Intent searchIntent = new Intent(Intent.ACTION_GET_CONTENT);
                searchIntent.setType("file/*");
                try {
                    // Request code 1 is the only code that onActivityResult accepts.
                    startActivityForResult(searchIntent, 1);
                } catch (ActivityNotFoundException ex){
                    Toast.makeText(activity, "没有找到文件管理器 ", Toast.LENGTH_SHORT).show();
                } catch (SecurityException ex){
                    Toast.makeText(activity, "无权启动文件管理器", Toast.LENGTH_LONG).show();
                }

			}
		});

		currentPath = null;
		Intent intent = getIntent();
		if ("edit".equals(intent.getAction())) {
			String path = intent.getStringExtra("path");

			SQLiteHelper sqlHelper = new SQLiteHelper(getBaseContext());
            SQLiteDatabase db = sqlHelper.getReadableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.query("images", new String[]{"displayname", "path"}, "path = ?",
						new String[]{path}, null, null, null, null);

				// Rows are matched by path, and only the first match fills the views.
				if (cursor.moveToFirst()) {
					titleView.setText(cursor.getString(0));
					pathView.setText(cursor.getString(1));

					setTitle("编辑映像");
					pathView.setEnabled(false);
					searchButton.setEnabled(false);

					currentPath = path;
				} else {
					setTitle("编辑映像");
					currentPath = null;

					pathView.setText(path);
					pathView.setEnabled(false);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// Both the cursor and the database are closed in finally, so they are released
				// even if the query throws.
				db.close();
			}
		} else {
			// Any action other than "edit", including none, opens a new entry with every field
			// editable.
			setTitle("添加映像");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item is added without an id, so the reference is kept and onOptionsItemSelected
		// matches it by identity.
		saveItem = menu.add("保存");
		saveItem.setIcon(R.drawable.ic_action_accept).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes leave pathView unchanged; only the URI's path
        // component is used as text.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String filepath = uri.getPath();
            pathView.setText(filepath);
        }
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The Up button returns RESULT_CANCELED without writing anything.
			case android.R.id.home:
				setResult(RESULT_CANCELED);
				finish();

				return true;
			default:
				if (item == saveItem) {
					save();
				}

				// Reached after save() too, so the superclass still sees the item.
				return super.onOptionsItemSelected(item);
		}
	}

	public void save() {
		SQLiteHelper sqlHelper = new SQLiteHelper(getBaseContext());
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		try {
			String displayname = titleView.getText().toString();
			String path = pathView.getText().toString();

			ContentValues values = new ContentValues();
			values.put("displayname", displayname);
			values.put("path", path);

			// The mode chosen in onCreate decides the write: a known row is updated, anything else
			// is inserted.
			if (currentPath != null) {
				db.update("images", values, "path = ?", new String[]{path});
			} else {
				db.insert("images", null, values);
			}
		} finally {
			db.close();
		}

		// The result is set only after the write block finishes and the database is closed.
		setResult(RESULT_OK);
		finish();
	}
}
