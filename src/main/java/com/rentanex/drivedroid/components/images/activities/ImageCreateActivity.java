/*
 * A form for a new blank disk image. onCreate injects the image directory store and preferences,
 * then fills the spinners. It also starts two subscriptions to the store: one keeps the current
 * directory in a field, the other shows that directory's free space. When the Create menu item is
 * chosen, createImage reads the form and validates it, marking the offending views with errors. If
 * it is valid, it starts CreateImageService with a create request, returns RESULT_OK and finishes.
 * The home button finishes with RESULT_CANCELED instead.
 */
package com.rentanex.drivedroid.components.images.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.common.Utils;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore;
import com.rentanex.drivedroid.components.images.services.CreateBlankImageParameters;
import com.rentanex.drivedroid.components.images.services.CreateImageService;
import com.rentanex.drivedroid.components.images.services.FileSystemFormat;
import com.rentanex.drivedroid.di.Components;
import com.rentanex.drivedroid.paid.R;
import com.rentanex.drivedroid.system.io.FileSizeUnit;

import java.io.File;
import java.util.Arrays;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageCreateActivity extends BaseActivity {
    TextView filenameView;
    Spinner fileExtensionSpinner;
    TextView sizeView;
    Spinner sizeUnitSpinner;
    CheckBox partitionTableCheckBox;
    Spinner filesystemTypeSpinner;
    TextView freeSpaceView;
    TextView fileSizeWarningView;

    ImageDirectory imageDirectory;

    @Inject
    ImageDirectoryStore imageDirectoryStore;

    @Inject
    Preferences preferences;

    MenuItem createMenuItem;

    /**
     * Entry 0 appends nothing to the filename, and entry 1 appends ".img", which onCreate selects
     * by default.
     */
    final String[] extensions = new String[] {
            "", ".img"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a().a(true);
        // Asks Android to move action items into a split bar on narrow screens.
        getWindow().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        setTitle("Create image");

        // Injection must come before the store is read below, or imageDirectoryStore would still
        // be null.
        Components.from(this).inject(this);

        setContentView(R.layout.imagecreatelayout);

        filenameView = (TextView) findViewById(R.id.filename);
        fileExtensionSpinner = (Spinner) findViewById(com.rentanex.drivedroid.R.id.fileExtension);
        sizeView = (TextView) findViewById(R.id.size);
        sizeUnitSpinner = (Spinner) findViewById(com.rentanex.drivedroid.R.id.sizeUnit);
        partitionTableCheckBox = (CheckBox) findViewById(com.rentanex.drivedroid.R.id.partitiontable);
        filesystemTypeSpinner = (Spinner) findViewById(com.rentanex.drivedroid.R.id.filesystemType);
        freeSpaceView = (TextView) findViewById(com.rentanex.drivedroid.R.id.freeSpace);
        fileSizeWarningView = (TextView) findViewById(com.rentanex.drivedroid.R.id.fileSizeWarning);

        // Keeps the latest image directory in a field on the main-thread scheduler, bound to the
        // activity lifecycle.
        imageDirectoryStore.getImageDirectory()
            .a(AndroidSchedulers.mainThread())
            .a(bindToLifecycle())
            .c(new Action1<ImageDirectory>() {
                @Override
                public void call(ImageDirectory imageDirectory) {
                    ImageCreateActivity.this.imageDirectory = imageDirectory;
                }
            });

        // A second subscription looks up the directory's free space, with the file query given
        // Schedulers.io() and the display given the main-thread scheduler.
        imageDirectoryStore.getImageDirectory()
            .a(Schedulers.io())
            .e(new Func1<ImageDirectory, Long>() {
                @Override
                public Long call(ImageDirectory imageDirectory) {
                    return new File(imageDirectory.getPath()).getFreeSpace();
                }
            })
            .a(AndroidSchedulers.mainThread())
            .a(bindToLifecycle())
            .f(Observable.b((Long) null))
            .c(new Action1<Long>() {
                @Override
                public void call(Long freeSpace) {
                    // A null free space is shown as "Unknown" rather than a number.
                    if (freeSpace == null) {
                        freeSpaceView.setText("Unknown");
                    } else {
                        // Integer division truncates to whole mebibytes, e.g. 5,767,168 bytes
                        // shows "5 MB".
                        freeSpaceView.setText((freeSpace / (1024 * 1024)) + " MB");
                    }
                }
            });

        sizeUnitSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, FileSizeUnit.ALL));
        // Preselects the default unit by finding its position in FileSizeUnit.ALL, the same array
        // that backs the adapter.
        sizeUnitSpinner.setSelection(Arrays.asList(FileSizeUnit.ALL).indexOf(FileSizeUnit.DEFAULT_UNIT));

        fileExtensionSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, extensions));
        fileExtensionSpinner.setSelection(1);

        // Each format is wrapped in a view model that carries its enum name, so createImage can
        // map the selection back with valueOf.
        FileSystemFormat[] fileSystemFormats = FileSystemFormat.values();
        FileSystemFormatViewModel[] fileSystemFormatViewModels = new FileSystemFormatViewModel[fileSystemFormats.length];

        for (int i = 0; i < fileSystemFormats.length; i++) {
            FileSystemFormat fileSystemFormat = fileSystemFormats[i];
            fileSystemFormatViewModels[i] = new FileSystemFormatViewModel(fileSystemFormat.ordinal(), fileSystemFormat.name(), fileSystemFormat.getTitle());
        }

        filesystemTypeSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fileSystemFormatViewModels));
    }

    /**
     * Multiplies the typed number by the selected unit's byte count, e.g. "8" with a unit of
     * 1,048,576 bytes gives 8,388,608.
     */
    public long getSizeInBytes() {
        FileSizeUnit unit = (FileSizeUnit) sizeUnitSpinner.getSelectedItem();
        long size = Utils.parseLong(sizeView.getText().toString());
        return size * unit.bytes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the item so onOptionsItemSelected can recognise it by identity, since the id alone
        // is not checked.
        createMenuItem = menu.add(Menu.NONE, com.rentanex.drivedroid.R.id.create, Menu.NONE, "Create");
        createMenuItem
                .setIcon(R.drawable.ic_action_accept)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The home button abandons the form and reports RESULT_CANCELED to the caller.
            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED);
                finish();

                result = true;
                break;


            default:
                // After createImage runs, the item is still passed to the superclass, whose answer
                // becomes the result.
                if (item == createMenuItem) {
                    createImage();
                }

                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Sets the error only if the view has none yet, so the first message set on a view wins; it
     * returns true whenever error is non-null, even if the message was not shown.
     */
    public boolean showError(TextView view, String error) {
        if (view.getError() == null) {
            view.setError(error);
        }

        return error != null;
    }

    /**
     * Passes null when the condition is false, which leaves the view untouched and returns false.
     */
    public boolean showErrorIf(TextView view, String error, boolean condition) {
        return showError(view, condition ? error : null);
    }

    /**
     * Returns true if any value is true; the varargs are evaluated before the call, so every check
     * upstream has already run.
     */
    public boolean anyTrue(boolean... values) {
        boolean b = false;
        for (boolean value : values) {
            if (value) {
                b = true;
                break;
            }
        }

        return b;
    }

    /**
     * Reads the form, validates it, and either stops with errors shown or hands the work to
     * CreateImageService.
     */
    public void createImage() {
        // The empty-name check looks at the trimmed name before the extension is added, so it
        // fires whichever extension entry is selected.
        String filename = filenameView.getText().toString().trim() + fileExtensionSpinner.getSelectedItem();
        long size = getSizeInBytes();
        boolean partitionTable = partitionTableCheckBox.isChecked();
        FileSystemFormatViewModel filesystemFormatViewModel = (FileSystemFormatViewModel) filesystemTypeSpinner.getSelectedItem();
        // Relies on the view model name being the enum constant name, as set up in onCreate.
        FileSystemFormat fileSystemFormat = FileSystemFormat.valueOf(filesystemFormatViewModel.getName());

        // Clears earlier errors first, because showError never replaces an existing error.
        filenameView.setError(null);
        sizeView.setError(null);

        // All three checks run and mark their views, and the two size checks share sizeView. For
        // example, 100 bytes with a partition table fails both, and the view shows only the 4MB
        // message, because it was set first.
        boolean b = anyTrue(
                showErrorIf(filenameView, "Invalid filename", filename.contains("/") || "".equals(filenameView.getText().toString().trim())),
                showErrorIf(sizeView, "DriveDroid requires a minimum of 4MB", size < 4 * 1024 * 1024),
                showErrorIf(sizeView, "MBR requires a minimum of 512 bytes", partitionTable && size < 512)
        );

        if (b) return;

        Toast.makeText(this, "Creating image in background...", Toast.LENGTH_LONG).show();
        // The image is built in the service, so the activity reports success and closes without
        // waiting.
        startService(new CreateImageService.CreateAction(new CreateBlankImageParameters(filename, size, partitionTable, fileSystemFormat)).toIntent(this));
        setResult(Activity.RESULT_OK);
        finish();
    }
}
