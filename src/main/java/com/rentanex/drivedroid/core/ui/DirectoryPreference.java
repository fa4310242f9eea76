/*
 * A dialog preference that edits a directory path and stores it as a string. When the dialog opens
 * it shows the stored path, or an "images" folder under the public Downloads directory if none is
 * stored. The search button launches an external directory picker through the hosting activity,
 * and the picked path is written into the text field. On OK the field's text is persisted if it is
 * not empty.
 */
package com.rentanex.drivedroid.core.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.drivedroid.core.R;

import java.io.File;

public class DirectoryPreference extends DialogPreference {
	PreferenceActivity activity;
	ActivityResultRegistrar activityResultRegistrar;
	View dialogView;
	
	public DirectoryPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setDialogLayoutResource(R.layout.directorydialog);
		
		// The hosting context must be a PreferenceActivity that also implements
		// ActivityResultRegistrar; otherwise these casts throw ClassCastException when the
		// preference is inflated.
		activity = (PreferenceActivity)context;
		activityResultRegistrar = (ActivityResultRegistrar)context;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		
		// Kept so onDialogClosed can read the edited path back from the same view.
		dialogView = view;
		
		final TextView pathView = (TextView)view.findViewById(R.id.path);
		ImageButton searchView = (ImageButton)view.findViewById(R.id.search);

		String defaultPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "images").getAbsolutePath();
		pathView.setText(getPersistedString(defaultPath));
		
		searchView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent("org.openintents.action.PICK_DIRECTORY");
				
				// The id returned by registration serves as the request code, so the registrar can
				// route the picker's result to this listener. The listener only fills the field;
				// nothing is persisted until the dialog closes with OK.
				int id = activityResultRegistrar.registerActivityResult(new OnActivityResultListener() {
					public void onActivityResult(int resultCode, Intent data) {
						if (resultCode == Activity.RESULT_OK) {
							String path = data.getData().getPath();
							pathView.setText(path);
						}
					}
				});

				try {
					activity.startActivityForResult(intent, id);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getContext(), 
							"Picking directories is only supported for OI File Manager", 
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}	

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		if (positiveResult) {
			TextView pathView = (TextView)dialogView.findViewById(R.id.path);
			String path = pathView.getText().toString(); 
			// Empty text is ignored, so the previously persisted path stays in effect.
			if (path.length() != 0) {
				persistString(path);
			}
		}
	}
	
}
