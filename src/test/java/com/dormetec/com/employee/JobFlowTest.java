/*
 * Robolectric tests of one job's path from the customer photo through more photos, job close and
 * conveyance to the day's pie chart. The @Before step logs Ravi in and stores job 101 in the JOBID
 * preference, so every test acts on job 101. Screens are built directly with
 * Robolectric.buildActivity(...).setup() on an empty Intent. Camera returns are handed in by
 * calling onActivityResult with shot(), and photo files are checked under app145 in external
 * storage. Outcomes are read from toasts, dialogs, the application's started-activity queue and
 * the server's jobs, photos and records, with serverErrors and serverDown setting up the failures.
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetec.com.employee.views.ImageActivity;
import com.dormetec.com.employee.views.JobcloseActivity;
import com.dormetec.com.employee.views.MorepicturesActivity;
import com.dormetec.com.employee.views.TestActivity;
import com.dormetec.com.employee.views.TotalJobsActivity;
import com.dormetec.com.employee.views.convyanceActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A job's photos, start, close, conveyance and the day's chart, through the stand-in server. */
public class JobFlowTest extends ServerTest {

    /**
     * Runs before each test, so each one starts logged in as installer 21 with job 101 chosen.
     */
    @Before
    public void jobOfRavi() {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("101");
    }

    /**
     * commit writes the id synchronously, so it is stored before the next screen is built.
     */
    static void jobId(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("JOBID", 0).edit().putString("jobid", id).commit();
    }

    /**
     * Photo files are named by job and step, as in 101__level1.jpg, under app145 in external
     * storage.
     */
    static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "app145/" + name);
    }

    /**
     * Unlike DayTest.click, this one follows the click with a waitFor whose condition already
     * holds.
     */
    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * It peeks until an Intent is queued and only then takes it off; the application's shadow sees
     * starts from any activity.
     */
    static Intent next() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void customerPhotoIsKeptThenSentAndStartsTheJob() throws Exception {
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class, new Intent()).setup().get();
        // ImageActivity shows a dialog on setup, and it is confirmed before the photo is handed
        // in.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Request code 101 with RESULT_OK hands the camera result straight to the screen, which
        // saves it as 101__level1.jpg.
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        assertTrue(saved("101__level1.jpg").exists());
        // button15 only keeps the photo and lets the job start, so the file is still there
        // afterwards.
        click(a, R.id.button15);
        assertEquals("Now You Can Start Your Job .", ShadowToast.getTextOfLatestToast());
        assertTrue(saved("101__level1.jpg").exists());
        // button16 uploads the photo; once the server has it, the local copy is deleted.
        click(a, R.id.button16);
        waitFor(() -> server.photo("101__level1.jpg") != null);
        waitFor(() -> !saved("101__level1.jpg").exists());
        // imageView16 moves on to more pictures, and by then the server has job 101 as started.
        click(a, R.id.imageView16);
        assertEquals(MorepicturesActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("started", server.job("101").get("job_status"));
    }

    @Test
    public void morePicturesSendOneSaveOneThenTa() throws Exception {
        MorepicturesActivity a = Robolectric.buildActivity(MorepicturesActivity.class, new Intent()).setup().get();
        // Level 2 is taken and sent with button13, and its button is disabled after the upload.
        click(a, R.id.afterserderffimageView25);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        click(a, R.id.afterserderffbutton13);
        waitFor(() -> server.photo("101__level2.jpg") != null);
        waitFor(() -> !a.findViewById(R.id.afterserderffbutton13).isEnabled());
        // Level 3 is taken and saved with button12 instead; the file stays local, imageView21
        // shows and leleoqqqq hides.
        click(a, R.id.afterserderffimageView23);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        click(a, R.id.afterserderffbutton12);
        assertTrue(saved("101__level3.jpg").exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.afterserderffimageView21).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.afterserderffleleoqqqq).getVisibility());
        // button39 leads to job close.
        click(a, R.id.button39);
        assertEquals(JobcloseActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void skipCountsDownTenSecondsAndHides() throws Exception {
        MorepicturesActivity a = Robolectric.buildActivity(MorepicturesActivity.class, new Intent()).setup().get();
        // box is the countdown panel and skip is the text that opens it; the two swap visibility.
        View box = a.findViewById(R.id.for_day_end_dailog), skip = a.findViewById(R.id.afterserderfftextView57);
        TextView timer = a.findViewById(R.id.show_timer_value_text);
        skip.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        // The timer passes 9 and 4 on the way down; when the panel hides, it reads "0" and skip
        // shows again.
        waitFor(() -> "9".equals(timer.getText().toString()));
        waitFor(() -> "4".equals(timer.getText().toString()));
        waitFor(() -> box.getVisibility() == View.GONE);
        assertEquals("0", timer.getText().toString());
        assertEquals(View.VISIBLE, skip.getVisibility());
    }

    @Test
    public void jobCloseClosesTheJobAndLeadsToConveyance() throws Exception {
        JobcloseActivity a = Robolectric.buildActivity(JobcloseActivity.class, new Intent()).setup().get();
        // Back is refused with a toast until the job is closed.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("You cannot go back , First close your job", ShadowToast.getTextOfLatestToast());
        // button42 closes job 101 on the server and opens conveyance.
        click(a, R.id.button42);
        assertEquals(convyanceActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("closed", server.job("101").get("job_status"));
    }

    /** From Ravi's place of work to job 101 is 4966 m: 4 whole km, paid 2 per km. */
    @Test
    public void conveyancePaysWholeKmTwiceAndStoresTaAndEnquiry() throws Exception {
        convyanceActivity a = Robolectric.buildActivity(convyanceActivity.class, new Intent()).setup().get();
        TextView fare = a.findViewById(R.id.textView122);
        waitFor(() -> fare.getText().toString().endsWith("RS"));
        // 4966 m counts as 4 whole km, and 4 × 2 = 8 is the fare shown.
        assertEquals("(8) RS", fare.getText().toString());
        // The shown distance is rounded to one decimal, 4.966 to 5.0, while the stored distance
        // below is the truncated 4.
        assertEquals("( 5.0 km)", ((TextView) a.findViewById(R.id.textView121)).getText().toString());
        assertEquals("80 Feet Road, Koramangala, Bengaluru", ((TextView) a.findViewById(R.id.textView120)).getText().toString());
        // button37 asks for confirmation; its positive button stores the TA and opens the chart
        // screen.
        click(a, R.id.button37);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(TestActivity.class.getName(), next().getComponent().getClassName());
        Map<String, String> ta = server.records("ta").get(0);
        assertEquals("101", ta.get("job_req_id"));
        assertEquals("4", ta.get("distance"));
        assertEquals("8", ta.get("fare"));

        // button38 opens a reason dialog whose OK stores an enquiry with that text.
        click(a, R.id.button38);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.reasontext)).setText("Took a detour");
        d.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> server.records("enquiry").size() == 1);
        assertEquals("Took a detour", server.records("enquiry").get(0).get("reason"));
        // Back is refused here too.
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    /**
     * Returns true while any shown ProgressDialog is still showing, which is the spinner these
     * tests expect to be closed.
     */
    static boolean spinning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Closing the confirmation with back, an error answer and a refused call to the submit each close the spinner. */
    @Test
    public void conveyanceSubmitClosedOrFailedLeavesNoSpinner() throws Exception {
        convyanceActivity a = Robolectric.buildActivity(convyanceActivity.class, new Intent()).setup().get();
        // The test waits for the submit button to be enabled before using it.
        waitFor(() -> a.findViewById(R.id.button37).isEnabled());
        click(a, R.id.button37);
        // Backing out of the confirmation must also close the spinner.
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(() -> !spinning());
        serverErrors();
        click(a, R.id.button37);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ShadowToast is never reset in this test, so toast counts add up: one after the error
        // status, two after the network failure.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning());
        serverDown();
        click(a, R.id.button37);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning());
        // Neither failed submit stored a TA record.
        assertTrue(server.records("ta").isEmpty());
    }

    /** A directions reply that is not JSON, as a sign-in page of the network, counts as no route. */
    @Test
    public void conveyanceWithAnHtmlDirectionsReplyShowsNoDistance() throws Exception {
        // Port 0 lets the system pick a free port, and every path answers 200 with an HTML page.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", ex -> {
            byte[] b = "<!DOCTYPE html><html><body>Sign in</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        html.start();
        try {
            // The employee.directions system property points the directions request at this
            // server.
            System.setProperty("employee.directions", "http://127.0.0.1:" + html.getAddress().getPort() + "/");
            convyanceActivity a = Robolectric.buildActivity(convyanceActivity.class, new Intent()).setup().get();
            waitFor(() -> a.findViewById(R.id.button37).isEnabled());
            // No route shows as "0 km " and "Rs 0", a different format from the "( 5.0 km)" and
            // "(8) RS" of a normal reply.
            assertEquals("0 km ", ((TextView) a.findViewById(R.id.textView121)).getText().toString());
            assertEquals("Rs 0", ((TextView) a.findViewById(R.id.textView122)).getText().toString());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges to finish.
            html.stop(0);
        }
    }

    /** Three jobs stored as the day's total, two pending: slices 3, 2 and done 1, clockwise from the top. */
    @Test
    public void chartSlicesTotalPendingDoneAndHomeIconGoesToPendingJobs() throws Exception {
        // The day's total of 3 is stored under Mcount before the chart screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("Mcount", 0).edit().putInt("mcount", 3).commit();
        TestActivity a = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();
        // A pending value of "2" in the PENDING preference marks the load as done.
        waitFor(() -> "2".equals(a.getSharedPreferences("PENDING", 0).getString("pending", null)));
        View chart = a.findViewById(R.id.piechart);
        // The tap geometry needs a laid-out chart; a zero width would put every tap at the centre.
        assertTrue(chart.getWidth() > 0);
        // Slices 3, 2 and 1 sum to 6, so total covers 0°–180°, pending 180°–300° and done
        // 300°–360°; 170°, 240° and 330° fall inside each one.
        assertEquals("Total Jobs", tap(chart, 170));
        assertEquals("pending Jobs", tap(chart, 240));
        assertEquals("completed Jobs", tap(chart, 330));
        click(a, R.id.activity_home_imageview_cart1);
        assertEquals(TotalJobsActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Taps the chart at 3/4 of its radius, degrees clockwise from the top; returns the toast. */
    static String tap(View chart, double degrees) {
        // Screen angles start at the right and grow clockwise because y points down, so
        // subtracting 90 puts 0° at the top: 0° gives cos 0 and sin −1, a point straight above the
        // centre.
        double r = Math.min(chart.getWidth(), chart.getHeight()) / 2.0 * 0.75, t = Math.toRadians(degrees - 90);
        float x = (float) (chart.getWidth() / 2.0 + r * Math.cos(t)), y = (float) (chart.getHeight() / 2.0 + r * Math.sin(t));
        // A DOWN and an UP at the same point and time make one tap.
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the latest toast, which is an older one if the tap showed none.
        return ShadowToast.getTextOfLatestToast();
    }
}
