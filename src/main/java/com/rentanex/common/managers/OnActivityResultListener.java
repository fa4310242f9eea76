/*
 * Callback that receives an activity's result code and the returned Intent.
 */
package com.rentanex.common.managers;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int resultCode, Intent data);
}
