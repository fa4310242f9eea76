/*
 * Carries the tapped item together with the view it was shown in.
 */
package com.rentanex.common.events

import android.view.View

data class ItemClickEvent<T>(val item: T, val view: View) : Event
