/*
 * Event that carries a support intent builder for whichever listener handles it.
 */
package com.rentanex.drivedroid.components.wizard.events

import com.rentanex.common.events.Event
import com.rentanex.drivedroid.components.support.SupportIntentBuilder

class SupportEvent(val builder: SupportIntentBuilder): Event
