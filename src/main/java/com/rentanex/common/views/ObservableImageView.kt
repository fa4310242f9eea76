/*
 * A RelativeLayout that layers a full-size progress bar under a centred 32dp image view and shows
 * one or the other while an image loads. Callers push sources through setImage into a
 * BehaviorSubject. On attach, the view subscribes and drops repeated sources. For each new source
 * it shows the spinner and switchMaps the source into a load that completes once the image is set.
 * That completion hides the spinner and reveals the image.
 */
package com.rentanex.common.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.rentanex.common.imagesource.DrawableImageSource
import com.rentanex.common.imagesource.EmptyImageSource
import com.rentanex.common.imagesource.ImageSource
import com.rentanex.common.imagesource.ResourceImageSource
import com.rentanex.common.imagesource.UrlImageSource
import com.rentanex.common.rx.RxViewLifecycle
import com.rentanex.drivedroid.di.Components
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import java.security.InvalidParameterException
import rx.Emitter
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject

class ObservableImageView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {
    /**
     * Receives attached and detached signals from onAttachedToWindow and onDetachedFromWindow.
     */
    private val lifecycle = RxViewLifecycle()

    val defaultImageSource: ImageSource = EmptyImageSource()
    /**
     * A BehaviorSubject keeps the latest source, so a setImage call made before attachment is
     * replayed when onAttachedToWindow subscribes.
     */
    val imageSource = BehaviorSubject.create<ImageSource>()

    /**
     * Reads and writes go straight to imageView; init sets FIT_CENTER as the starting value.
     */
    var scaleType: ImageView.ScaleType
        get() { return imageView.getScaleType() }
        set(value) { imageView.setScaleType(value) }

    val progressBar = ProgressBar(context, attr)
    val imageView = ImageView(context, attr)

    private val fadeAnimation = AlphaAnimation(0.0f, 1.0f)

    /**
     * Stays null in the layout editor so the injector is never reached there; loadImage then
     * completes at once without touching the image.
     */
    val picasso: Picasso? = if (isInEditMode) null else Components.getActivityComponent(this).picasso()

    init {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER)

        // The spinner fills the layout, while the image view gets a fixed square centred over it.
        progressBar.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT))

        // Converts 32dp to pixels for the current screen, e.g. 64 px at a density of 2.0.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()
        val layoutParams = RelativeLayout.LayoutParams(size, size)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        imageView.setLayoutParams(layoutParams)

        // Adding the progress bar first puts the image view on top in drawing order.
        addView(progressBar)
        addView(imageView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // In edit mode nothing subscribes, so setImage has no visible effect in previews.
        if (isInEditMode) { return }

        lifecycle.emitAttached()

        // distinctUntilChanged compares sources with equals, so pushing an equal source twice
        // triggers no reload. switchMap drops the result of a load still pending when a newer
        // source arrives, so only the latest load toggles visibility.
        imageSource
                .distinctUntilChanged()
                .doOnNext {
                    progressBar.setVisibility(VISIBLE)
                    imageView.setVisibility(GONE)
                }
                .switchMap {imageSource -> loadImage(imageView, imageSource).toObservable() }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs once per completed load and reverses the switch made before loading.
                    progressBar.setVisibility(GONE)
                    imageView.setVisibility(VISIBLE)
                }
    }

    override fun onDetachedFromWindow() {
        // Detached is signalled before the superclass tears the view down.
        lifecycle.emitDetached()
        super.onDetachedFromWindow()
    }

    /**
     * Returns a Single that emits once the image is in place. Empty and drawable sources are set
     * immediately when switchMap calls this. Resource sources are deferred until subscription. URL
     * sources emit from Picasso's callback.
     */
    private fun loadImage(target: ImageView, imageSource: ImageSource): Single<Unit> {
        val ps = picasso ?: return Single.just(Unit)

        return when (imageSource) {
            is EmptyImageSource -> {
                target.setImageDrawable(null)
                Single.just(Unit)
            }
            is ResourceImageSource -> Single.defer {
                target.setImageResource(imageSource.resourceId)
                Single.just(Unit)
            }
            is DrawableImageSource -> {
                target.setImageDrawable(imageSource.drawable)
                Single.just(Unit)
            }
            is UrlImageSource ->
                Observable
                        .fromEmitter<Unit>({ emitter ->
                            ps.load(imageSource.url)
                                    .into(target, object: Callback {
                                        override fun onSuccess() {
                                            emitter.onNext(Unit)
                                            emitter.onCompleted()
                                        }

                                        // A failed download emits like a success, so the spinner
                                        // is still hidden and the image view shown.
                                        override fun onError() {
                                            emitter.onNext(Unit)
                                            emitter.onCompleted()
                                        }
                                    })
                        }, Emitter.BackpressureMode.BUFFER)
                        .toSingle()
            else -> throw InvalidParameterException("imageSource was not supported")
        }
    }

    /**
     * May be called before or after attachment; only the most recent value is replayed on attach.
     */
    fun setImage(imageSource: ImageSource) {
        this.imageSource.onNext(imageSource)
    }
}
