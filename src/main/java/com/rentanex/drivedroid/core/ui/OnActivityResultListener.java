/*
 * Receives the result code and data of a routed activity result.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Intent;

public interface OnActivityResultListener {
	void onActivityResult(int resultCode, Intent data);
}
