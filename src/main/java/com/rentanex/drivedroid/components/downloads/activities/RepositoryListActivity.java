/*
 * Screen that injects its dependencies, shows the repository list layout, sets its toolbar as the
 * action bar with home and up enabled, and titles itself; views come from a lazily built
 * id-to-view cache.
 */
package com.rentanex.drivedroid.components.downloads.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.di.Components;
import com.rentanex.drivedroid.paid.R;

import java.util.HashMap;

public final class RepositoryListActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setContentView, so injected fields are set before the layout's
        // views exist.
        Components.INSTANCE.getActivityComponent(this).inject(this);
        setContentView(R.layout.repository_list_activity_layout);
        setSupportActionBar((Toolbar) findCachedViewById(com.rentanex.drivedroid.R.id.toolbar));
        // getSupportActionBar can return null, hence each null check.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Image repositories");
    }

    @Override
    public View findCachedViewById(int id) {
        // The map is built on first lookup; a null from findViewById is cached but counts as a
        // miss, so that id is searched again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
