/*
 * Shows one row per logical unit with buttons for loading an image as a writable USB disk, a
 * read-only USB disk or a CD-ROM drive, and returns the pressed choice to the caller as an
 * activity result. onCreate injects dependencies, puts a help button beside the window title,
 * reads pixel sizes and subscribes to the store's logical units, which are mapped to view models,
 * gathered into one list and passed on the main thread to showLogicalUnits. Each enabled button
 * carries a ButtonResult tag that onClick turns into the result Intent and onLongClick shows as a
 * toast.
 */
package com.rentanex.drivedroid.components.logicalunit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentanex.common.activities.BaseActivity;
import com.rentanex.drivedroid.common.DLog;
import com.rentanex.drivedroid.common.Preferences;
import com.rentanex.drivedroid.common.Utils;
import com.rentanex.drivedroid.components.help.HelpActivity;
import com.rentanex.drivedroid.di.Components;
import com.rentanex.drivedroid.paid.R;
import com.rentanex.drivedroid.ui.GuiBuilder;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class LogicalUnitListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Pixel sizes taken from dimension resources in onCreate; they size rows, button widths and
	 * the 1 px dividers built by the helper methods.
	 */
	int smallButtonWidth;
	int listPreferredItemHeight;
	int paddingLarge;
	int paddingSmall;

	/**
	 * Root content view; showLogicalUnits appends its scrolling list and selects child index 1,
	 * the slot after the content created in onCreate.
	 */
	ViewFlipper viewFlipper;

	@Inject
	LogicalUnitStore logicalUnitStore;

	@Inject
	Preferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection has to run before logicalUnitStore and preferences are used below.
		Components.from(this).inject(this);

		GuiBuilder guiBuilder = new GuiBuilder(this);
		{
			// When the window exposes a title view inside a ViewGroup, it is swapped in place for
			// a horizontal row of title, spacer and help button; otherwise the title is left as it
			// is.
			View title = findViewById(android.R.id.title);
			if (title != null) {
				ViewParent parent = title.getParent();
				if (parent instanceof ViewGroup) {
					ViewGroup parentGroup = (ViewGroup) parent;
					int titleIndex = parentGroup.indexOfChild(title);

					LinearLayout wrapper = guiBuilder.horizontalLayout();
					wrapper.setGravity(Gravity.CENTER_VERTICAL);
					wrapper.setLayoutParams(title.getLayoutParams());

					// The wrapper has taken the title's old layout params and will be added at its
					// old index; the title must leave its parent first, because Android rejects
					// adding a view that already has a parent.
					parentGroup.removeView(title);
					title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

					wrapper.addView(title);
					wrapper.addView(createSpacer());

					ImageView helpButton = createButton(R.drawable.ic_action_help, null);
					helpButton.setMinimumWidth(smallButtonWidth);
					final BaseActivity activity = this;
					// This listener replaces the activity listener set in createButton, so onClick
					// never sees this button's null tag.
					helpButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.startActivity(new Intent(activity, HelpActivity.class).putExtra("section", "host_image"));
						}
					});
					helpButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
					wrapper.addView(helpButton);

					parentGroup.addView(wrapper, titleIndex);
				}
			}
		}
		listPreferredItemHeight = getResources().getDimensionPixelSize(R.dimen.listPreferredItemHeight);
		smallButtonWidth = getResources().getDimensionPixelSize(R.dimen.smallButtonWidth);
		paddingLarge = getResources().getDimensionPixelSize(R.dimen.padding_large);
		paddingSmall = getResources().getDimensionPixelSize(R.dimen.padding_small);

		viewFlipper = guiBuilder.flipper(guiBuilder.centered(guiBuilder.horizontalLayout()));
		setContentView(viewFlipper);
		setTitle("Host image");

		// toList emits one list only after the store's observable completes, so the rows are built
		// once from all units; observeOn moves that work to the main thread, where views must be
		// created.
		logicalUnitStore.getLogicalUnits()
			.map(new Func1<LogicalUnit, LogicalUnitViewModel>() {
				@Override
				public LogicalUnitViewModel call(LogicalUnit logicalUnit) {
					LogicalUnitViewModel model = new LogicalUnitViewModel();
					model.title = logicalUnit.getTitle();
					model.path = logicalUnit.getPath();
					// Only whether a file and a CD-ROM file exist is kept; these flags decide
					// which buttons are enabled.
					model.hasFile = logicalUnit.getFile() != null;
					model.hasCdromFile = logicalUnit.getCdromFile() != null;
					return model;
				}
			})
			.toList()
			.observeOn(AndroidSchedulers.mainThread())
			.compose(this.<List<LogicalUnitViewModel>>bindToLifecycle())
			.subscribe(new Action1<List<LogicalUnitViewModel>>() {
				@Override
				public void call(List<LogicalUnitViewModel> logicalUnitViewModels) {
					DLog.log("logicalUnitViewModels: " + logicalUnitViewModels);
					showLogicalUnits(logicalUnitViewModels);
				}
			});

	}

	/**
	 * Builds one row per view model, then tops the list with a header and divider, wraps it in a
	 * ScrollView and shows it; row index i goes into each ButtonResult.
	 */
	public void showLogicalUnits(List<LogicalUnitViewModel> logicalUnitViewModels) {
		boolean hasHardcodedCdrom = preferences.hasHardcodedCdrom();

		LinearLayout list = new LinearLayout(this);
		list.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		list.setOrientation(LinearLayout.VERTICAL);

		// Set when at least one row gets an enabled button of that kind, deciding which header
		// labels appear; with an empty list all stay false and the header holds only the hosting
		// unit label.
		boolean readWriteUSB = false;
		boolean readOnlyUSB = false;
		boolean cdrom = false;

		for (int i = 0; i < logicalUnitViewModels.size(); i++) {
			LogicalUnitViewModel lun = logicalUnitViewModels.get(i);
			LinearLayout lunView = new LinearLayout(this);
			lunView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listPreferredItemHeight));

			lunView.setMinimumHeight(listPreferredItemHeight);
			lunView.setGravity(Gravity.CENTER_VERTICAL);
			lunView.setOrientation(LinearLayout.HORIZONTAL);

			TextView lunTitle = new TextView(this);
			lunTitle.setText(lun.title);
			lunTitle.setPadding(paddingLarge, 0, 0, 0);
			lunTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			lunTitle.setGravity(Gravity.CENTER_VERTICAL);
			lunView.addView(lunTitle);
			lunView.addView(createSpacer());


			// Writable USB needs no hardcoded CD-ROM, read-only USB also needs hasFile, CD-ROM
			// needs a hardcoded CD-ROM or hasCdromFile. E.g. hardcoded false, hasFile true,
			// hasCdromFile false enables the first two only; hardcoded true enables only CD-ROM.
			if (!hasHardcodedCdrom) {
				lunView.addView(createButton(R.drawable.ic_action_usbrw, new ButtonResult("Load image as writable USB disk on " + lun.title, i, lun, false, false)));
				readWriteUSB = true;
			} else {
				// Disabled buttons keep the same width and layout, so every row has three button
				// slots.
				lunView.addView(createDisabledButton(R.drawable.ic_action_usbrw));
			}
			lunView.addView(createSpacer());

			if (!hasHardcodedCdrom && lun.hasFile) {
				lunView.addView(createButton(R.drawable.ic_action_usbro, new ButtonResult("Load image as read-only USB disk on " + lun.title, i, lun, true, false)));
				readOnlyUSB = true;
			} else {
				lunView.addView(createDisabledButton(R.drawable.ic_action_usbro));
			}

			lunView.addView(createSpacer());

			if (hasHardcodedCdrom || lun.hasCdromFile) {
				// The CD-ROM choice is always marked read-only as well.
				lunView.addView(createButton(R.drawable.ic_action_cdrom, new ButtonResult("Load image as CD-rom drive on " + lun.title, i, lun, true, true)));
				cdrom = true;
			} else {
				lunView.addView(createDisabledButton(R.drawable.ic_action_cdrom));
			}

			list.addView(lunView);
		}

		LinearLayout columnsView = new LinearLayout(this);
		columnsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		columnsView.setGravity(Gravity.CENTER_VERTICAL);
		columnsView.setOrientation(LinearLayout.HORIZONTAL);

		TextView lunTitle = new TextView(this);
		lunTitle.setText("Hosting unit");
		lunTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lunTitle.setGravity(Gravity.CENTER);
		columnsView.addView(lunTitle);

		// Each label gets smallButtonWidth, the minimum width of the row buttons, and is preceded
		// by a divider one third of a row high, e.g. 16 px for a 48 px row.
		if (readWriteUSB) {
			TextView columnLabel = new TextView(this);
			columnLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			columnLabel.setWidth(smallButtonWidth);
			columnLabel.setGravity(Gravity.CENTER);
			columnLabel.setText("Writable USB");
			columnsView.addView(createDivider(listPreferredItemHeight / 3));
			columnsView.addView(columnLabel);
		}

		if (readOnlyUSB) {
			TextView columnLabel = new TextView(this);
			columnLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			columnLabel.setWidth(smallButtonWidth);
			columnLabel.setGravity(Gravity.CENTER);
			columnLabel.setPadding(0, 0, 0, 0);
			columnLabel.setText("Read-only USB");
			columnsView.addView(createDivider(listPreferredItemHeight / 3));
			columnsView.addView(columnLabel);
		}

		if (cdrom) {
			TextView columnLabel = new TextView(this);
			columnLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			columnLabel.setWidth(smallButtonWidth);
			columnLabel.setGravity(Gravity.CENTER);
			columnLabel.setText("CD-ROM");
			columnsView.addView(createDivider(listPreferredItemHeight / 3));
			columnsView.addView(columnLabel);
		}

		// Header and divider are inserted at indexes 0 and 1 after the loop, pushing the unit rows
		// below them.
		list.addView(columnsView, 0);
		list.addView(createHorizontalDivider(), 1);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.addView(list);

		viewFlipper.addView(scrollView);
		viewFlipper.setDisplayedChild(1);
	}

	/**
	 * Divides before multiplying, so a 50 px row gives 50 / 3 = 16, then a 32 px separator.
	 */
	private View createSpacer() {
		return createDivider((listPreferredItemHeight / 3) * 2);
	}

	/**
	 * A 1 px wide, zero-weight gray bar of the given height, placed between items of a horizontal
	 * row.
	 */
	private View createDivider(int height) {
		View divider = new View(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(1, height, 0));
		divider.setBackgroundResource(android.R.color.darker_gray);
		return divider;
	}

	private View createHorizontalDivider() {
		View divider = new View(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 0));
		divider.setBackgroundResource(android.R.color.darker_gray);
		return divider;
	}

	/**
	 * The tag holds the ButtonResult that onClick and onLongClick read back from the view.
	 */
	private ImageView createButton(int icon, ButtonResult result) {
		ImageView button = new ImageView(this);
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		button.setMinimumWidth(smallButtonWidth);
		button.setImageResource(icon);
		button.setClickable(true);
		button.setFocusable(true);
		button.setTag(result);
		button.setOnClickListener(this);
		// Long-press is wired only when a result exists, since onLongClick reads the description
		// from the tag.
		if (result != null) {
			button.setOnLongClickListener(this);
		}
		Utils.applyStyle(this, button);
		return button;
	}

	/**
	 * Non-interactive placeholder with no tag or listeners, drawn at half opacity.
	 */
	private ImageView createDisabledButton(int icon) {
		ImageView button = new ImageView(this);
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
		button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		button.setMinimumWidth(smallButtonWidth);
		button.setImageResource(icon);
		button.setClickable(false);
		button.setFocusable(false);
		button.setEnabled(false);
		button.setAlpha(0.5f);
		Utils.applyStyle(this, button);
		return button;
	}

	@Override
	public void onClick(View v) {
		// The result Intent reports the row index, the unit path and the read-only and CD-ROM
		// flags, and finish returns control to the caller.
		ButtonResult result = ((ButtonResult)v.getTag());
		setResult(Activity.RESULT_OK,
			new Intent("chooselunresult")
				.putExtra("logicalunit", result.logicalUnitIndex)
				.putExtra("unit", result.unit.path)
				.putExtra("readonly", result.readOnly)
				.putExtra("cdrom", result.cdrom)
		);
		finish();
	}

	@Override
	public boolean onLongClick(View v) {
		ButtonResult result = ((ButtonResult)v.getTag());
		Toast.makeText(this, result.description, Toast.LENGTH_LONG).show();
		// Returning true consumes the long press, so the click handler does not also fire and
		// close the screen.
		return true;
	}

	/**
	 * Plain data copied from a LogicalUnit for building one row.
	 */
	class LogicalUnitViewModel {
		public String title;
		public String path;
		public boolean hasFile;
		public boolean hasCdromFile;
	}

	/**
	 * Choice attached to one button: toast text, row index, unit, and the read-only and CD-ROM
	 * flags that onClick sends back.
	 */
	class ButtonResult {
		public String description;
		public int logicalUnitIndex;
		public LogicalUnitViewModel unit;
		public boolean readOnly;
		public boolean cdrom;

		public ButtonResult(String description, int logicalUnitIndex, LogicalUnitViewModel unit, boolean readOnly, boolean cdrom) {
			this.description = description;
			this.logicalUnitIndex = logicalUnitIndex;
			this.unit = unit;
			this.readOnly = readOnly;
			this.cdrom = cdrom;
		}
	}
}
