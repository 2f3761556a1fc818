/*
 * Starts whatever activity the manifest marks as the launcher, as a device would. It then runs the
 * main looper so that posted work finishes before anything is read. It prints the started class
 * and, when that view exists, the WebView's URL. Finally it draws the decor view into a bitmap and
 * writes it as a PNG.
 */
package com.calvinix.youtux;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the app under Robolectric, its host here: starts the launcher activity that the
 * manifest names, prints it and the page its WebView loaded, and writes a screenshot to target/.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This unchecked cast is why the method suppresses the warning. launch must not be null,
        // so the manifest needs a launcher entry.
        Class<? extends Activity> start =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getClass().getName());
        WebView webView = activity.findViewById(R.id.webView);
        if (webView != null) {
            System.out.println("WebView loaded " + webView.getUrl());
        }
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and createBitmap rejects a zero width or height.
        // setup() must therefore have measured the window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // The quality of 100 has no effect for lossless PNG. The target directory must already
            // exist or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to target/screenshot.png");
    }
}
