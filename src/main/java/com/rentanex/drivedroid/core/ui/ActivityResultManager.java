/*
 * Maps request codes to one-shot listeners. Registering hands out 0, 1, 2 and so on, and a
 * matching result is delivered once and then forgotten.
 */
package com.rentanex.drivedroid.core.ui;

import android.content.Intent;
import android.util.SparseArray;

public class ActivityResultManager implements ActivityResultRegistrar {
	
	SparseArray<OnActivityResultListener> activityResults = new SparseArray<OnActivityResultListener>();
	int newRequestCode = 0;
	 
	public int registerActivityResult(OnActivityResultListener listener){
		int requestCode = newRequestCode;
		newRequestCode++;
		activityResults.append(requestCode, listener);
		return requestCode;
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		OnActivityResultListener listener = activityResults.get(requestCode);
		if (listener != null)
		{
			// The listener is removed before its callback runs, so a repeated result with the same
			// code returns false.
			activityResults.remove(requestCode);
			listener.onActivityResult(resultCode, data);
			return true;
		}
		return false;
	}
	
}
