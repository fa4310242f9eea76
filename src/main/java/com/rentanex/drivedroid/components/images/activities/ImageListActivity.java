/*
 * Hosts the image list under a toolbar that serves as the support action bar. onCreate sets the
 * layout, injects the activity and installs the toolbar. The list fragment is added only when
 * showListFragment is called.
 */
package com.rentanex.drivedroid.components.images.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.components.images.fragments.ImageListFragment;
import com.rentanex.drivedroid.di.Components;
import com.rentanex.drivedroid.paid.R;

public class ImageListActivity  extends BaseActivity {
    protected Toolbar toolbar;
    /**
     * Guards showListFragment so the fragment is placed at most once per activity instance.
     */
    private boolean listShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelist_activity_layout);
        // Injection happens after setContentView here.
        Components.from(this).inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Only the first call replaces the container's content with a new ImageListFragment, and later
     * calls do nothing. The flag is a plain field, so a new activity instance starts with it false
     * again.
     */
    public void showListFragment() {
        if (!listShown) {
            getSupportFragmentManager().beginTransaction().replace(com.rentanex.drivedroid.R.id.imagelist_fragment, new ImageListFragment()).commit();
            listShown = true;
        }
    }
}
