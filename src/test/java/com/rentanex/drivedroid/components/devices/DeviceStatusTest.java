/*
 * Checks DeviceStatusActivity against the device folder that StandIn manages. Before each test,
 * Host.freshProcess runs, StandIn.freshDevice recopies the folder, storage is granted and services
 * are bound. Waits go through StandIn.until, which idles the main looper and polls for up to 60 s.
 * One test hosts an image through UsbService and checks the LUN row and Eject. The other rewrites
 * the gadget's state file and broadcasts USB_STATE to flip the connection icon.
 */
package com.rentanex.drivedroid.components.devices;

import static com.rentanex.drivedroid.StandIn.GADGET;
import static com.rentanex.drivedroid.StandIn.LUN;
import static com.rentanex.drivedroid.StandIn.read;
import static com.rentanex.drivedroid.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanex.drivedroid.Host;
import com.rentanex.drivedroid.R;
import com.rentanex.drivedroid.StandIn;
import com.rentanex.drivedroid.system.usb.UsbService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device status screen on the stand-in phone: the USB connection, each LUN with what it hosts, Eject. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<DeviceStatusActivity> controller;
    private DeviceStatusActivity activity;

    @Before
    public void freshDeviceAndStorageAllowed() throws Exception {
        Host.freshProcess();
        StandIn.freshDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.bindServices();
    }

    @After
    public void closeScreen() {
        // Only tests that built the screen set controller; taking it through pause, stop and
        // destroy ends the screen before the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void listsTheLunWithWhatItHostsAndEjectsIt() throws Exception {
        UsbService.Companion.hostImage(context, "", null, 0, false, false, "/tmp/boot.img", "/tmp/boot.img");
        // Runs the service start that hostImage recorded, so the LUN file is written before the
        // screen opens.
        Host.runStartedServices();

        controller = Robolectric.buildActivity(DeviceStatusActivity.class).setup();
        activity = controller.get();
        // The row's image name comes back from the LUN's file, so this waits until the screen has
        // read the hosted path.
        until("the LUN with its file", () -> text(R.id.image_name).equals("/tmp/boot.img"));
        assertEquals("Mass Storage 1", text(R.id.device_name));
        until("the connection", () -> connectionIcon() == com.rentanex.drivedroid.paid.R.drawable.ic_large_usb);

        // Eject starts a service rather than changing the device at once. The test waits for the
        // start to be recorded, runs it, and then the LUN's file must read as empty.
        row().findViewById(R.id.eject_button).performClick();
        until("UsbService started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Host.runStartedServices();
        assertEquals("", read(LUN + "file"));
        // A row with no eject button is how an empty LUN is shown. row() is tested for null first
        // because the list can be empty between refreshes.
        until("the LUN shown empty", () -> row() != null && row().findViewById(R.id.eject_button) == null);
    }

    @Test
    public void theConnectionIconFollowsTheGadgetsState() throws Exception {
        controller = Robolectric.buildActivity(DeviceStatusActivity.class).setup();
        activity = controller.get();
        until("connected", () -> connectionIcon() == com.rentanex.drivedroid.paid.R.drawable.ic_large_usb);

        // Only the file changes here; the USB_STATE broadcast sent next is what the screen reacts
        // to.
        StandIn.write(GADGET + "state", "DISCONNECTED");
        context.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE"));
        until("disconnected", () -> connectionIcon() == com.rentanex.drivedroid.paid.R.drawable.ic_large_usb_disabled);
    }

    private View row() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Looks only at the first child, and returns null while the list has no rows yet.
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private String text(int id) {
        View row = row();
        TextView view = row == null ? null : row.findViewById(id);
        // Returns an empty string for a missing row or view, so the waits can compare text without
        // null checks.
        return view == null ? "" : view.getText().toString();
    }

    private int connectionIcon() {
        ImageView view = activity.findViewById(R.id.usbconnectionstate);
        // Returns 0 when no drawable is set; otherwise the resource id the drawable was created
        // from, which is compared with the icon ids.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
