/*
 * Hosts the device status screen: after dependency injection it inflates the layout, installs its
 * toolbar as the action bar with up navigation, sets a fixed title and applies the keep-screen-on
 * window flag from the injected preferences.
 */
package com.rentanex.drivedroid.components.devices

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.WindowManager
import com.rentanex.common.activities.BaseActivity
import com.rentanex.drivedroid.common.Preferences
import com.rentanex.drivedroid.di.Components
import com.rentanex.drivedroid.paid.R
import javax.inject.Inject

class DeviceStatusActivity : BaseActivity() {

    @Inject
    lateinit var preferences: Preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = Components.getActivityComponent(this)
        // Injection has to run before preferences is read further down, because reading an
        // uninitialized lateinit field throws.
        component.inject(this)

        setContentView(R.layout.devicestatus_activity_layout)
        setSupportActionBar(findViewById<View>(com.rentanex.drivedroid.R.id.toolbar) as Toolbar?)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        title = "DriveDroid - Status"

        // The screen is kept on only while preferences.isKeepWakelock is true; otherwise the flag is
        // cleared explicitly.
        if (preferences.isKeepWakelock) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

}
