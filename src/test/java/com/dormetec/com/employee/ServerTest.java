package com.dormetec.com.employee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the stand-in server on a free port of 127.0.0.1, the addresses pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        System.setProperty("employee.server", "http://127.0.0.1:" + server.port() + "/employeeTrackAPIV3/");
        System.setProperty("employee.directions", "http://127.0.0.1:" + server.port() + "/");
    }

    /** Every call of the app's server then fails on the network: nothing listens on port 1. */
    protected static void serverDown() {
        System.setProperty("employee.server", "http://127.0.0.1:1/employeeTrackAPIV3/");
    }

    /** Every call of the app's server then gets an HTTP error status (404) with no body the app reads. */
    protected static void serverErrors() {
        System.setProperty("employee.server", "http://127.0.0.1:" + server.port() + "/missing/");
    }

    /** The preferences a login leaves for the installer. */
    protected static void loggedIn(String phone, String id, String branch, String name) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("PHONE", 0).edit().putString("phone", phone).commit();
        c.getSharedPreferences("ID", 0).edit().putString("id", id).commit();
        c.getSharedPreferences("Branch", 0).edit().putString("branchid", branch).commit();
        c.getSharedPreferences("NAME", 0).edit().putString("name", name).commit();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The date offset days from today, as the app and the stand-in write it. */
    protected static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** What the camera hands back: a thumbnail under "data". */
    protected static Intent shot() {
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
