/*
 * Runs as a program outside the normal test run. main starts StaffPortalServer, passes its base
 * URL in the api.base.url system property, runs launch through JUnitCore and stops the server
 * whether or not the run throws. launch builds SplashActivity and builds the screen named by the
 * intent the splash starts, then prints that screen's visible texts and draws its decor view into
 * a PNG. The exit code is 0 only when the run succeeds.
 */
package androidapp.app.hrsparrow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import staffportal.StaffPortalServer;

/**
 * Starts the app as a person would, with Robolectric as the device: the server stand-in on a free
 * local port, the launcher activity and the screen it leads to, whose texts are printed and whose
 * picture is written to target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, so the runner sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Port 0 leaves the choice of a free port to the system; baseUrl then reports the chosen
        // one.
        StaffPortalServer server = StaffPortalServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        Result result;
        try {
            // Failing tests do not throw here; their failures come back in the Result and are
            // printed below.
            result = JUnitCore.runClasses(StartApp.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Portal.startFirebase();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash's start request is only recorded, not run, so the next screen is built
            // here from that intent, extras included.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Class<? extends Activity> screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            // Idling runs posted work, such as layout and data callbacks, before texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screenClass.getSimpleName());
            View root = screen.getWindow().getDecorView();
            print(root);
            // The size comes from the laid-out decor view: 360 by 640 dp at xhdpi, which is twice
            // the dp count, gives a 720 by 1280 pixel bitmap.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            Portal.stopFirebase();
        }
    }

    private static void print(View view) {
        // Walks the tree depth first and skips a hidden view together with its whole subtree. An
        // empty EditText prints its hint in brackets, any other text view prints its text, and an
        // empty result prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
