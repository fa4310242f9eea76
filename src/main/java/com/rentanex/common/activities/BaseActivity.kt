package com.rentanex.common.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog
import com.rentanex.common.managers.ActivityResultManager
import com.rentanex.common.rx.RxEventBus
import com.rentanex.drivedroid.common.FolderChosenEvent
import com.rentanex.drivedroid.di.ActivityComponent
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import java.io.File
import java.util.HashMap
import javax.inject.Inject

/**
 * Base of every activity: owns the activity's Dagger component (built on first use), hands out the
 * application-wide event bus, routes activity results through its ActivityResultManager and
 * republishes folders chosen in a FolderChooserDialog as FolderChosenEvents on the event bus.
 */
abstract class BaseActivity : RxAppCompatActivity(), FolderChooserDialog.FolderCallback {

    @Inject
    lateinit var activityResultManager: ActivityResultManager

    private val componentHolder: ActivityComponent by lazy { ActivityComponent.Initializer().call(this) }

    private var viewCache: HashMap<Int, View?>? = null

    fun getActivityComponent(): ActivityComponent = componentHolder

    val eventBus: RxEventBus
        get() = getActivityComponent().eventBus()

    val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityResultManager = getActivityComponent().activityResultManager()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!activityResultManager.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    /**
     * Looks the view up once per id; a lookup that found nothing is tried again next time.
     */
    open fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }

    open fun getViewById(id: Int): View? = findCachedViewById(id)

    override fun onFolderSelection(dialog: FolderChooserDialog, folder: File) {
        eventBus.publish(FolderChosenEvent(dialog, folder))
    }

    override fun onFolderChooserDismissed(dialog: FolderChooserDialog) {
    }
}
