/*
 * Walks the app's start the way a launcher would and records where it ends up. It builds the
 * manifest's launch activity, then follows each activity that the one in front starts, until one
 * starts nothing. It then lays out and draws that last activity's window at 720 by 1280 into
 * target/start/screen.png. Finally it writes the activity's class name and its visible texts to
 * target/start/texts.txt. Services are bound through Host before the first activity is built.
 */
package com.rentanex.drivedroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher would (`mvn test -Dtest=StartApp`; left out of the plain test run): the
 * manifest's launcher activity, then each activity that the one in front starts, and leaves a PNG of the
 * screen in front and its visible texts under target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Host.bindServices();
        Activity front = null;
        // getNextStartedActivity takes the recorded intent off Robolectric's list, so each started
        // activity is followed once. The loop stops on the first activity that starts none, and
        // front is left holding it.
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            front = Robolectric.buildActivity(type, intent).setup().get();
            // Runs tasks posted during setup, so a start made from a posted task is recorded
            // before the next intent is read.
            ShadowLooper.idleMainLooper();
            intent = shadowOf(front).getNextStartedActivity();
        }
        File dir = new File("target/start");
        dir.mkdirs();
        View root = front.getWindow().getDecorView();
        // The view is measured and laid out by hand with EXACTLY specs, so the decor view gets
        // exactly 720 by 1280 whatever display Robolectric emulates, and the bitmap below matches
        // it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first line names the activity in front. After it comes one line per non-empty text,
        // in the order the view tree is walked.
        StringBuilder texts = new StringBuilder(front.getClass().getName()).append('\n');
        collectTexts(root, texts);
        Files.write(new File(dir, "texts.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under a
        // GONE or INVISIBLE parent are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
