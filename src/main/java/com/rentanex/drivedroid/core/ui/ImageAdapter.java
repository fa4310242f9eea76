/*
 * Feeds a list view with one row per image file, each row showing the file's display name and a
 * strip of icons, one per logical unit. A unit whose file path matches the row's image path,
 * ignoring case, shows its own icon; every other unit shows a dot, so the strip marks which units
 * currently use that image.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanex.drivedroid.core.ImageFile;
import com.rentanex.drivedroid.core.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	Context context;
	List<ImageFile> list;
	List<LogicalUnit> logicalUnits;

	/**
	 * Pairs a file path with the drawable resource shown when a row's image is that file.
	 */
	public static class LogicalUnit {
		public String file;
		public int icon;

		public LogicalUnit(String file, int icon) {
			this.file = file;
			this.icon = icon;
		}
	}

	public ImageAdapter(Context context, List<ImageFile> list, List<LogicalUnit> logicalUnits) {
		this.context = context;
		this.list = list;
		this.logicalUnits = logicalUnits;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageFile image = list.get(position);

		View item = View.inflate(context, R.layout.imagefilerow, null);

		LinearLayout unitcontainer = (LinearLayout) item.findViewById(R.id.unitcontainer);
		TextView titleView = (TextView) item.findViewById(R.id.text1);

		// Icons are added in logicalUnits order, so slot i of every row refers to the same unit.
		for (int i = 0; i < logicalUnits.size(); i++)
		{
			LogicalUnit logicalUnit = logicalUnits.get(i);

			ImageView unitIcon = new ImageView(context);
			if (logicalUnit.file.equalsIgnoreCase(image.path))
			{
				unitIcon.setImageResource(logicalUnit.icon);
			}
			else
			{
				unitIcon.setImageResource(R.drawable.ic_action_dot);
			}

			unitcontainer.addView(unitIcon);
		}

		titleView.setText(image.displayName);
		return item;
	}
}
