/*
 * Settings screen that toggles the USB mass storage mode through root shell commands and offers a
 * support email. The checkbox does not store its own value: each change runs setUMSEnabled and
 * then refreshUMSEnabled, which reads sys.usb.state back and sets the box to what the system
 * reports. Activity results are forwarded to an ActivityResultManager so that registered listeners
 * can claim them.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.rentanex.drivedroid.core.R;
import com.rentanex.drivedroid.core.Reference;
import com.rentanex.drivedroid.core.RootNotAvailableException;
import com.rentanex.drivedroid.core.RootShell;
import com.rentanex.drivedroid.core.SharedHelper;

public class PreferencesActivity extends SherlockPreferenceActivity implements ActivityResultRegistrar {
	CheckBoxPreference ums_enabled;

	ActivityResultManager activityResultManager = new ActivityResultManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		addPreferencesFromResource(R.layout.preferences);

		ums_enabled = (CheckBoxPreference) findPreference("ums_enabled");

		refreshUMSEnabled();
		// Returning false stops the preference from saving newValue; the checked state comes only
		// from refreshUMSEnabled's reading of the system.
		ums_enabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean enable = (Boolean) newValue;
				// One reference is held across both calls and released in finally even if either
				// throws.
				Reference<RootShell> ref = RootShell.instance.reference();
				try {
					setUMSEnabled(enable);
					refreshUMSEnabled();
				}
				finally {
					ref.destroy();
				}
				return false;
			}
		});

		Preference sendsupportemail = findPreference("sendsupportemail");

		sendsupportemail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Support.SendSupportEmail(PreferencesActivity.this, "[Enter your problem here]\n");
				return false;
			}
		});
	}

	/**
	 * Disables the checkbox when root is unavailable or getprop fails, otherwise checks it when
	 * mass_storage is among the comma-separated USB functions.
	 */
	void refreshUMSEnabled() {
		Reference<RootShell> ref;
		try {
			ref = RootShell.instance.reference();
		} catch (RootNotAvailableException e) {
			ums_enabled.setEnabled(false);
			return;
		}
		RootShell.Result result = ref.instance().execute("getprop sys.usb.state");
		if ( result.exitCode == 0 ) {
			// Whitespace is removed before splitting, so output "mass_storage,adb" plus a newline
			// gives ["mass_storage", "adb"] and a match, while "mtp,adb" leaves the flag false.
			String[] props = result.output.replaceAll("[ \\t\\r\\n]", "").split(",");
			boolean mass_storage_enabled = false;
			for (int i = 0; i < props.length; i++) {
				mass_storage_enabled = props[i].equals("mass_storage");
				// The break keeps a true result from being overwritten by later entries.
				if (mass_storage_enabled)
					break;
			}
			ums_enabled.setEnabled(true);
			ums_enabled.setChecked(mass_storage_enabled);
		} else {
			Toast.makeText(this, "Could not retrieve USB Mass Storage-setting from system", Toast.LENGTH_SHORT).show();
			ums_enabled.setEnabled(false);
		}
		ref.destroy();
	}

	/**
	 * Chooses mass_storage or mtp, keeping adb when the persistent config already lists it, so
	 * enabling with adb on writes "mass_storage,adb".
	 */
	void setUMSEnabled(boolean enable) {
		Reference<RootShell> ref = RootShell.instance.reference();

		try
		{
			String setConfigValue = enable ? "mass_storage" : "mtp";
			boolean hasAdb = ref.instance().execute("getprop persist.sys.usb.config").output.contains("adb");
			if ( hasAdb )
				setConfigValue += ",adb";
			// Each of the three properties gets the same value; a failing setprop only shows a
			// toast and the remaining properties are still attempted.
			for (String configKey : new String[] {"persist.sys.usb.config", "sys.usb.config", "sys.usb.state"}) {
				RootShell.Result result = ref.instance().execute("setprop "+configKey+" "+setConfigValue);
				if ( result.exitCode != 0 ) {
					Toast.makeText(this, "Could not set '" + configKey + "'", Toast.LENGTH_LONG).show();
				}
			}

			// On enable, the android_usb gadget is switched off, given new ids and functions, then
			// switched back on, so the changes are written while it is disabled.
			if ( enable ) {
				ref.instance().execute("echo 0 > /sys/class/android_usb/android0/enable");
				ref.instance().execute("echo 18d1 > /sys/class/android_usb/android0/idVendor");
				ref.instance().execute("echo 4e21 > /sys/class/android_usb/android0/idProduct");
				ref.instance().execute("echo " + setConfigValue + " > /sys/class/android_usb/android0/functions");
				ref.instance().execute("echo 1 > /sys/class/android_usb/android0/enable");
			}
		}
		finally {
			ref.destroy();
		}

		if (enable)
			Toast.makeText(this, "A reboot is recommended if you notice this is still not working", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			startActivity(new Intent(this, SharedHelper.instance().getMainActivityClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public int registerActivityResult(OnActivityResultListener listener) {
		return this.activityResultManager.registerActivityResult(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the manager does not claim fall through to the default handling.
		if (!this.activityResultManager.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
