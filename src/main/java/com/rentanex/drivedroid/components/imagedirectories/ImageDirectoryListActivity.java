/*
 * Activity that injects its preferences, sets its layout, installs the toolbar as the support
 * action bar with up navigation enabled, and sets its title. View lookups go through getViewById,
 * which stores each findViewById result per resource id in a map created on first use.
 */
package com.rentanex.drivedroid.components.imagedirectories;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.di.Components;
import com.rentanex.drivedroid.paid.R;

import java.util.HashMap;

import javax.inject.Inject;

public final class ImageDirectoryListActivity extends BaseActivity {

  @Inject
  public Preferences preferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection runs before any layout or view work in this method.
    Components.INSTANCE.getActivityComponent(this).inject(this);

    setContentView(R.layout.imagedirectory_list_activity_layout);

    Toolbar toolbar = (Toolbar) this.getViewById(com.rentanex.drivedroid.R.id.toolbar);
    this.setSupportActionBar(toolbar);

    ActionBar actionBar = this.getSupportActionBar();

    // getSupportActionBar can return null, so each setting is guarded.
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
    }

    ActionBar actionBar2 = this.getSupportActionBar();
    if (actionBar2 != null) {
      actionBar2.setDisplayHomeAsUpEnabled(true);
    }

    this.setTitle("Image directories");
  }

  private HashMap viewCache;

  @Override
  public View getViewById(int resid) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    // A stored null counts as a miss, so an id with no matching view is looked up again on every
    // call.
    View view = (View) this.viewCache.get(resid);
    if (view == null) {
      view = findViewById(resid);
      this.viewCache.put(resid, view);
    }
    return view;
  }

}
