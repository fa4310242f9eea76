/*
 * Wires up the image list screen. After injection in onActivityCreated, one state stream feeds
 * both the adapter's rows and the swipe-refresh spinner. Row events from the adapter are merged
 * with event-bus events and handled by handleEvent, which picks a dialog or action by the event's
 * type. Each action is a dialog observable flat-mapped into store calls and then subscribed
 * through runAction, which binds it to the fragment and logs failures. Options menu items start
 * other activities by class.
 */
package com.rentanex.drivedroid.components.images

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.rentanex.common.events.Event
import com.rentanex.common.events.PositiveEvent
import com.rentanex.common.events.list.ResetListEvent
import com.rentanex.common.fragments.BaseFragment
import com.rentanex.common.managers.ActivityResultManager
import com.rentanex.common.rx.IdleTracker
import com.rentanex.common.rx.idlingResource
import com.rentanex.drivedroid.R
import com.rentanex.drivedroid.components.checksum.calculatingDialog
import com.rentanex.drivedroid.components.checksum.checksumResultDialog
import com.rentanex.drivedroid.components.checksum.checksumTypeDialog
import com.rentanex.drivedroid.components.checksum.data.ChecksumParameters
import com.rentanex.drivedroid.components.checksum.data.ChecksumService
import com.rentanex.drivedroid.components.create.ImageCreateActivity
import com.rentanex.drivedroid.components.devices.EjectEvent
import com.rentanex.drivedroid.components.downloads.activities.DistributionListActivity
import com.rentanex.drivedroid.components.help.HelpActivity
import com.rentanex.drivedroid.components.hosting.HostImageBottomSheetDialog
import com.rentanex.drivedroid.components.hosting.HostImageEvent
import com.rentanex.drivedroid.components.hosting.HostMode
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectoryStore
import com.rentanex.drivedroid.components.isohybrid.resultDialog
import com.rentanex.drivedroid.components.logicalunit.LogicalUnitStateStore
import com.rentanex.drivedroid.components.payment.DriveDroidBillingStore
import com.rentanex.drivedroid.components.preferences.SettingsActivity
import com.rentanex.drivedroid.components.resize.activities.ImageResizeActivity
import com.rentanex.drivedroid.components.usb.UsbHostStore
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R as PaidR
import com.rentanex.drivedroid.ui.DividerItemDecoration
import kotlinx.android.synthetic.main.imagelist_fragment_layout.*
import org.slf4j.LoggerFactory
import rx.Observable
import rx.schedulers.Schedulers
import javax.inject.Inject

/**
 * The main screen: the list of images from ImageViewModelStore. Pulling down refreshes the list,
 * a row's click or long click opens the action for its kind of image, and the options menu opens
 * the create, download, preferences and help screens.
 */
class ImageListFragment : BaseFragment() {
    /**
     * Used only by runAction, to log failed image actions as warnings.
     */
    private val logger = LoggerFactory.getLogger(javaClass)


    @Inject lateinit var imageStore: ImageStore
    @Inject lateinit var imageViewModelStore: ImageViewModelStore
    @Inject lateinit var activityResultManager: ActivityResultManager
    @Inject lateinit var logicalUnitStateStore: LogicalUnitStateStore
    @Inject lateinit var imageDirectoryStore: ImageDirectoryStore
    @Inject lateinit var downloadImageStore: DownloadImageStore
    @Inject lateinit var createImageStore: CreateImageStore
    @Inject lateinit var resizeImageStore: ResizeImageStore
    @Inject lateinit var usbHostStore: UsbHostStore
    /**
     * Handed to idlingResource on the state stream in onActivityCreated.
     */
    @Inject lateinit var idleTracker: IdleTracker
    @Inject lateinit var driveDroidBillingStore: DriveDroidBillingStore

    /**
     * The layout comes from the paid resources (PaidR), while the menu item ids matched below come
     * from R.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(PaidR.layout.imagelist_fragment_layout, container, false)
    }

    /**
     * By now the view returned from onCreateView exists, so the synthetic recyclerView and
     * swipeRefreshLayout references resolve against it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection must run before the lateinit fields below are read.
        Components.getActivityComponent(this).inject(this)

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

        // The adapter and the spinner subscription below both read this same
        // idlingResource-wrapped stream.
        val state = imageViewModelStore.observeState().idlingResource(idleTracker)

        // Every state becomes a full reset of the adapter's items.
        val adapter = ImageAdapter(context, state.map { ResetListEvent(it.images) })

        // Vertical and not reversed, so rows run top to bottom in the order of the state's image
        // list.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // A pull reloads the images and the logical unit state together, and neither result is
        // awaited here.
        swipeRefreshLayout.setOnRefreshListener {
            imageStore.refresh()
            logicalUnitStateStore.reload()
        }

        // The spinner mirrors the store's loading flag, so a false value also hides a pull-started
        // indicator.
        state.bindToFragment().subscribe { swipeRefreshLayout.isRefreshing = it.isLoading }

        // Row events come from the adapter, host requests from the bottom sheet through the bus.
        Observable.merge(adapter.events, eventBus.events)
                .bindToFragment()
                .subscribe { handleEvent(it) }
    }

    /**
     * Event types not listed do nothing, because the when is used as a statement. Only normal and
     * hosted images act differently on click and long click; downloading, non-existing, creating
     * and resizing images do the same for both.
     */
    private fun handleEvent(event: Event) {
        when (event) {
            is NormalImageClickEvent -> showHostOptions(event.image)
            is HostedImageClickEvent -> showHostOptions(event.image)
            is NormalImageLongClickEvent -> showImageMenu(event.image)
            is HostedImageLongClickEvent -> showHostedImageMenu(event.image)
            is DownloadingImageClickEvent -> showDownloadMenu(event.image)
            is DownloadingImageLongClickEvent -> showDownloadMenu(event.image)
            is NonExistingImageClickEvent -> showNonExistingImageMenu(event.image)
            is NonExistingImageLongClickEvent -> showNonExistingImageMenu(event.image)
            is CreatingImageClickEvent -> cancelCreation(event.image)
            is CreatingImageLongClickEvent -> cancelCreation(event.image)
            is ResizingImageClickEvent -> cancelResize(event.image)
            is ResizingImageLongClickEvent -> cancelResize(event.image)
            is HostImageEvent -> hostImage(event)
            is EjectEvent -> usbHostStore.startUsbService(event.logicalUnitIndex)
        }
    }

    /**
     * onNext values are ignored, and an error is logged instead of reaching RxJava's default
     * handler, which would throw OnErrorNotImplementedException.
     */
    private fun Observable<*>.runAction() {
        bindToFragment().subscribe({ }, { logger.warn("Image action failed", it) })
    }

    /**
     * The user's choice comes back later as a HostImageEvent, which hostImage handles.
     */
    private fun showHostOptions(image: Image) {
        val dialog = HostImageBottomSheetDialog(requireActivity())
        dialog.image = image
        dialog.show()
    }

    /**
     * The two flags come from the host mode: CDROM gives (true, false), READONLY_USB gives (false,
     * true), and any other mode gives (false, false). Both file paths are passed on.
     */
    private fun hostImage(event: HostImageEvent) {
        val hostMode = event.hostOption.hostMode
        usbHostStore.hostImageFromPreferences(
                event.hostOption.logicalUnit.index,
                hostMode == HostMode.CDROM,
                hostMode == HostMode.READONLY_USB,
                event.image.filePath,
                event.image.altFilePath)
                .runAction()
    }

    private fun showHostedImageMenu(image: Image) {
        // The dialog emits an EjectEvent for the chosen logical unit, which handleEvent ejects.
        openHostedImageContextDialog(context, image)
                .bindToFragment()
                .subscribe { handleEvent(it) }
    }

    /**
     * The dialog emits the chosen menu item id. flatMap<Any> lets branches with different result
     * types share one chain. Resize starts an activity and completes empty, and unknown ids also
     * complete empty.
     */
    private fun showImageMenu(image: Image) {
        openImageContextDialog(context, image)
                .flatMap<Any> { itemId ->
                    when (itemId) {
                        R.id.image_menu_isohybrid -> runIsohybrid(image)
                        R.id.image_menu_checksum -> calculateChecksum(image)
                        R.id.image_menu_resize -> {
                            startActivity(ImageResizeActivity.createIntent(context, image.imageDirectory.id, image.fileName))
                            Observable.empty()
                        }
                        R.id.image_menu_move -> moveImage(image)
                        R.id.image_menu_delete -> deleteImage(image)
                        else -> Observable.empty()
                    }
                }
                .runAction()
    }

    /**
     * Validation runs on the IO scheduler behind a progress dialog, and its result is then shown
     * in the isohybrid result dialog.
     */
    private fun runIsohybrid(image: Image): Observable<Boolean> =
            indeterminateProgressDialog(context, image.title, "Running isohybrid...",
                    imageStore.validateImageFile(image.filePath).subscribeOn(Schedulers.io()))
                    .flatMap { resultDialog(context, image, it) }

    /**
     * Pick a checksum type, calculate it behind a calculating dialog, then show the result. A
     * share event from that dialog opens the system chooser with the checksum as plain text.
     */
    private fun calculateChecksum(image: Image): Observable<Unit> =
            checksumTypeDialog(context)
                    .flatMap { checksumType ->
                        calculatingDialog(context, image, checksumType,
                                ChecksumService().calculateChecksum(ChecksumParameters(checksumType, image.filePath)))
                    }
                    .flatMap { checksumResultDialog(context, image, it) }
                    .map { shareEvent ->
                        val sendIntent = Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, shareEvent.checksum)
                        startActivity(Intent.createChooser(sendIntent, "Share checksum"))
                    }

    /**
     * Nothing moves unless a directory is chosen. The move runs on the IO scheduler behind a
     * progress dialog.
     */
    private fun moveImage(image: Image): Observable<Unit> =
            chooseMoveImageDirectoryDialog(context, imageDirectoryStore, image)
                    .flatMap { imageDirectory ->
                        indeterminateProgressDialog(context, image.title, "Moving image...",
                                imageStore.moveImage(image, imageDirectory).subscribeOn(Schedulers.io()))
                    }

    /**
     * filter drops a false answer, so declining completes the chain without deleting.
     */
    private fun deleteImage(image: Image): Observable<Boolean> =
            deleteDialog(context, image)
                    .filter { it }
                    .flatMap { imageStore.deleteImage(image) }

    private fun showDownloadMenu(image: Image) {
        // Without a download id there is nothing to cancel, so the menu is not opened at all.
        val downloadId = image.downloadEntry?.downloadInfo?.id ?: return
        openDownloadContextDialog(context, image)
                .flatMap { itemId ->
                    when (itemId) {
                        R.id.image_download_menu_open_download_manager -> {
                            downloadImageStore.openDownloadManager()
                            Observable.empty<Unit>()
                        }
                        // Stops the download and removes its database row, which drops the image
                        // from the next state.
                        R.id.image_download_menu_cancel -> downloadImageStore.cancel(downloadId)
                        else -> Observable.empty<Unit>()
                    }
                }
                .runAction()
    }

    /**
     * Only remove and move are handled; any other id completes empty.
     */
    private fun showNonExistingImageMenu(image: Image) {
        openNonexistingImageContextDialog(context, image)
                .flatMap<Any> { itemId ->
                    when (itemId) {
                        R.id.image_nonexisting_menu_remove -> imageStore.deleteImage(image)
                        R.id.image_nonexisting_menu_move -> moveImage(image)
                        else -> Observable.empty()
                    }
                }
                .runAction()
    }

    /**
     * Images without a creation task id open no dialog. Only a PositiveEvent leads to cancelling;
     * every other answer is filtered out.
     */
    private fun cancelCreation(image: Image) {
        val taskId = image.imageCreationEntry?.taskId ?: return
        openConfirmationDialog(context, image.title, "Cancel creating this image?", "Cancel creation", "Continue")
                .filter { it is PositiveEvent }
                .flatMap { createImageStore.cancel(taskId) }
                .runAction()
    }

    /**
     * Same flow as cancelCreation, but keyed on the resize task id.
     */
    private fun cancelResize(image: Image) {
        val taskId = image.resizeEntry?.taskId ?: return
        openConfirmationDialog(context, image.title, "Cancel resizing this image?", "Cancel resize", "Continue")
                .filter { it is PositiveEvent }
                .flatMap { resizeImageStore.cancel(taskId) }
                .runAction()
    }

    /**
     * The menu comes from the paid resources, and its item ids are matched against R.id in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(PaidR.menu.imagelist_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The else branch returns from the function, so only matched items reach startActivity.
        // For example, R.id.help starts HelpActivity and returns true.
        val activityClass = when (item.itemId) {
            R.id.createimage -> ImageCreateActivity::class.java
            R.id.downloadimage -> DistributionListActivity::class.java
            R.id.preferences -> SettingsActivity::class.java
            R.id.help -> HelpActivity::class.java
            else -> return super.onOptionsItemSelected(item)
        }
        startActivity(Intent(context, activityClass))
        return true
    }
}
