/*
 * Switches a ViewSwitcher from the list layout between child 0, shown by showListView, and a
 * replaceable child 1, such as a waiting view with a message.
 */
package com.rentanex.drivedroid.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.rentanex.drivedroid.core.R;

public abstract class BaseListActivity extends SherlockListActivity
{
	ViewSwitcher viewSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		setContentView(R.layout.list);
		// Subclasses must call super.onCreate first, because every show method uses this field.
		viewSwitcher = (ViewSwitcher)findViewById(R.id.viewSwitcher);
	}
	
	public void showWaitingView(String text)
	{
		View v = View.inflate(this, R.layout.waiting, null);
		((TextView)v.findViewById(R.id.text)).setText(text);
		
		showAlternativeView(v);
	}

	public void showListView()
	{
		// Drops the alternative view so the switcher never keeps a stale second child.
		if (viewSwitcher.getChildCount() > 1)
			viewSwitcher.removeViewAt(1);
		
		viewSwitcher.setDisplayedChild(0);
	}
	
	public void showAlternativeView(View view)
	{
		// Removing any previous alternative first keeps at most two children, so the new view
		// always lands at index 1.
		if (viewSwitcher.getChildCount() > 1)
			viewSwitcher.removeViewAt(1);
		
		viewSwitcher.addView(view);
		viewSwitcher.setDisplayedChild(1);
	}
	
	public void showAlternativeView(int resourceId)
	{
		View v = View.inflate(this, resourceId, null);
		
		showAlternativeView(v);
	}

}
