// Small replacement for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 line), which no package
// registry serves; only the members the app calls. request() emits true at once when Android has granted
// every permission; otherwise it starts PermissionsActivity, which has Android ask the user, and emits
// whether every permission was granted.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static RxPermissions instance;

    private final Context context;
    /**
     * The requests that wait for the user's answer, by their permissions; a repeated request joins its own.
     * An AsyncSubject also hands the answer to a subscriber that comes after it.
     */
    private final Map<List<String>, AsyncSubject<Boolean>> pending = new HashMap<>();

    private RxPermissions(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context);
        }
        return instance;
    }

    /**
     * Emits true when every permission is granted, false otherwise, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return ask(permissions);
                    }
                }
                return Observable.just(true);
            }
        });
    }

    private synchronized Observable<Boolean> ask(String[] permissions) {
        final List<String> key = Arrays.asList(permissions);
        AsyncSubject<Boolean> answer = pending.get(key);
        if (answer == null) {
            answer = AsyncSubject.create();
            pending.put(key, answer);
            final Intent intent = new Intent(context, PermissionsActivity.class)
                    .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }
        return answer;
    }

    /** Called by PermissionsActivity with Android's answer. */
    void onResult(String[] permissions, int[] grantResults) {
        AsyncSubject<Boolean> answer;
        synchronized (this) {
            answer = pending.remove(Arrays.asList(permissions));
        }
        if (answer == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.onNext(granted);
        answer.onCompleted();
    }
}
