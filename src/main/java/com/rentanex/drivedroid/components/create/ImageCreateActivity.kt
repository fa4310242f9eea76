/*
 * Collects a name, extension, size, unit and filesystem format for a blank image, then hands the
 * request to CreateImageService. onCreate injects dependencies, binds the views and fills the
 * spinners. Two subscriptions read the primary image directory: one stores it and the other shows
 * its free space. The accept action runs createImage, which validates the fields, starts and binds
 * the service, passes the parameters through its binder and finishes with RESULT_OK; Up navigation
 * finishes with RESULT_CANCELED.
 */
package com.rentanex.drivedroid.components.create

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.common.Utils
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import com.rentanex.drivedroid.system.io.FileSizeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

class ImageCreateActivity : BaseActivity() {

    lateinit internal var filenameBox: TextView
    lateinit internal var fileExtensionBox: Spinner
    lateinit internal var sizeBox: TextView
    lateinit internal var sizeUnitBox: Spinner
    lateinit internal var filesystemTypeBox: Spinner
    lateinit internal var freeSpaceText: TextView
    lateinit internal var fileSizeWarning: TextView
    lateinit internal var imageDirectory: ImageDirectory

    @Inject
    lateinit internal var imageDirectoryStore: ImageDirectoryStore
    @Inject
    lateinit internal var preferences: Preferences

    lateinit internal var okItem: MenuItem

    /**
     * Index 0 adds nothing to the filename and index 1 appends .img; onCreate selects index 1, and
     * createImage concatenates the chosen entry onto the trimmed name.
     */
    private val fileExtensions = arrayOf("", ".img")

    var alertContent: View? = null
        internal set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val actionBar = supportActionBar!!

        actionBar.setDisplayHomeAsUpEnabled(true)

        window.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW)
        title = "Create image"

        // Injection has to run before the subscriptions below, which read the lateinit
        // imageDirectoryStore; reading it earlier would throw.
        Components.getActivityComponent(this).inject(this)

        setContentView(R.layout.imagecreatelayout)

        // The views exist only after setContentView, so these lookups must follow it.
        filenameBox = findViewById(R.id.filename) as TextView
        fileExtensionBox = findViewById(R.id.fileExtension) as Spinner
        sizeBox = findViewById(R.id.size) as TextView
        sizeUnitBox = findViewById(R.id.sizeUnit) as Spinner
        filesystemTypeBox = findViewById(R.id.filesystemType) as Spinner
        freeSpaceText = findViewById(R.id.freeSpace) as TextView
        fileSizeWarning = findViewById(R.id.fileSizeWarning) as TextView

        // Keeps imageDirectory set to the latest primary directory on the main thread, with the
        // subscription tied to the activity's lifecycle.
        imageDirectoryStore.primaryImageDirectory
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe({ imageDirectory -> this@ImageCreateActivity.imageDirectory = imageDirectory })

        // Free space is read on the io scheduler and shown in whole megabytes by integer division,
        // so 5,368,709,120 bytes shows as 5120 MB; any error becomes a single null, which shows
        // the unknown text.
        imageDirectoryStore.primaryImageDirectory
                .subscribeOn(Schedulers.io())
                .map<Long?> { directory -> File(directory.physicalUserPath).freeSpace }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .onErrorResumeNext(Observable.just<Long?>(null))
                .subscribe { space ->
                    if (space == null) {
                        freeSpaceText.setText(R.string.image_create_freespace_unknown)
                    } else {
                        freeSpaceText.text = (space / 1024 / 1024).toString() + " MB"
                    }
                }

        sizeUnitBox.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, FileSizeUnit.ALL_UNITS)
        sizeUnitBox.setSelection(FileSizeUnit.ALL_UNITS.toList().indexOf(FileSizeUnit.BYTE))

        fileExtensionBox.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, fileExtensions)
        fileExtensionBox.setSelection(1)

        // Each entry keeps the enum name so createImage can map the selection back with valueOf.
        val fileSystemFormatViewModels = FileSystemFormat.values().map { format -> FileSystemFormatViewModel(format.ordinal, format.name, format.title) }.toTypedArray()

        filesystemTypeBox.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, fileSystemFormatViewModels)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Kept so onOptionsItemSelected can match the accept action by identity.
        okItem = menu.add(0, R.id.create, 0, R.string.image_create_create)
        okItem.setIcon(R.drawable.ic_action_accept).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return true
            }
        }
        // The accept action runs createImage, then still falls through to the superclass result.
        when (item) {
            okItem -> {
                createImage()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the first message set since the errors were last cleared stays visible, but the return
     * value reports any non-null error, so a later failed check still counts as a failure.
     */
    fun showError(textView: TextView, error: String?): Boolean {

        if (textView.error == null)
            textView.error = error

        return error != null
    }

    /**
     * Here condition means the field is invalid: true sets the error and returns true, false
     * passes null and returns false.
     */
    fun checkField(textView: TextView, error: String, condition: Boolean): Boolean {
        return showError(textView, if (!condition) null else error)
    }

    /**
     * Taking results as varargs evaluates every check before looping, so all invalid fields show
     * their error, unlike a short-circuiting or.
     */
    fun anyTrue(vararg conditions: Boolean): Boolean {
        for (c in conditions) {
            if (c)
                return true
        }
        return false
    }

    /**
     * Typed number times the selected unit's multiplier; 8 with a multiplier of 1,048,576 gives
     * 8,388,608 bytes.
     */
    val imageSize: Long
        get() {
            val unit = sizeUnitBox.selectedItem as FileSizeUnit
            return Utils.parseLongOrZero(sizeBox.text.toString()) * unit.multiplier
        }

    fun createImage() {
        // Trimming with it <= ' ' strips spaces and control characters from both ends, so a blank
        // name becomes empty and fails validation.
        val filename = filenameBox.text.toString().trim { it <= ' ' }
        val filenameExt = filename + fileExtensionBox.selectedItem
        val size = imageSize
        val viewModel = filesystemTypeBox.selectedItem as FileSystemFormatViewModel
        val filesystemType = FileSystemFormat.valueOf(viewModel.name)

        // Clearing first lets showError, which only fills an empty error, show fresh messages on
        // each attempt.
        filenameBox.error = null
        sizeBox.error = null

        // Rejects a name with a slash, or an empty name. Also rejects sizes below 4
        // MiB (4,194,304 bytes).
        if (anyTrue(
                checkField(filenameBox, getString(R.string.image_create_error_invalid_filename), filenameExt.contains("/") || "" == filename),
                checkField(sizeBox, getString(R.string.image_create_error_minimum_filesize), size < 1024 * 1024 * 4)
        )) {
            return
        }

        Toast.makeText(this, R.string.image_create_creatinginbackground_toast, Toast.LENGTH_LONG).show()

        val params = CreateBlankImageParameters(filenameExt, size, false, filesystemType)

        // The service is started as well as bound, so it can keep running after this activity
        // unbinds and finishes; binding with flags 0 does not create it on its own.
        val intent = Intent(context, CreateImageService::class.java)
        startService(intent)
        bindService(intent, object : ServiceConnection {
            // The activity stays open until the connection arrives, then passes the parameters,
            // unbinds and finishes with RESULT_OK.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val binder = service as CreateImageService.CreateImageServiceBinder
                binder.createImage(params)
                unbindService(this)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }, 0)

    }
}
