package com.rentanex.drivedroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.rentanex.drivedroid.components.create.CreateImageService;
import com.rentanex.drivedroid.components.resize.services.ResizeImageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part that Robolectric leaves out: binding the app's services hands out their own binders. */
public final class Host {

    private Host() {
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
}
