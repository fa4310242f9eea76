/*
 * Displays Image items that arrive as a stream of list events, picking a view type for each item.
 * Items without an extra get a NormalViewHolder. That holder fills its title, size, file name,
 * host status and picture, and turns clicks and long clicks into events that carry the image it
 * holds at that moment. The constructor passes the event stream to the superclass and injects the
 * context through Components.
 */
package com.rentanex.drivedroid.components.images.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.rentanex.common.adapters.EventViewHolder;
import com.rentanex.common.adapters.ObservableListAdapter;
import com.rentanex.common.events.Event;
import com.rentanex.common.events.list.ListEvent;
import com.rentanex.common.views.EmptyImageSource;
import com.rentanex.common.views.ObservableImageView;
import com.rentanex.drivedroid.UserFileSize;
import com.rentanex.drivedroid.components.images.data.Image;
import com.rentanex.drivedroid.components.images.events.NormalImageClickEvent;
import com.rentanex.drivedroid.components.images.events.NormalImageLongClickEvent;
import com.rentanex.drivedroid.components.images.views.ImageHostStatusView;
import com.rentanex.drivedroid.di.Components;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class NewImageAdapter extends ObservableListAdapter<Image, NewImageAdapter.BaseViewHolder> {

    @Inject Context context;

    /**
     * View type ids; viewTypeFor returns only viewTypeNormal or viewTypeExtra1.
     */
    public final int viewTypeNormal = 0;
    public final int viewTypeExtra1 = 1;
    public final int viewTypeExtra2 = 2;
    public final int viewTypeExtra3 = 3;

    public NewImageAdapter(Context context, Observable<ListEvent<Image>> events) {
        super(events);

        Components.from(context).inject(this);
    }

    @Override
    public int viewTypeFor(int position, Image item) {
        // Any non-null extra selects viewTypeExtra1, whatever its value.
        if (item.getExtra() != null) {
            return viewTypeExtra1;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, Image item) {
        holder.bind(position, item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeNormal) {
            return NormalViewHolder.create(parent);
        } else if (viewType == viewTypeExtra1) {
            throw new UnsupportedOperationException();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    static abstract class BaseViewHolder extends EventViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, Image image);
    }

    static class NormalViewHolder extends BaseViewHolder {

        /**
         * Set on every bind and read only when an event fires, so a recycled holder reports the
         * item it shows now.
         */
        Image image;

        @Bind(com.rentanex.drivedroid.R.id.title) TextView title;
        @Bind(com.rentanex.drivedroid.R.id.size) TextView size;
        @Bind(com.rentanex.drivedroid.R.id.fileName) TextView fileName;
        @Bind(com.rentanex.drivedroid.R.id.logicalUnitState) ImageHostStatusView logicalUnitState;
        @Bind(com.rentanex.drivedroid.R.id.image) ObservableImageView imageView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public Observable<Event> events() {
            // The mapping runs once per click, so it reads the image field at that moment, not
            // when events() was called.
            Observable<Event> clicks = RxView.clicks(itemView).map(new Func1<Void, Event>() {
                @Override public Event call(Void aVoid) {
                    return new NormalImageClickEvent(image);
                }
            });

            Observable<Event> longClicks = RxView.longClicks(itemView).map(new Func1<Void, Event>() {
                @Override public Event call(Void aVoid) {
                    return new NormalImageLongClickEvent(image);
                }
            });

            // Clicks and long clicks come out of a single stream.
            return Observable.merge(clicks, longClicks);
        }

        @Override public void bind(int position, Image image) {
            this.image = image;

            title.setText(image.getTitle());
            // A null size shows "unknown"; otherwise the raw value is formatted through
            // UserFileSize.
            size.setText(image.getSize() == null ? "unknown" : UserFileSize.fromFileSize(image.getSize().getValue()).toString());
            // Only the last path segment is shown, e.g. "/sdcard/isos/b.iso" becomes "b.iso".
            fileName.setText(new File(image.getPath()).getName());
            logicalUnitState.setImagePath(image.getPath());
            // A null image source is replaced with an EmptyImageSource, so the view always gets a
            // source.
            imageView.setImage(image.getImageSource()  == null ? new EmptyImageSource() : image.getImageSource().getValue());
        }

        public static NormalViewHolder create(ViewGroup parent) {
            // Inflated with attachToRoot false, because the list attaches the row itself.
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.rentanex.drivedroid.paid.R.layout.imagelist_item_layout, parent, false));
        }
    }

}
