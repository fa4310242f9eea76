/*
 * Row holder for one UsbSystem: it inflates usbsystem_list_item, binds text1, and turns clicks on
 * the whole row view into an Observable. bindUsbSystem records the shown system and sets text1's
 * text and enabled state from its support level.
 */
package com.rentanex.drivedroid.components.wizard.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.rentanex.drivedroid.components.usb.UsbSystem;
import com.rentanex.drivedroid.paid.R;

import rx.Observable;

public class UsbSystemViewHolder extends RecyclerView.ViewHolder {
    @Bind(android.R.id.text1)
    protected TextView text1;

    protected Observable<Void> clicks;

    protected UsbSystem usbSystem;

    public static UsbSystemViewHolder create(ViewGroup parent) {
        return new UsbSystemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.usbsystem_list_item, parent, false));
    }

    public UsbSystemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // The stream is made once per holder, so after recycling the same stream reports clicks
        // for whichever system was bound last.
        clicks = RxView.clicks(view);
    }

    public UsbSystem getUsbSystem() {
        return usbSystem;
    }

    public void bindUsbSystem(UsbSystem usbSystem) {
        this.usbSystem = usbSystem;

        text1.setText(usbSystem.getName());

        // Only systems with a positive support level can be selected
        text1.setClickable(this.usbSystem.getSupportLevel() > 0);
        // A support level of 0 or below turns all three flags off, and 1 or more turns them on;
        // they are reset on every rebind.
        text1.setFocusable(this.usbSystem.getSupportLevel() > 0);
        text1.setEnabled(this.usbSystem.getSupportLevel() > 0);
    }

    public Observable<Void> getClicks() {
        return clicks;
    }
}
