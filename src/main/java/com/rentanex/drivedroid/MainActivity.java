/*
 * Activity adding a lazily built cache of views found by id.
 */
package com.rentanex.drivedroid;

import android.view.View;

import com.rentanex.drivedroid.ui.BaseMainActivity;

import java.util.HashMap;

public final class MainActivity extends BaseMainActivity {
    /**
     * Built on first lookup; keys are boxed view ids.
     */
    private HashMap viewCache;

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null result is stored, yet the id is searched again on each later call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
