package com.rentanex.drivedroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.rentanex.drivedroid.components.create.CreateImageService;
import com.rentanex.drivedroid.components.resize.services.ResizeImageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import rx.schedulers.Schedulers;

/**
 * The host's part that Robolectric leaves out: binding the app's services hands out their own binders, and
 * the services the app started run.
 */
public final class Host {

    private Host() {
    }

    /**
     * Android's DownloadManager answers a query with every column of each download, a new one being pending
     * with its size unknown (-1); Robolectric's own cursor answers few columns. Use with
     * {@code @Config(shadows = Host.DownloadManagerShadow.class)}; it fetches nothing: see finishDownload.
     */
    @Implements(DownloadManager.class)
    public static class DownloadManagerShadow extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
                    DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_MEDIA_TYPE,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP, DownloadManager.COLUMN_MEDIAPROVIDER_URI});
            for (long id : ids == null ? new long[0] : ids) {
                DownloadManager.Request request = getRequest(id);
                if (request == null) continue;
                ShadowRequest download = Shadow.extract(request);
                int status = download.getStatus() == 0 ? DownloadManager.STATUS_PENDING : download.getStatus();
                cursor.addRow(new Object[] {id, String.valueOf(download.getTitle()), download.getDescription() == null ? "" : download.getDescription().toString(),
                        download.getUri().toString(), null, download.getTotalSize() == 0 ? -1L : download.getTotalSize(),
                        status == DownloadManager.STATUS_SUCCESSFUL ? download.getDestination().toString() : null, status, 0,
                        download.getBytesSoFar(), 0L, null});
            }
            return cursor;
        }
    }

    /**
     * Finishes download id as the host's download manager would: the content lands at the request's destination,
     * the download turns successful, and DOWNLOAD_COMPLETE goes to the app that enqueued it.
     */
    public static void finishDownload(long id, byte[] content) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = Shadow.extract(application.getSystemService(DownloadManager.class));
        ShadowDownloadManager.ShadowRequest download = Shadow.extract(manager.getRequest(id));
        Files.write(new File(download.getDestination().getPath()).toPath(), content);
        download.setTotalSize(content.length);
        download.setBytesSoFar(content.length);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        application.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage(application.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    public static void bindServices() {
        bind(CreateImageService.class);
        bind(ResizeImageService.class);
    }

    private static void bind(Class<? extends Service> type) {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(application, type);
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(application, type), service.onBind(intent));
    }

    /**
     * Runs each service the app has started, as Android would: it is created and handed the started intent.
     * An IntentService works on its own thread (the main looper keeps running meanwhile, so what it
     * broadcasts arrives) and is destroyed once it has stopped itself; after 60 s this fails.
     */
    public static void runStartedServices() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            if (!(controller.get() instanceof IntentService)) continue;
            long end = System.currentTimeMillis() + 60_000;
            while (!shadowOf(controller.get()).isStoppedBySelf()) {
                if (System.currentTimeMillis() > end) throw new AssertionError(type.getSimpleName() + " did not finish " + intent);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            controller.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A new process starts without the support library's LocalBroadcastManager or RxPermissions; Robolectric,
     * which gives each test a new Application, keeps each one made in an earlier test (bound to that test's
     * app), so what that app still listens to would get this test's broadcasts. Nor does it end the earlier test's process: its
     * RxJava timers (e.g. the USB state read every 3 s) would keep starting su; they stop here as they would
     * with their process, and this one gets fresh schedulers.
     */
    public static void freshProcess() throws Exception {
        Schedulers.reset();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field permissions = RxPermissions.class.getDeclaredField("instance");
        permissions.setAccessible(true);
        permissions.set(null, null);
    }
}
