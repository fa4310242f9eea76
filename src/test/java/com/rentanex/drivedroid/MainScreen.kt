package com.rentanex.drivedroid

import android.Manifest
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.rentanex.drivedroid.components.images.ImageListFragment
import com.rentanex.drivedroid.components.images.NormalViewHolder
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The main screen, started as StartTest starts it with one image directory, and the moves the image jobs' tests make on it. */
class MainScreen(directory: File) {
    val activity: MainActivity
    val fragment: ImageListFragment
    private val list: RecyclerView

    init {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Host.bindServices()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        activity = controller.get()
        activity.versionStore.setCurrentVersion(activity.versionStore.minimumVersion)
        activity.imageDirectoryStore.addImageDirectory(directory.name, directory.path, directory.path, null).toBlocking().first()
        controller.start().resume().visible()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.imagelist_fragment) as ImageListFragment
        list = fragment.view!!.findViewById(R.id.recyclerView)
    }

    /** The first row, once it is of the given kind. */
    fun row(kind: Class<out RecyclerView.ViewHolder>): RecyclerView.ViewHolder {
        waitFor { kind.isInstance(list.findViewHolderForAdapterPosition(0)) }
        return list.findViewHolderForAdapterPosition(0)!!
    }

    /** Long-presses the first image and picks the context menu's item with the given text. */
    fun menu(text: Int) {
        row(NormalViewHolder::class.java).itemView.performLongClick()
        pick(activity.getString(text))
    }

    companion object {
        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 20000
            while (!condition()) {
                if (System.currentTimeMillis() > end) fail("timed out")
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                Thread.sleep(10)
            }
        }

        /** The dialog in front, once it shows. */
        fun dialog(): AlertDialog {
            waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as AlertDialog
        }

        fun message(dialog: AlertDialog): String = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

        /** Picks the list item with the given text in the dialog in front. */
        fun pick(text: String) {
            val items = dialog().listView
            for (i in 0 until items.adapter.count) {
                if (items.adapter.getItem(i).toString() == text) {
                    items.performItemClick(null, i, i.toLong())
                    return
                }
            }
            fail("no item $text")
        }
    }
}
