/*
 * Shows a dialog preference that holds a directory path. When the dialog view is bound, it
 * displays the persisted path, or a default folder named images under the public Downloads
 * directory. A search button launches an external directory picker through the injected
 * activityResultManager, and the picked path is written into the text view. Only a positive close
 * of the dialog persists that text, so a pick alone changes nothing stored. activityResultManager
 * must be injected before the search button is pressed, because the click handler calls it
 * directly.
 */
package com.rentanex.drivedroid.components.preferences;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.common.managers.ActivityResultManager;
import com.rentanex.common.managers.OnActivityResultListener;
import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.common.DLog;

import java.io.File;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

public class DirectoryPreference extends DialogPreference {
	@Inject
	ActivityResultManager activityResultManager;

	/**
	 * Kept from onBindDialogView so that onDialogClosed can find the path text view, which means
	 * binding must happen before the dialog closes.
	 */
	View dialogView;

	public DirectoryPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		dialogView = view;

		final TextView pathView = (TextView) view.findViewById(R.id.path);
		ImageButton searchView = (ImageButton) view.findViewById(R.id.search);

		// This default is used only when nothing has been persisted yet; otherwise
		// getPersistedString returns the stored value.
		File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "images");
		String defaultPath = imageDir.getAbsolutePath();
		String destFolder = getPersistedString(defaultPath);
		pathView.setText(destFolder);

		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Implicit intent with a custom action. If no installed activity handles it,
				// starting it throws ActivityNotFoundException, which the catch below turns into a
				// short toast.
				Intent intent = new Intent("org.openintents.action.PICK_DIRECTORY");

				try {
					activityResultManager.startActivityForResult(intent, new OnActivityResultListener() {
						@Override
						public void onActivityResult(int resultCode, Intent data) {
							// A cancelled or failed pick leaves the displayed path untouched.
							if (resultCode == Activity.RESULT_OK) {
								String path = data.getData().getPath();

								// Some pickers return legacy storage paths; map them to the primary user's storage when possible
								for (String incompatiblePath : CollectionsKt.b("/storage/emulated/legacy", "/sdcard")) {
									// Example: "/sdcard/Movies" matches "/sdcard", and the
									// remaining suffix "/Movies" gives
									// "/storage/emulated/0/Movies". That replaces the path only if
									// such a file or directory exists on disk.
									if (path.startsWith(incompatiblePath)) {
										String alternativePath = "/storage/emulated/0" + path.substring(incompatiblePath.length());

										if (new File(alternativePath).exists()) {
											DLog.debug("Got incompatible path from directory picker (" + incompatiblePath + ") and alternative path (" + alternativePath + ") exists; rewriting path");
											path = alternativePath;
										} else {
											DLog.debug("Got incompatible path from directory picker (" + incompatiblePath + ") but alternative path (" + alternativePath + ") does not exists; keeping original path");
										}
									}
								}

								// The path is only displayed here; it is stored in onDialogClosed
								// if the user confirms.
								pathView.setText(path);
							}
						}
					});
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getContext(), "Picking directories is only supported for OI File Manager", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// Empty text is skipped, so clearing the field and confirming keeps the previously stored
		// path instead of saving an empty string.
		if (positiveResult) {
			TextView textView = (TextView) dialogView.findViewById(R.id.path);
			String text = textView.getText().toString();
			if (text.length() != 0) persistString(text);
		}
	}
}
