/*
 * Issues a request code under which a listener receives an activity result.
 */
package com.rentanex.drivedroid.core.ui;

public interface ActivityResultRegistrar {
	public int registerActivityResult(OnActivityResultListener listener);
}
