/*
 * Shows UsbSystem entries in a RecyclerView and merges every row's clicks into one stream, read
 * through getClickEvents. onCreateViewHolder pipes each new holder's clicks, tagged with that
 * holder, into clickSubject. onBindViewHolder puts the entry at a position into a holder.
 */
package com.rentanex.drivedroid.components.wizard.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rentanex.common.events.ViewHolderClickEvent;
import com.rentanex.drivedroid.components.usb.UsbSystem;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class UsbSystemRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final List<UsbSystem> usbSystems;

    /**
     * A PublishSubject passes on only the clicks that happen after a subscriber attaches; earlier
     * clicks are lost.
     */
    final PublishSubject<ViewHolderClickEvent<UsbSystemViewHolder>>
        clickSubject = PublishSubject.create();

    /**
     * Subscriptions.from folds each new holder's click subscription in with the earlier ones.
     */
    Subscription subscription;

    public UsbSystemRecyclerViewAdapter(List<UsbSystem> usbSystems) {
        this.usbSystems = usbSystems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final UsbSystemViewHolder holder = UsbSystemViewHolder.create(viewGroup);
        // Forward this holder's clicks into the shared click subject
        subscription = Subscriptions.from(
            subscription,
            holder.getClicks()
                .map(new Func1<Void, ViewHolderClickEvent<UsbSystemViewHolder>>() {
                    @Override
                    public ViewHolderClickEvent<UsbSystemViewHolder> call(Void v) {
                        // The event carries the holder rather than a position or an item, so the
                        // receiver reads whichever UsbSystem the holder is bound to at click time.
                        return new ViewHolderClickEvent<>(holder);
                    }
                })
                .subscribe(clickSubject)
        );

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UsbSystem usbSystem = usbSystems.get(position);
        // The cast holds because onCreateViewHolder only ever returns UsbSystemViewHolder.
        UsbSystemViewHolder holder = (UsbSystemViewHolder) viewHolder;
        holder.bindUsbSystem(usbSystem);
    }

    @Override
    public int getItemCount() {
        return usbSystems.size();
    }

    public Observable<ViewHolderClickEvent<UsbSystemViewHolder>> getClickEvents() {
        return clickSubject;
    }
}
