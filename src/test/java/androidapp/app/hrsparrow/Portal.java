package androidapp.app.hrsparrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import staffportal.StaffPortalServer;

/**
 * Shared by the tests: one server stand-in for all of them, the app pointed at it, waits for
 * Retrofit's callbacks on the paused main looper, and the steps that put a user where a screen's
 * test starts.
 */
public final class Portal {
    private static StaffPortalServer server;
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** A candidate known to the server: its credentials and ids. */
    public static final class Candidate {
        public String mobile, aadhar, password, id, token;
    }

    public static synchronized StaffPortalServer server() {
        if (server == null) {
            server = StaffPortalServer.start(0);
        }
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** Points the app at a local port where nothing listens, as when the network is down; start() undoes it. */
    public static void offline() {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** No dialog that a screen showed is still on screen. */
    public static boolean dialogsClosed() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** Runs the main looper until the condition holds, failing after 15 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that the given one started next, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static <T extends Activity> T waitForNext(Activity from, Class<T> expected) {
        waitFor(expected.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    public static <T extends Activity> T start(Class<T> activity) {
        server();
        return Robolectric.buildActivity(activity).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the text field of a TextInputLayout. */
    public static void fill(Activity activity, int layout, String text) {
        ((TextInputLayout) activity.findViewById(layout)).getEditText().setText(text);
    }

    /** Opens Home and waits until its request has stored the given value. */
    public static void homeStored(String key, String value) {
        start(MainActivity.class);
        waitFor("home " + key + "=" + value, () -> value.equals(prefs().getString(key, null)));
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        }
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /** Firebase's init provider, which Robolectric does not start from the manifest. */
    public static void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "androidapp.app.hrsparrow.firebaseinitprovider");
    }

    public static void stopFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** A new, unused mobile number and Aadhar number. */
    public static Candidate fresh() {
        int n = NEXT.incrementAndGet();
        Candidate c = new Candidate();
        c.mobile = String.format("9%09d", n);
        c.aadhar = String.format("5%011d", n);
        c.password = "secret" + n;
        return c;
    }

    /** A verified candidate, signed up at the server the way the app's sign-up form does it. */
    public static Candidate registered() {
        Candidate c = fresh();
        String body = post("register", "candidate_name", "Asha Verma", "father_name", "Ravi Verma", "gender", "FEMALE",
                "qualification", "Matric", "marital_status", "Unmarried", "adhar_number", c.aadhar, "contact_num", c.mobile,
                "house_no", "12", "tehsil", "Sadar", "thana", "Kotwali", "post_office", "Civil Lines", "district", "Agra",
                "state", "Uttar Pradesh", "pincode", "282001", "address", "12 Civil Lines", "current_address", "12 Civil Lines",
                "password", c.password, "date_of_birth", "01-02-1995", "device_id", "test", "device_type", "1");
        c.id = field(body, "candidate_id");
        c.token = field(body, "candidate_token");
        post("verify_otp", "candidate_token", c.token, "otp", server().lastOtp(c.mobile));
        return c;
    }

    /** A verified candidate logged in through the app's own login screen; Home is not opened. */
    public static Candidate loggedIn() {
        Candidate c = registered();
        NewLoginActivity login = start(NewLoginActivity.class);
        type(login, R.id.mobilenumber, c.mobile);
        type(login, R.id.reg_password_et, c.password);
        click(login, R.id.loginbutton);
        waitFor("login", () -> prefs().getBoolean("loginCheck", false));
        return c;
    }

    /** Sets home fields of a candidate as the portal's staff would. */
    public static void staff(Candidate c, Map<String, String> fields) {
        server().staffSet(c.id, fields);
    }

    /** Answers the picker that the activity opened last with the given image file, as the device would. */
    public static void pick(Activity activity, File image) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A small PNG image file. */
    public static File image(String name) {
        try {
            File file = File.createTempFile(name, ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0xFF336699);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form to the server stand-in and returns its JSON answer. */
    public static String post(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text value of a key in a JSON answer. */
    public static String field(String json, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (!m.find()) {
            throw new AssertionError("no " + key + " in " + json);
        }
        return m.group(1);
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void row(Activity a, int textId, String text, int imageId, int drawable) {
        assertEquals(text, text(a, textId));
        icon(a, imageId, drawable);
    }

    /** Waits for Glide to show the drawable, told apart by its colour. */
    public static void icon(Activity a, int imageId, int drawable) {
        int want = pixel(a.getDrawable(drawable));
        ImageView view = a.findViewById(imageId);
        Portal.waitFor("icon of " + a.getResources().getResourceEntryName(imageId), () -> pixel(view.getDrawable()) == want);
    }

    public static int pixel(Drawable d) {
        if (d == null) return 0;
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 32, 32);
        d.draw(new Canvas(b));
        return b.getPixel(16, 16);
    }
}
