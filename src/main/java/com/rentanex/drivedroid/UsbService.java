/*
 * Runs USB hosting requests one at a time as an IntentService: startHostImage and startRestore
 * pack parameters into HOST_IMAGE or RESTORE intents, and onHandleIntent passes them to hostImage
 * or restoreLogicalUnit. Before an image is hosted, the previous USB system and mode and each
 * logical unit's file, CD-ROM and read-only flags are stored in the default SharedPreferences.
 * Restoring reads those values back and removes them, and it resets the USB mode only when no
 * other unit still has saved state. Each unit has one ongoing notification for progress and
 * errors, and local broadcasts mark the start and end of every operation.
 */
package com.rentanex.drivedroid;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.rentanex.drivedroid.usb.UsbMode;
import com.rentanex.drivedroid.usb.UsbModes;
import com.rentanex.drivedroid.usb.UsbSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UsbService extends IntentService {
    /**
     * Assigned at the start of every onHandleIntent call; hostImage and restoreLogicalUnit
     * broadcast through it, so they must run only after that assignment.
     */
    LocalBroadcastManager localBroadcastManager;

    /**
     * Static so that every service instance shares one lock: onCreate creates it once, hostImage
     * acquires it and restoreLogicalUnit releases it, possibly in a later instance of the service.
     */
    static PowerManager.WakeLock wakeLock;
    PowerManager powerManager;

    /**
     * The extra keys written here must match the keys that onHandleIntent reads back for
     * HOST_IMAGE.
     */
    public static final void startHostImage(Context context, String system, String mode,
                                            int logicalUnit, boolean readonly, boolean cdrom, String file) {
        context.startService(new Intent(context, UsbService.class).setAction("HOST_IMAGE")
                .putExtra("system", system)
                .putExtra("mode", mode)
                .putExtra("logicalunit", logicalUnit)
                .putExtra("readonly", readonly)
                .putExtra("cdrom", cdrom)
                .putExtra("file", file));
    }

    /**
     * Builds the same RESTORE intent that the hosting notification sends when the user taps it.
     */
    public static final void startRestore(Context context, int logicalUnit) {
        context.startService(new Intent(context, UsbService.class).setAction("RESTORE")
                .putExtra("logicalunit", logicalUnit));
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The name is passed to IntentService, which uses it to name its worker thread.
     */
    public UsbService() {
        super("UsbService");
    }

    public void delay() {
        // Brief pause after handling a request.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // Only the first instance creates the lock, so its held state carries over when the
        // service is destroyed and recreated between requests.
        if (wakeLock == null)
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "drivedroid_usb");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        DLog.log("UsbService received intent: " + intent.toString());

        // Missing extras fall back to unit 0, false flags and null strings, and any action other
        // than these two is ignored.
        if ("HOST_IMAGE".equals(intent.getAction())) {
            hostImage(intent.getStringExtra("system"), intent.getStringExtra("mode"),
                    intent.getIntExtra("logicalunit", 0),
                    intent.getBooleanExtra("readonly", false),
                    intent.getBooleanExtra("cdrom", false),
                    intent.getStringExtra("file"));

            delay();
        } else if("RESTORE".equals(intent.getAction())) {
            restoreLogicalUnit(intent.getIntExtra("logicalunit", 0));

            delay();
        }
    }

    /**
     * A notification id is the unit index plus 500, so each unit has one notification that later
     * calls update in place; for example, unit 2 uses id 502.
     */
    public void showNotification(int lunIndex, Notification.Builder notificationBuilder) {
        Notification notification = notificationBuilder.getNotification();

        DLog.debug("LUN 通知 " + lunIndex + ": " + notification);
        getNotificationManager().notify(lunIndex + 500, notification);
    }

    /**
     * Uses the same index-plus-500 id as showNotification.
     */
    public void cancelNotification(int lunIndex) {
        DLog.debug("取消 LUN 通知 " + lunIndex + ".");
        getNotificationManager().cancel(lunIndex + 500);
    }

    /**
     * Saves the earlier state, empties the unit, changes the mode if needed, sets the CD-ROM and
     * read-only flags, then attaches the remapped image. Each step that fails ends the request
     * with a final notification.
     */
    public void hostImage(String systemId, String modeStr, int lunIndex, boolean readonly, boolean cdrom, String file) {
        localBroadcastManager.sendBroadcast(new Intent().setAction("USB_STATE_CHANGING"));
        final Preferences preferences = new Preferences(this);

        UsbSystem.Definition systemDef = UsbSystem.findDefinitionOrDefault(systemId);
        UsbMode mode = UsbModes.fromString(modeStr);

        DLog.info("UUSB系统接收到挂载映像的请求:: " + systemId + "; " + modeStr + "; " + lunIndex + "; " + readonly + "; " + cdrom + "; " + file);

        // The same builder is reused for every update below, so the title, icon and tap action set
        // here carry into each later notification.
        Notification.Builder builder = new Notification.Builder(this);
        // Tapping the notification sends a RESTORE intent for this unit. The request code is the
        // current time plus the unit index, so each notification gets its own PendingIntent
        // instead of matching an earlier one.
        showNotification(lunIndex,
                builder.setOngoing(true)
                        .setTicker("正在挂载映像在 USB...")
                        .setProgress(0, 0, true)
                        .setContentTitle("挂载映像在 USB")
                        .setContentText("挂载 " + new File(file).getName() + "...")
                        .setContentIntent(PendingIntent.getService(this, (int)System.currentTimeMillis() + lunIndex,
                                new Intent(this, UsbService.class).setAction("RESTORE")
                                        .putExtra("logicalunit", lunIndex),
                                0))
                        .setSmallIcon(com.rentanex.drivedroid.paid.R.drawable.ic_notify_host));
        // Cleared after the first post so that later updates do not show the ticker again.
        builder.setTicker(null);

        // Holds the shared root shell for the whole operation; the finally block releases it on
        // every exit path, including the early returns.
        Reference<RootShell> rootShellRef = RootShell.instance.get();
        List<Exception> warnings = new ArrayList<Exception>();

        // Acquired only when the preference asks for it and the lock is not already held. The
        // 60000 ms timeout lets the lock expire on its own after one minute.
        if (preferences.isKeepWakelock() && wakeLock != null && !wakeLock.isHeld()) {
            DLog.info("正在获取唤醒锁定...");
            wakeLock.acquire(60000);
        }
        else
            DLog.info("无法获取唤醒锁定.");

        try {
            LogicalUnit[] logicalUnits = LogicalUnit.findUnits(RootShell.instance);
            // An index past the units found throws here; the generic catch releases the wake lock
            // and rethrows.
            LogicalUnit lun = logicalUnits[lunIndex];

            final UsbSystem usbSystem = systemDef.createSystem();

            showNotification(lunIndex, builder.setContentText("正在保存之前的状态..."));

            final UsbMode currentMode = usbSystem.getMode();
            // A null mode, which comes from an unrecognised mode string, leaves the mode
            // unchanged, so saveUsbState runs only when the mode will really change.
            final boolean modeChanged = mode != null && !mode.matches(currentMode);


            if (modeChanged)
                saveUsbState(usbSystem, systemDef);

            try {
                // The state is saved before the current image is detached, so the stored file path
                // is the one to reattach on restore.
                saveLogicalUnitState(lunIndex, lun);
            } catch (CommandException e) {
                showNotification(lunIndex, builder.setAutoCancel(true)
                        .setOngoing(false).setProgress(0, 0, false)
                        .setContentText("无法读取 LUN 的状态."));
                return;
            }

            showNotification(lunIndex, builder.setContentText("正在尝试更改映像..."));

            try {
                // Writing an empty path empties the unit, so the flags and the new image are
                // applied to an empty unit; if this fails, the notification says the image may be
                // in use.
                lun.setHostedImage("");
            } catch (CommandException e) {
                showNotification( lunIndex,
                        builder.setAutoCancel(true)
                                .setOngoing(false).setProgress(0, 0, false)
                                .setContentText("无法解锁当前映像. 可能是在使用中."));
                return;
            }

            if (modeChanged) {
                usbSystem.setMode(mode);
            }

            // Whether the unit supports CD-ROM mode is recorded in preferences. Failure to set
            // either flag is only collected as a warning, and hosting continues.
            if (lun.cdromSupport != null) {
                preferences.setCdromSwitching(true);

                try {
                    lun.cdromSupport.set(cdrom);
                } catch (CommandException e) {
                    warnings.add(e);
                }
            }
            else
                preferences.setCdromSwitching(false);

            if (lun.readOnlySupport != null) {
                try {
                    lun.readOnlySupport.set(readonly);
                } catch (CommandException e) {
                    warnings.add(e);
                }
            }


            // The remapped path is the one written to the unit, while the notifications still show
            // the name of the original file.
            File imageFile = Utils.remapEmulatedPath(new File(file));

            try {
                lun.setHostedImage(imageFile.getAbsolutePath());
            } catch (CommandException e) {
                // The exit code of the failed command selects the message: -16, -525 and -22 each
                // have their own text, and any other code is shown as a number.
                int errval = e.result.exitCode;
                String message;

                if (errval == -16) // EBUSY
                    message = "无法弹出当前挂载映像.";
                else if (errval == -525)
                    message = "挂载的映像太小. 请尝试将映像调整到至少 600 KB.";
                else if(errval == -22)
                    message = "映像不是由 kernel 读取.";
                else
                    message = "无法挂载映像. (错误 " + errval + ")";

                showNotification( lunIndex,
                        builder.setAutoCancel(true)
                                .setOngoing(false).setProgress(0, 0, false)
                                .setContentText(message));
                return;
            }

            // All warnings appear together in one long toast, one line per failed flag, after the
            // image has been attached.
            if (warnings.size() > 0) {
                StringBuilder text = new StringBuilder();
                for (Exception warning : warnings)
                    text.append("警告: " + warning.getMessage() + "\n");

                Toast.makeText(this, text.toString(), Toast.LENGTH_LONG).show();
            }

            // On success the notification stays ongoing, so tapping it remains the way to restore
            // the unit.
            showNotification( lunIndex,
                    builder.setProgress(0, 0, false)
                            .setContentText("挂载 " + new File(file).getName() + " 在 " + lun.getTitle() + "."));
        } catch (UsbSystem.UsbModeException e) {
            // After a failed mode switch from saveUsbState or setMode, this shows an error and
            // releases the wake lock; execution then continues to the log and broadcasts after the
            // try block.
            showNotification(lunIndex, builder.setAutoCancel(true)
                    .setOngoing(false).setProgress(0, 0, false)
                    .setContentText("无法更改 USB 模式."));

            e.printStackTrace();

            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
        } catch (Exception e) {
            // Any other exception releases the wake lock and propagates after the finally block
            // has released the shell.
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();

            throw e;
        } finally {
            rootShellRef.destroy();
        }

        DLog.info("USB 系统句柄请求挂载映像.");

        // These broadcasts are skipped on the early returns above and are sent only when the try
        // block completes or a mode error is caught.
        localBroadcastManager.sendBroadcast(new Intent().setAction("IMAGE_HOSTED"));
        localBroadcastManager.sendBroadcast(new Intent().setAction("USB_STATE_CHANGED"));
    }

    /**
     * Releases the wake lock, restores the unit's saved state, and cancels its notification only
     * when the restore succeeds.
     */
    public void restoreLogicalUnit(int lunIndex) {
        DLog.info("USB 服务接收到恢复 LUN 的请求 " + lunIndex + "...");

        localBroadcastManager.sendBroadcast(new Intent().setAction("USB_STATE_CHANGING"));

        // Released first, whether or not the restore succeeds.
        if (wakeLock != null && wakeLock.isHeld()) {
            DLog.info("正在释放唤醒锁定...");
            wakeLock.release();
        }

        Notification.Builder builder = new Notification.Builder(this);
        // Unlike the hosting notification, tapping this progress notification opens MainActivity.
        showNotification(lunIndex,
                builder.setOngoing(true)
                        .setTicker("正在恢复 USB 状态...")
                        .setProgress(0, 0, true)
                        .setContentTitle("挂载映像在 USB")
                        .setContentText("正在恢复 USB 状态...")
                        .setContentIntent(
                                PendingIntent.getActivity(this, (int)System.currentTimeMillis() + lunIndex,
                                        new Intent(this, MainActivity.class), 0))
                        .setSmallIcon(com.rentanex.drivedroid.paid.R.drawable.ic_notify_host));

        Reference<RootShell> shellRef = RootShell.instance.get();
        try {
            // On either failure the notification stays and gains a RESTORE tap action for
            // retrying, and the broadcasts below are skipped.
            restoreLogicalUnitState(lunIndex);
        } catch (LogicalUnitException e) {
            DLog.log("恢复 USB 时出错", e);

            showNotification(lunIndex, builder.setProgress(0, 0, false)
                    .setContentTitle("挂载映像在 USB")
                    .setContentText("驱动器正被 PC 使用.")
                    .setTicker("无法恢复 USB 状态: 此驱动器正被 PC 使用")
                    .setContentIntent(PendingIntent.getService(this,
                            (int)System.currentTimeMillis() + lunIndex,
                            new Intent(this, UsbService.class).setAction("RESTORE")
                                    .putExtra("logicalunit", lunIndex),
                            0)));
            return;
        } catch (UsbSystem.UsbModeException e) {
            DLog.log("恢复 USB 时出错", e);

            showNotification(lunIndex, builder.setProgress(0, 0, false)
                    .setContentTitle("挂载映像在 USB")
                    .setContentText("无法切换 USB 模式.")
                    .setTicker("无法恢复 USB 状态.")
                    .setContentIntent(PendingIntent.getService(this,
                            (int)System.currentTimeMillis() + lunIndex,
                            new Intent(this, UsbService.class).setAction("RESTORE")
                                    .putExtra("logicalunit", lunIndex),
                            0)));
            return;
        } finally {
            shellRef.destroy();
        }

        cancelNotification(lunIndex);

        DLog.info("USB 服务句柄请求恢复 LUN " + lunIndex + ".");

        localBroadcastManager.sendBroadcast(new Intent().setAction("RESTORED"));
        localBroadcastManager.sendBroadcast(new Intent().setAction("USB_STATE_CHANGED"));
    }

    public void saveUsbState(UsbSystem usbSystem, UsbSystem.Definition usbSystemDef) throws UsbSystem.UsbModeException {
        // This code ensures that
        // - If the saved USB system is already saved, but it isn't the current one or
        // the mode is different than the one saved, we need to restore the USB state from before.
        // - If a system hasn't been saved yet, we will save it.

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        DLog.log("正在保存 USB 的状态...");

        // The current mode is compared through its toString, the same form that is stored in
        // savedUsbMode.
        if (prefs.getString("savedUsbSystem", null) != null &&
                (!usbSystemDef.getId().equals(prefs.getString("savedUsbSystem", null)) ||
                        !usbSystem.getMode().toString().equals(prefs.getString("savedUsbMode", null)))) {

            DLog.log("USB 系统/USB 模式更改自上次保存的状态. 恢复之前保存的状态.");
            restoreUsbState();
        }

        // Read again after a possible restoreUsbState, which removes both keys; the current system
        // and its mode, queried after that restore, are then saved. A saved state that still
        // matches is left unchanged, so the oldest state is kept.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        if (prefs.getString("savedUsbSystem", null) == null) {
            DLog.log("保存 USB 系统/USB 模式的状态. ");
            edit.putString("savedUsbSystem", usbSystemDef.getId());
            edit.putString("savedUsbMode", usbSystem.getMode().toString());
        }
        edit.commit();
    }

    /**
     * Only the first save for a unit is kept: while the savedLun flag for that index is true,
     * hosting again leaves the stored file and flags unchanged, so restore returns to the state
     * before the first image. If readHostedImage throws, nothing is committed.
     */
    public void saveLogicalUnitState(int lunIndex, LogicalUnit lun) throws CommandException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();

        if (!prefs.getBoolean("savedLun" + lunIndex, false)) {
            DLog.log("保存 LUN 的状态" + lunIndex + ".");

            edit.putString("savedLun" + lunIndex + "文件", lun.readHostedImage());
            // Units without CD-ROM or read-only support store false for that flag.
            edit.putBoolean("savedLun" + lunIndex + "Cdrom", lun.cdromSupport != null && lun.cdromSupport.isCdrom());
            edit.putBoolean("savedLun" + lunIndex + "只读", lun.readOnlySupport != null && lun.readOnlySupport.isReadOnly());

            edit.putBoolean("savedLun" + lunIndex, true);
        }

        edit.commit();

        logSavedState();
        DLog.log("已保存 USB 的状态.");
    }

    /**
     * Restores one unit from its saved keys and removes them, then restores the USB mode if no
     * other unit still has saved state; if nothing was saved for this unit, the mode check still
     * runs.
     */
    public void restoreLogicalUnitState(int lunIndex) throws UsbSystem.UsbModeException, LogicalUnitException {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor edit = prefs.edit();

        logSavedState();

        List<Exception> warnings = new ArrayList<Exception>();
        LogicalUnit[] logicalUnits = LogicalUnit.findUnits(RootShell.instance);
        LogicalUnit lun = logicalUnits[lunIndex];

        // 如果lun有保存的状态, restore it.
        if (prefs.getBoolean("savedLun" + lunIndex, false)) {
            DLog.log("正在恢复 LUN 的状态 " + lunIndex + "...");

            try {
                // If the unit cannot be emptied, the exception leaves before the commit, so the
                // saved keys remain and a later restore can try again.
                lun.setHostedImage("");
            } catch (CommandException e) {
                throw new LogicalUnitException("无法解锁当前映像.");
            }

            if (lun.cdromSupport != null) {
                try {
                    lun.cdromSupport.set(prefs.getBoolean("savedLun" + lunIndex + "Cdrom", false));
                } catch (CommandException e) {
                    warnings.add(e);
                }
            }

            if (lun.readOnlySupport != null) {
                try {
                    lun.readOnlySupport.set(prefs.getBoolean("savedLun" + lunIndex + "只读", false));
                } catch (CommandException e) {
                    warnings.add(e);
                }
            }

            try {
                // Failure to reattach the saved file is only a warning; the saved keys are still
                // removed.
                lun.setHostedImage(prefs.getString("savedLun" + lunIndex + "文件", null));
            } catch (CommandException e) {
                warnings.add(e);
            }

            edit.remove("savedLun" + lunIndex);
            edit.remove("savedLun" + lunIndex + "文件");
            edit.remove("savedLun" + lunIndex + "Cdrom");
            edit.remove("savedLun" + lunIndex + "只读");

            if (warnings.size() > 0) {
                StringBuilder text = new StringBuilder();
                for (Exception warning : warnings) {
                    DLog.log("警告同时恢复 USB 状态 ", warning);

                    text.append("警告: " + warning.getMessage() + "\n");
                }

                Toast.makeText(this, text.toString(), Toast.LENGTH_LONG).show();
            }

            DLog.log("已恢复 LUN 的状态 " + lunIndex + ".");
        } else {
            DLog.log("不能恢复 LUN 的状态 " + lunIndex + ": 并没有保存的状态.");
        }

        edit.commit();

        logSavedState();

        // 如果成功了, determine if we can restore the USB state: if no other LUNs are in use.
        boolean anyInUse = false;
        // Checks only units below the number found now and skips the unit being restored; for
        // example, restoring unit 0 while savedLun1 is still true leaves the USB mode unchanged.
        for (int i = 0; i < logicalUnits.length; i++) {
            if (i == lunIndex)
                continue;

            if (prefs.getBoolean("savedLun" + i, false)) {
                anyInUse = true;
                break;
            }
        }

        if (!anyInUse) {
            DLog.log("没有其他的 LUN 正在使用. 恢复 USB 的状态...");

            restoreUsbState();
        } else
            DLog.log("另一个 LUN 仍在使用. 不能恢复 USB 状态.");

        logSavedState();
    }

    /**
     * Both keys are removed and committed before the mode is set, so a failed restore is not tried
     * again with the same saved state. If either key is missing, nothing else happens.
     */
    public void restoreUsbState() throws UsbSystem.UsbModeException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedUsbSystemString = prefs.getString("savedUsbSystem", null);
        String savedUsbModeString = prefs.getString("savedUsbMode", null);

        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("savedUsbSystem");
        edit.remove("savedUsbMode");
        edit.commit();

        if (savedUsbSystemString == null || savedUsbModeString == null) {
            DLog.log("没有恢复 USB 状态, 因为保存的状态不可用.");
            return;
        }

        DLog.log("正在恢复 USB 状态...");

        DLog.log("使用 USB 系统 '" + savedUsbSystemString + "' 进行恢复.");

        UsbSystem oldUsbSystem = UsbSystem.createSystem(savedUsbSystemString);

        UsbMode oldUsbMode = oldUsbSystem.parseMode(savedUsbModeString);
        // A saved mode string that the system cannot parse falls back to MTP.
        if (oldUsbMode == null) {
            DLog.warn("保存的 USB 模式无法识别. 假设其是 MTP.");
            oldUsbMode = UsbModes.MTP_MODE;
        }

        try {
            DLog.log("恢复 USB 模式到 " + savedUsbModeString + " (" + oldUsbMode + ")...");
            oldUsbSystem.setMode(oldUsbMode);
        } catch (UsbSystem.UsbModeException e) {
            DLog.error("恢复 USB 状态时出错");

            // Maybe if we were saved in NONE, we aren't supposed to be able to restore :)
            if (oldUsbMode.matches(UsbModes.NONE_MODE)) {
                DLog.log("无法恢复 USB 模式到 '" + savedUsbModeString + "' (" + oldUsbMode + "), " +
                        "但其没有, 它通常是无法更改为无, 所以就忽略它.");
            } else
                throw e;
        }

        DLog.log("已恢复的 USB 状态.");
    }

    /**
     * Only reads preferences: logs the saved system and mode, plus the values of units 0 to 7
     * whose savedLun flag is set.
     */
    public void logSavedState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        DLog.log("当前已保存状态:");
        DLog.log("  USB 系统: " + prefs.getString("savedUsbSystem", null));
        DLog.log("  USB 模式: " + prefs.getString("savedUsbMode", null));

        for (int i = 0; i < 8; i++)
            if (prefs.getBoolean("savedLun" + i, false)) {
                DLog.log("  LUN" + i + ": " +
                        prefs.getString("savedLun" + i + "文件", null) + "; " +
                        prefs.getBoolean("savedLun" + i + "Cdrom", false) + "; " +
                        prefs.getBoolean("savedLun" + i + "只读", false));
            }
    }
}
