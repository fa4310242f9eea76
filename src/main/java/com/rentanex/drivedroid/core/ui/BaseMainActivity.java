/*
 * Main screen that lists disk images and the device's USB logical units, and lets the user host an
 * image on a unit. Each onResume, menu refresh, or new intent carrying the refresh extra starts a
 * RefreshTask. The task acquires the root shell, gets units through the cached getLogicalUnits,
 * checks mass-storage state, then merges database-registered images with files in the image
 * directory. onPostExecute either fills the list with an ImageAdapter or shows a message view.
 * Tapping an entry opens ChooseLogicalUnitDialog, whose dismissal clears the unit cache and
 * refreshes again.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.rentanex.drivedroid.core.ImageFile;
import com.rentanex.drivedroid.core.LogicalUnit;
import com.rentanex.drivedroid.core.Preferences;
import com.rentanex.drivedroid.core.R;
import com.rentanex.drivedroid.core.Reference;
import com.rentanex.drivedroid.core.RootNotAvailableException;
import com.rentanex.drivedroid.core.RootShell;
import com.rentanex.drivedroid.core.SQLiteHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseMainActivity extends BaseListActivity implements AdapterView.OnItemClickListener, com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener {
	SQLiteHelper helper;
	/**
	 * Cache of enumerated units; a null value means the next getLogicalUnits call enumerates
	 * again. It is volatile so forceRefresh on the UI thread can clear it while the task thread
	 * reads it.
	 */
	volatile LogicalUnit[] logicalUnits;
	/**
	 * Listeners keyed by request code; onActivityResult dispatches to the matching one and
	 * otherwise defers to the superclass.
	 */
	SparseArray<OnActivityResultListener> activityResults = new SparseArray<OnActivityResultListener>();
	Preferences preferences;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);

		this.helper = new SQLiteHelper(this);
		preferences = new Preferences(this);

		setTitle(getTitleText());

		final ListView list = getListView();
		list.setOnItemClickListener(this);
		list.setClickable(true);
		list.setLongClickable(true);
		// Registering the list is what makes onCreateContextMenu run on long presses of its
		// entries.
		registerForContextMenu(list);
	}
	
	
	/**
	 * Builds the title as the app name plus " v" plus the package version name. If the package
	 * lookup fails, the version stays "?", giving "<app name> v?".
	 */
	String getTitleText() {
		String versionName = "?";
		final String appName = getString(R.string.app_name);
		try {
			final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {}

		return appName + " v" + versionName;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes every time the activity returns to the foreground, but keeps the cached units
		// unless forceRefresh cleared them.
		refresh();
	}
	
	
	/**
	 * Enumerates units once and caches the result until forceRefresh clears it. It is synchronized
	 * so that only one thread enumerates at a time. forceRefresh clears the volatile cache without
	 * taking the lock, so the UI thread never waits on enumeration.
	 */
	public synchronized LogicalUnit[] getLogicalUnits() throws RootNotAvailableException {
		LogicalUnit[] units = logicalUnits;
		if(units == null) {
			// A root reference is held while units are enumerated, and finally releases it even
			// when enumeration throws RootNotAvailableException.
			final Reference<RootShell> ref = RootShell.instance.reference(); 
			try {
				logicalUnits = units = LogicalUnit.getLogicalUnits(RootShell.instance);

				// getFile is called on each unit while the root reference is held; the refresh
				// task later reads only getCachedFile when it builds rows.
				for(final LogicalUnit logicalUnit : units)
					logicalUnit.getFile();
			} finally {
				ref.destroy();
			}
		}

		return units;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getSupportMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}
	
	
	@Override
	public boolean onMenuItemClick(final com.actionbarsherlock.view.MenuItem item) {
		// Action-bar clicks go through the same switch as menu selection, with feature id 0.
		return onMenuItemSelected(0, item);
	}
	
	
	@Override
	public boolean onMenuItemSelected(final int featureId, final com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			// Clearing the cache here makes the next task enumerate logical units again, unlike a
			// plain refresh.
			forceRefresh();
			return true;

		case R.id.createimage:
			createImage();
			return true;

		case R.id.downloadimage:
			startActivity(new Intent(this, DownloadDistributionActivity.class));
			return true;

		case R.id.addimagefromfile:
			addImage();
			return true;

		case R.id.preferences:
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;

		case R.id.help:
			startActivity(new Intent(this, HelpActivity.class));
			return true;

		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	
	public void addImage() {
		// Request code 3; the result reaches onActivityResult and is handled only if a listener is
		// registered under that code.
		startActivityForResult(new Intent(this,
				AddImageActivity.class), 3);
	}


	public void createImage() {
		// Request code 2, dispatched the same way as addImage's code 3.
		startActivityForResult(new Intent(this,
				CreateImageActivity.class), 2);
	}
	
	
	public void downloadImage() {
		startActivity(new Intent(this, DownloadDistributionActivity.class));
	}

	
	/**
	 * Callback stored in activityResults, which receives the result code and data for one request
	 * code.
	 */
	interface OnActivityResultListener {
		void onActivityResult(int resultCode, Intent data);
	}
	
	
	// --------------------------------------------------------------------
	// Event handling
	// --------------------------------------------------------------------


	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		// The refresh extra takes precedence: such an intent only refreshes and its action is
		// ignored.
		if(intent.getBooleanExtra("refresh", false)) {
			refresh();
			return;
		}

		final String action = intent.getAction();

		// A "report" action forwards its "message" extra to Support.SendSupportEmail.
		if("report".equals(action)) {
			final String message = intent.getStringExtra("message");
			Support.SendSupportEmail(this, message);
		}
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		final OnActivityResultListener r = activityResults.get(requestCode);
		if(r != null)
			r.onActivityResult(resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public void onFileChosen(final ImageFile file) {
		final BaseMainActivity activity = this;
		final ChooseLogicalUnitDialog dialog = new ChooseLogicalUnitDialog(this, file);

		// Closing the dialog, whether or not a unit was assigned, clears the unit cache and
		// refreshes so the list shows the new mapping.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialogInterface) {
				activity.forceRefresh();
			}
		});

		dialog.show();
	}
	
	/**
	 * Both steps are needed, because refresh alone reuses the cached units. If a task is already
	 * running, refresh does nothing, and the cleared cache is picked up only by a task that calls
	 * getLogicalUnits after the clear.
	 */
	public void forceRefresh() {
		logicalUnits = null;
		refresh();
	}

	/**
	 * Non-null while a refresh runs; it is set in refresh and reset at the end of onPostExecute,
	 * both on the UI thread.
	 */
	AsyncTask<Object, String, RefreshResult> refreshTask;
	
	
	public void refresh() {
		// A call made while a task is running is dropped, not queued.
		if(refreshTask == null) {
			refreshTask = new RefreshTask();
			refreshTask.execute();
		}
	}
	
	class RefreshTask extends AsyncTask<Object, String, RefreshResult> {
		/**
		 * Outer activity, used to inflate views and build the adapter.
		 */
		final Context context = BaseMainActivity.this;
		/**
		 * Set in doInBackground and read by the NO_IMAGES branch of onPostExecute.
		 */
		File imageDirectory;
		
		
		@Override
		protected void onPreExecute() {
			// Old entries are dropped before the waiting view with its progress text is shown.
			setListAdapter(null);
			showWaitingView("");
		}

		
		@Override
		protected RefreshResult doInBackground(final Object... params) {
			
			// Acquire root
			publishProgress("Acquiring root...");
			// The root reference is held for the whole background run and released in the outer
			// finally on every return path, including the early error results.
			Reference<RootShell> ref = null;
			try {
				LogicalUnit[] logicalUnits;

				try {
					ref = RootShell.instance.reference();
					// Uses the cached units when present; a RootNotAvailableException from
					// enumeration becomes NO_ROOT.
					logicalUnits = getLogicalUnits();
					// Check order decides the result: having no units gives NO_LOGICALUNITS before
					// the mass-storage check is tried.
					if (logicalUnits.length == 0) {
						return new RefreshResult(RefreshResult.NO_LOGICALUNITS);
					} else {
						if (preferences.isMassStorageRequired()) {
							// When the preference requires mass storage, the USB configuration
							// property must contain "mass_storage"; otherwise the result is
							// NO_MASSSTORAGE.
							final String msc = ref.instance().execute("getprop sys.usb.config").output;
							if (!msc.contains("mass_storage")) {
								return new RefreshResult(RefreshResult.NO_MASSSTORAGE);
							}
						}
					}
				} catch (final RootNotAvailableException e) {
					return new RefreshResult(RefreshResult.NO_ROOT);
				}


				// Get preferences
				publishProgress("Loading settings...");
				imageDirectory = preferences.getImageDirectory();

				// Get files
				publishProgress("Retrieving images...");

				// A linked set keeps insertion order: the "None" entry first, then database
				// images, then directory files. A later add equal to an earlier entry under
				// ImageFile's equality is ignored, so the earlier entry is kept.
				final LinkedHashSet<ImageFile> imageFiles = new LinkedHashSet<ImageFile>();

				// Add 'none' item
				imageFiles.add(new ImageFile("None", "", false));

				// Add image files registered in the database
				final SQLiteDatabase database = helper.getReadableDatabase();

				// Reads every row of the devices table; only displayname and path are used, and
				// each row becomes an entry flagged as coming from the database.
				final Cursor cursor = database.query("devices", new String[] { "_id", "displayname", "path" }, null, null, null, null, null);
				if(cursor.moveToFirst()) {
					do {
						final String displayName = cursor.getString(1);
						final String path = cursor.getString(2);

						final File defaultImageFile = new File(path);
						imageFiles.add(new ImageFile(displayName, defaultImageFile, true));

					} while(cursor.moveToNext());
				}
				cursor.close();

				// listFiles returns null when the directory is missing or unreadable; in that case
				// the directory is created and no files are added.
				final File[] files = imageDirectory.listFiles();
				if(files == null)
					imageDirectory.mkdirs();
				else {
					// Add other image files
					for(final File file : files) {
						imageFiles.add(new ImageFile(file, false));
					}
				}
				
				// Check that we have some images to use
				if (imageFiles.size() <= 1) {
					return new RefreshResult(RefreshResult.NO_IMAGES);
				}



				// Prepare result
				final List<ImageFile> images = new ArrayList<ImageFile>();
				List<ImageAdapter.LogicalUnit> luns = new ArrayList<ImageAdapter.LogicalUnit>();

				// Each unit gets one row icon: CD-ROM if cdromSupport reports CD-ROM mode, else
				// read-only if readOnlySupport reports it, else read-write. A missing support
				// object counts as off.
				for(final com.rentanex.drivedroid.core.LogicalUnit unit : logicalUnits)
					luns.add(new ImageAdapter.LogicalUnit(unit.getCachedFile(), unit.cdromSupport != null && unit.cdromSupport.isCdrom() ? R.drawable.ic_action_cdrom : unit.readOnlySupport != null && unit.readOnlySupport.isReadOnly() ? R.drawable.ic_action_usbro : R.drawable.ic_action_usbrw));

				// Copies the set into a list in the set's order for the adapter.
				for(final ImageFile file : imageFiles)
					images.add(file);
				return new RefreshResult(images, luns);
			} finally {
				if(ref != null)
					ref.destroy();
			}
		}

		
		@Override
		protected void onProgressUpdate(final String... values) {
			// Only the first progress value is shown, since each publishProgress call passes one
			// string.
			final String status = values[0];
			showWaitingView(status);
		}

		
		@Override
		protected void onPostExecute(final RefreshResult result) {
			// Runs on the UI thread; each error code swaps in its own message view instead of the
			// list.
			switch(result.resultCode) {
				case RefreshResult.SUCCESS:
					setListAdapter(new ImageAdapter(context, result.images, result.luns));
					showListView();
					break;

				case RefreshResult.NO_ROOT:
					showAlternativeView(View.inflate(context, R.layout.norootmessage, null));
					break;
				
				case RefreshResult.NO_MASSSTORAGE:
					final View noMassStorageView = View.inflate(context, R.layout.nomassstoragemessage, null);

					final ImageButton preferencesButton = (ImageButton)noMassStorageView.findViewById(R.id.preferencesButton);
					preferencesButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							startActivity(new Intent(BaseMainActivity.this, PreferencesActivity.class));
						}
					});

					showAlternativeView(noMassStorageView);
					break;

				case RefreshResult.NO_LOGICALUNITS:
					final View v = View.inflate(context, R.layout.nologicalunitsmessage, null);

					v.findViewById(R.id.preferencesButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							startActivity(new Intent(BaseMainActivity.this,
									PreferencesActivity.class));
						}
					});

					v.findViewById(R.id.contactButton).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							// The contact button sends a fixed problem description through
							// Support.SendSupportEmail.
							Support.SendSupportEmail(BaseMainActivity.this, "Problem:\nDriveDroid cannot find any USB devices.");
						}
					});

					showAlternativeView(v);
					break;

				case RefreshResult.NO_IMAGES:
					// imageDirectory is set whenever NO_IMAGES is returned, because that result
					// comes only after the directory was read.
					final View noImagesView = View.inflate(context, R.layout.noimagesmessage, null);

					noImagesView.findViewById(R.id.downloadbutton).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							downloadImage();
						}
					});

					((TextView)noImagesView.findViewById(R.id.imageDirectoryPath)).setText(imageDirectory.getPath());
					showAlternativeView(noImagesView);

					break;

				default:
					break;
			}

			// Clearing the task last lets the next refresh call start a new task.
			refreshTask = null;
		}
	}
	
	/**
	 * Outcome of one refresh: a result code, plus the image and unit lists that only the SUCCESS
	 * constructor fills.
	 */
	public class RefreshResult {
		public final static int SUCCESS = 0;
		public final static int NO_ROOT = 1;
		public final static int NO_IMAGES = 2;
		public final static int NO_LOGICALUNITS = 3;
		public final static int NO_MASSSTORAGE = 4;
		public int resultCode = SUCCESS;

		public List<ImageFile> images;
		public List<ImageAdapter.LogicalUnit> luns;


		/**
		 * Error result; images and luns stay null.
		 */
		public RefreshResult(int code) {
			resultCode = code;
		}

		/**
		 * Success result; resultCode keeps its SUCCESS default.
		 */
		public RefreshResult(List<ImageFile> imageFiles, List<ImageAdapter.LogicalUnit> luns) {
			this.images = imageFiles;
			this.luns = luns;
		}
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The adapter's items are ImageFile objects, including the "None" entry, so any row opens
		// the unit dialog.
		final ImageFile file = (ImageFile)parent.getItemAtPosition(position);
		onFileChosen(file);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    if(v == getListView()) {
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	        ImageFile file = (ImageFile)getListView().getAdapter().getItem(info.position);
	        // Entries with an empty path get no menu. Database images get Edit, Remove and
	        // Remove-and-delete; other entries get Edit and Delete. Item ids 0, 1 and 2 are
	        // matched in onContextItemSelected.
	        if (!file.path.equals("")) {
		        if (file.fromDatabase) {
		        	menu.add(0, 0, 0, "Edit");
		        	menu.add(0, 1, 1, "Remove image");
		        	menu.add(0, 2, 2, "Remove and delete image");
		        } else {
		        	menu.add(0, 0, 0, "Edit");
		        	menu.add(0, 2, 2, "Delete image");
		        }
	        }
	    }
	}
	
	@Override
	public boolean onContextItemSelected(final android.view.MenuItem  item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final ImageFile image = (ImageFile)getListAdapter().getItem(info.position);
		int menuItemIndex = item.getItemId();
		
		switch (menuItemIndex)
		{
			case 0:
    			// Edit opens AddImageActivity with action "edit" and the image path, under request
    			// code 0.
    			startActivityForResult(new Intent(this,
                        AddImageActivity.class).setAction("edit").putExtra("path", image.path), 0);
    			break;
    		case 1: {
    			// Removes only the database row for this path and keeps the file, so a file inside
    			// the image directory returns as a plain entry on refresh.
    			final SQLiteDatabase database = helper.getWritableDatabase();
        		database.delete("devices", "path = ?", new String[] { image.path });
        		database.close();
        		refresh();
    			break;
    		}
    		case 2: {
    			// Deletes the database row for this path, then the file itself; the same id serves
    			// the Delete image entry of non-database files.
    			final SQLiteDatabase database = helper.getWritableDatabase();
        		database.delete("devices", "path = ?", new String[] { image.path });
        		database.close();
        		new File(image.path).delete();
    			// A plain refresh is enough here because the logical units are unchanged.
    			refresh();
    			break;
    		}
    		default:
    			return false;
    		}
		return true;
	}
}
