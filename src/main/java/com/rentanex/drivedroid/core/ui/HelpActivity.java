/*
 * Shows the help page in a full-screen WebView under an action bar whose up button returns to the
 * app's main activity.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.rentanex.drivedroid.core.SharedHelper;

public class HelpActivity extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The WebView is built in code and becomes the whole content view, so no layout resource
		// is involved.
		WebView web = new WebView(this);
		web.loadUrl("http://helpsite.example/apps/drivedroid/help.html");
		setContentView(web);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing main
			// activity instead of pushing a second copy of it.
			startActivity(new Intent(this, SharedHelper.instance().getMainActivityClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
