/*
 * Downloads a JSON list of device compatibility entries over HTTP and keeps only those that match
 * the running device. fetchText issues the request, fetchAs parses the body with Gson,
 * fetchDevices fixes the URL and list type, getEntries splits the list into single entries, and
 * getCompatibleEntries filters them with matchesDevice. Matching treats each string field named in
 * VARIABLE_NAMES as a regular expression and tests it against the Build value that getBuildValue
 * picks for that name. An entry matches only when every such field matches.
 */
package com.rentanex.drivedroid.components.wizard.sources;

import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.rentanex.drivedroid.DLog;
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityEntry;
import com.rentanex.drivedroid.components.wizard.data.DeviceCompatibilityList;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class DeviceCompatibilitySource {
	/**
	 * The request is handed to the injected client at once, so the download starts when this
	 * method is called, not when the result is subscribed; the returned Observable wraps the
	 * client's future and emits its single string body.
	 */
	public Observable<String> fetchText(String url) {
		AsyncHttpRequest request = new AsyncHttpRequest(Uri.parse(url), "GET");
		AsyncHttpClient.StringCallback callback = null;
		return Observable.from(httpClient.executeString(request, callback));
	}

	/**
	 * T is not checked against type, so the caller must pass a matching pair, as fetchDevices does
	 * with its TypeToken.
	 */
	public <T> Observable<T> fetchAs(String url, final Type type) {
		return fetchText(url).map(new Func1<String, T>() {
			@Override
			public T call(String text) {
				return gson.fromJson(text, type);
			}
		});
	}

	final AsyncHttpClient httpClient;
	final Gson gson;

	@Inject
	public DeviceCompatibilitySource(AsyncHttpClient httpClient, Gson gson) {
		DLog.log("Created AndroidDeviceInfoSource");
		this.httpClient = httpClient;
		this.gson = gson;
	}

	public Observable<DeviceCompatibilityList> fetchDevices() {
		return fetchAs("https://compat.example/devices.json", new TypeToken<DeviceCompatibilityList>() {}.getType());
	}

	/**
	 * The parsed list is itself the Iterable, so each of its entries is emitted in turn.
	 */
	public Observable<DeviceCompatibilityEntry> getEntries() {
		return fetchDevices().flatMapIterable(new Func1<DeviceCompatibilityList, Iterable<? extends DeviceCompatibilityEntry>>() {
			@Override
			public Iterable<? extends DeviceCompatibilityEntry> call(DeviceCompatibilityList deviceCompatibilityList) {
				return deviceCompatibilityList;
			}
		});
	}

	/**
	 * Each name here has a branch in getBuildValue, so its trailing null is never reached from
	 * matchesDevice.
	 */
	static final String[] VARIABLE_NAMES = {
			"id",
			"display",
			"product",
			"device",
			"board",
			"cpu_abi",
			"cpu_abi2",
			"manufacturer",
			"brand",
			"model",
			"bootloader",
			"hardware",
			"serial",
			"type",
			"tags",
			"fingerprint",
			"user",
			"host",
			"version_sdk",
			"version_release",
			"version_incremental",
			"version_codename",
	};

	public boolean matchesDevice(DeviceCompatibilityEntry entry) {
		for (String item : VARIABLE_NAMES ) {
			Object value = entry.get(item);
			// Only string entries are treated as patterns; anything else is ignored
			if (value != null && value instanceof String) {
				final String regexp = (String) value;
				final String buildValue = getBuildValue(item);

				// Pattern.matches needs the whole build value to match, so "sam" rejects
				// manufacturer "samsung" while "samsung|LGE" accepts "LGE"; keys absent from an
				// entry come back null and are skipped, so an entry with no string fields matches
				// any device.
				if (!Pattern.matches(regexp, buildValue)) {
					return false;
				}
			}
		}

		return true;
	}

	public Observable<DeviceCompatibilityEntry> getCompatibleEntries() {
		return getEntries().filter(new Func1<DeviceCompatibilityEntry, Boolean>() {
			@Override
			public Boolean call(DeviceCompatibilityEntry deviceCompatibilityEntry) {
				return matchesDevice(deviceCompatibilityEntry);
			}
		});
	}

	/**
	 * version_sdk is compared as decimal text, e.g. SDK level 19 becomes "19", which a pattern
	 * like "1[6-9]" matches.
	 */
	static String getBuildValue(String name) {
		return name.equals("id") ? Build.ID :
				name.equals("display") ? Build.DISPLAY :
				name.equals("product") ? Build.PRODUCT :
				name.equals("device") ? Build.DEVICE :
				name.equals("board") ? Build.BOARD :
				name.equals("cpu_abi") ? Build.CPU_ABI :
				name.equals("cpu_abi2") ? Build.CPU_ABI2 :
				name.equals("manufacturer") ? Build.MANUFACTURER :
				name.equals("brand") ? Build.BRAND :
				name.equals("model") ? Build.MODEL :
				name.equals("bootloader") ? Build.BOOTLOADER :
				name.equals("hardware") ? Build.HARDWARE :
				name.equals("serial") ? Build.SERIAL :
				name.equals("type") ? Build.TYPE :
				name.equals("tags") ? Build.TAGS :
				name.equals("fingerprint") ? Build.FINGERPRINT :
				name.equals("user") ? Build.USER :
				name.equals("host") ? Build.HOST :
				name.equals("version_sdk") ? Integer.toString(Build.VERSION.SDK_INT) :
				name.equals("version_release") ? Build.VERSION.RELEASE :
				name.equals("version_incremental") ? Build.VERSION.INCREMENTAL :
				name.equals("version_codename") ? Build.VERSION.CODENAME :
				null;
	}
}
