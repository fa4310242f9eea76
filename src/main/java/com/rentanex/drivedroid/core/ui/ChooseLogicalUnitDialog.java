/*
 * Dialog that attaches one image to a USB logical unit in a chosen mode. onCreate enumerates units
 * under a root reference and builds a scrolling list with one row per unit. Each row has the
 * unit's title and a read-write button, plus read-only and CD-ROM buttons when the image is not
 * empty and the unit supports them. Each button carries a ButtonResult. onClick resets the unit,
 * applies the flags, sets the image file and dismisses the dialog, which in BaseMainActivity
 * triggers a forced refresh.
 */
package com.rentanex.drivedroid.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentanex.drivedroid.core.ImageFile;
import com.rentanex.drivedroid.core.LogicalUnit;
import com.rentanex.drivedroid.core.R;
import com.rentanex.drivedroid.core.Reference;
import com.rentanex.drivedroid.core.RootShell;
import com.rentanex.drivedroid.core.Utils;

public class ChooseLogicalUnitDialog extends Dialog implements View.OnClickListener {
	private ImageFile file;


	public ChooseLogicalUnitDialog(final Context context, final ImageFile file) {
		super(context);
		this.file = file;
	}


	/**
	 * Row height in pixels, read in onCreate before any row, separator or button is built, since
	 * all of them are sized from it.
	 */
	int listPreferredItemHeight;
	int padding_medium;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		final Context context = getContext();

		listPreferredItemHeight = context.getResources().getDimensionPixelSize(R.dimen.listPreferredItemHeight);
		padding_medium = context.getResources().getDimensionPixelSize(R.dimen.padding_large);

		final LinearLayout list = new LinearLayout(context);
		list.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		list.setOrientation(LinearLayout.VERTICAL);
		
		boolean first = true;

		// Units are enumerated again here rather than taken from BaseMainActivity's cache, and
		// finally releases the root reference even if enumeration throws.
		final Reference<RootShell> root = RootShell.instance.reference();
		try {
			for (final LogicalUnit lun : LogicalUnit.getLogicalUnits(RootShell.instance)) {
				// A horizontal separator goes before every row except the first.
				if (first)
					first = false;
				else
					list.addView(createHorizontalSeparator());

				final LinearLayout lunView = new LinearLayout(context);
				lunView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, listPreferredItemHeight));
				lunView.setMinimumHeight(listPreferredItemHeight);
				lunView.setGravity(Gravity.CENTER_VERTICAL);
				lunView.setOrientation(LinearLayout.HORIZONTAL);

				final TextView lunTitle = new TextView(context);
				lunTitle.setText(lun.getTitle());
				lunTitle.setTextAppearance(context, android.R.style.TextAppearance_Large);
				lunTitle.setPadding(padding_medium, 0, 0, 0);
				lunTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1));
				lunTitle.setGravity(Gravity.CENTER_VERTICAL);

				lunView.addView(lunTitle);

				lunView.addView(createVerticalSeparator());

				// The read-write button is offered for every unit, including when the image is
				// empty.
				lunView.addView(createButton(R.drawable.ic_action_usbrw, new ButtonResult(lun, false, false)));
				
				// Read-only and CD-ROM modes are offered only for a non-empty image on a unit that
				// has the matching support object.
				if(!file.isEmpty() && lun.readOnlySupport != null) {
					lunView.addView(createVerticalSeparator());
					lunView.addView(createButton(R.drawable.ic_action_usbro, new ButtonResult(lun, true, false)));
				}
				
				if(!file.isEmpty() && lun.cdromSupport != null) {
					lunView.addView(createVerticalSeparator());
					lunView.addView(createButton(R.drawable.ic_action_cdrom, new ButtonResult(lun, true, true)));
				}

				list.addView(lunView);
			}
		} finally {
			root.destroy();
		}
		
		final ScrollView s = new ScrollView(context);
		s.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		s.addView(list);

		setContentView(s);
		setTitle("Host image");
	}
	
	
	private View createVerticalSeparator() {
		final View r = new View(getContext());
		// Integer arithmetic truncates height / 3 before doubling, so a 64-pixel row gives 21 * 2
		// = 42 pixels.
		r.setLayoutParams(new LinearLayout.LayoutParams(1, listPreferredItemHeight / 3*2, 0));
		r.setBackgroundResource(android.R.color.darker_gray);
		return r;
	}
	
	
	private View createHorizontalSeparator() {
		final View r = new View(getContext());
		r.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1, 0));
		r.setBackgroundResource(android.R.color.darker_gray);
		return r;
	}
	
	
	private View createButton(final int icon, final ButtonResult result) {
		final ImageView b = new ImageView(getContext());
		b.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 0));
		b.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		b.setMinimumWidth(listPreferredItemHeight);

		b.setImageResource(icon);

		b.setClickable(true);
		b.setFocusable(true);
		b.setTag(result);

		b.setOnClickListener(this);

		// Resolves the theme's selectable-item background for touch feedback; the TypedArray is
		// recycled once the drawable is taken.
		final TypedArray arr = getContext().obtainStyledAttributes(new int[] {R.attr.selectableItemBackground});
		Utils.setBackground(b, arr.getDrawable(0));
		
		arr.recycle();

		return b;
	}


	@Override
	public void onClick(final View view) {
		final Context context = getContext();

		final ButtonResult result = (ButtonResult)view.getTag();
		final LogicalUnit unit = result.unit;

		// Uses the unit's own root shell reference, held through every write and released in
		// finally.
		final Reference<RootShell> root = unit.root.reference();
		try {

			// Resetting comes first; if it fails, a toast shows and the method returns before any
			// flag change and without dismissing the dialog.
			try {
				unit.setFile("");
			} catch (Exception e) {
				Toast.makeText(context, "Failed to reset logical unit. Try unplugging USB.", Toast.LENGTH_LONG).show();
				return;
			}

			// A flag failure only shows a toast and continues, so the file can still be set while
			// the previous flag value remains.
			if (unit.readOnlySupport != null) {
				try {
					unit.readOnlySupport.setReadOnly(result.readOnly);
				} catch (Exception e) {
					Toast.makeText(context, "Failed to set readonly-status.",
							Toast.LENGTH_LONG).show();
				}
			}

			if (unit.cdromSupport != null) {
				try {
					unit.cdromSupport.setCdrom(result.cdrom);
				} catch (Exception e) {
					Toast.makeText(context, "Failed to set cdrom-status.",
							Toast.LENGTH_LONG).show();
				}
			}

			try {
				// A failure here is reported, but the dialog still dismisses and the list is
				// refreshed.
				unit.setFile(file.path);
			} catch (Exception e) {
				Toast.makeText(context, "Failed to set logical unit file.", Toast.LENGTH_LONG).show();
			}
		} finally {
			root.destroy();
		}

		dismiss();
	}
	
	
	/**
	 * Mode requested by one button: read-write (false, false), read-only (true, false) or CD-ROM
	 * (true, true).
	 */
	class ButtonResult {
		public LogicalUnit unit;

		public boolean readOnly;
		public boolean cdrom;

		public ButtonResult(final LogicalUnit unit, final boolean readOnly, final boolean cdrom) {
			this.unit = unit;
			this.readOnly = readOnly;
			this.cdrom = cdrom;
		}
	}
	
}
