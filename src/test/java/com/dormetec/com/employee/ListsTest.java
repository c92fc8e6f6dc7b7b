/*
 * Checks the list screens against the test server: next day's job, monthly jobs in a date range,
 * photos waiting for upload, daily travel allowance, the day summary after day end, the job show
 * list and the demo screen. Tests seed server records either through the app's REST interface
 * (api) or by running another screen (savedPhoto), then open the screen under test and read what
 * its ListView adapter draws with rows. Empty results are checked through the custom dialog whose
 * OK leads to HomeActivity, and failures through toasts and a closed spinner dialog.
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;
import com.dormetec.com.employee.views.AfterDayend;
import com.dormetec.com.employee.views.DailyTAActivity;
import com.dormetec.com.employee.views.DemoActivity;
import com.dormetec.com.employee.views.HomeActivity;
import com.dormetec.com.employee.views.ImageActivity;
import com.dormetec.com.employee.views.MonthlyjobActivity;
import com.dormetec.com.employee.views.MonthlyscreenchooseActivity;
import com.dormetec.com.employee.views.NextDayActivity;
import com.dormetec.com.employee.views.PendingtaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Next day, monthly, pending uploads, daily TA, after day end, show list, demo. */
public class ListsTest extends ServerTest {

    /**
     * Builds the app's REST client so a test can write records on the server directly before
     * opening a screen.
     */
    private static forinterface api() {
        return ForRestBase.createService(forinterface.class);
    }

    /** The texts of every row of the list, as its adapter draws them. */
    private static String rows(ListView list) throws Exception {
        // Waits until the screen has set an adapter, since the rows come from the server's answer.
        waitFor(() -> list.getAdapter() != null);
        StringBuilder s = new StringBuilder();
        // Each row is drawn fresh, with no recycled view, and its texts are appended in order; two
        // trips, for example, give eight lines, four per row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) s.append(texts(list.getAdapter().getView(i, null, list)));
        return s.toString();
    }

    /** Waits for the app's custom no-data dialog and presses its OK button. */
    private static void pressOk() throws Exception {
        // Waiting on this dialog type rather than on any latest dialog skips other dialogs that
        // may be latest meanwhile, such as a spinner.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
    }

    /**
     * Fails unless the next activity the screen started is HomeActivity; getNextStartedActivity
     * consumes that intent, so each started activity is checked once.
     */
    private static void assertHome(Activity a) {
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The first installer has one job tomorrow; its single row shows the client label, the client
     * name and the address.
     */
    @Test
    public void nextDayListsTomorrowsJob() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        NextDayActivity a = open(NextDayActivity.class);
        assertEquals("Client:\nGreen Valley Transport\nHosur Road, Electronic City Phase 1, Bengaluru\n",
                rows((ListView) a.findViewById(R.id.insatlltionlistnext)));
    }

    /**
     * An installer with no next job gets the no-data dialog, then Home, with the server's message
     * as the toast.
     */
    @Test
    public void nextDayWithoutJobsShowsDialogThenHome() throws Exception {
        loggedIn("9123456780", "22", "7", "Suresh Patil");
        NextDayActivity a = open(NextDayActivity.class);
        pressOk();
        assertHome(a);
        assertEquals("No next job for you", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the date field's picker, sets it to today plus offset days, confirms, then idles the
     * main looper so work posted by the date listener runs. Calendar.add carries across months:
     * run on the 3rd of a month, an offset of -10 lands in the previous month.
     */
    private static void pick(Activity a, int field, int offset) {
        a.findViewById(field).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthlyDatesListTheJobsBetween() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        MonthlyscreenchooseActivity a = open(MonthlyscreenchooseActivity.class);
        pick(a, R.id.fromdatemonth, -10);
        pick(a, R.id.todatemonth, 0);
        a.findViewById(R.id.activity_register_btn_signindone).performClick();
        // Submit hands the range to the next screen as the fromdata and todata extras, each
        // formatted the way day() formats a date.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(day(-10) + ".." + day(0), i.getStringExtra("fromdata") + ".." + i.getStringExtra("todata"));
        assertNull(shadowOf(a).getNextStartedActivity());   // opened once
        // The monthly list opens with the intent the chooser built, so the range travels as it
        // would between the two screens.
        String rows = rows((ListView) open(MonthlyjobActivity.class, i).findViewById(R.id.monthlylist));
        // Rows show company, address and date; the range starts with the job six days back and
        // ends with today's.
        assertTrue(rows, rows.startsWith("Annapurna Foods\nBellary Road, Hebbal, Bengaluru\n" + day(-6) + "\nSai Travels\n"));
        assertTrue(rows, rows.endsWith("Metro Cabs\nITPL Main Road, Whitefield, Bengaluru\n" + day(0) + "\n"));
    }

    /**
     * Leaving the to-date empty marks that field with an error and starts no screen.
     */
    @Test
    public void monthlyWithoutToDateMarksItAndOpensNothing() {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        MonthlyscreenchooseActivity a = open(MonthlyscreenchooseActivity.class);
        pick(a, R.id.fromdatemonth, -10);
        a.findViewById(R.id.activity_register_btn_signindone).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Text feild cannot be empty", ((TextView) a.findViewById(R.id.todatemonth)).getError().toString());
    }

    /**
     * A future range with no jobs shows the server's message in monthlymessage instead of rows;
     * the wait covers the call's answer.
     */
    @Test
    public void monthlyRangeWithoutJobsShowsServerMessage() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        Intent i = new Intent().putExtra("fromdata", day(5)).putExtra("todata", day(10));
        TextView message = open(MonthlyjobActivity.class, i).findViewById(R.id.monthlymessage);
        waitFor(() -> message.getText().length() > 0);
        assertEquals("No Data Found", message.getText().toString());
    }

    /** Job 101's customer photo, taken and saved on the phone. */
    private static File savedPhoto() {
        // Sets job 101 directly in the JOBID preference, opens the customer photo screen,
        // dismisses its opening dialog, feeds a camera result and presses button15, which stores
        // the photo on the phone. The stored name is the job id, two underscores and the level,
        // here 101__level1.jpg.
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        RuntimeEnvironment.getApplication().getSharedPreferences("JOBID", 0).edit().putString("jobid", "101").commit();
        ImageActivity camera = open(ImageActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        camera.onActivityResult(101, Activity.RESULT_OK, shot());
        camera.findViewById(R.id.button15).performClick();
        return new File(Environment.getExternalStorageDirectory(), "app145/101__level1.jpg");
    }

    @Test
    public void savedPhotoIsListedUploadedAndDeleted() throws Exception {
        File photo = savedPhoto();
        assertTrue(photo.exists());

        PendingtaskActivity a = open(PendingtaskActivity.class);
        // The pending list splits the stored name at the double underscore into the job id and the
        // file part.
        assertEquals("101\nlevel1.jpg\n", rows((ListView) a.findViewById(R.id.for_pending_list)));
        // imageView26 uploads the pending photos; the photo is deleted from the phone once the
        // server holds its bytes.
        a.findViewById(R.id.imageView26).performClick();
        waitFor(() -> !photo.exists());
        assertTrue(server.photo("101__level1.jpg").length > 0);
        // showedToast searches every toast shown so far; this one is no longer the latest by the
        // end.
        assertTrue(ShadowToast.showedToast("There is no photos to upload ."));
        assertHome(a);
        // The success toast comes later: only after two more seconds of main-looper time is it the
        // latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("All Photos Have Been Successfully Uploaded", ShadowToast.getTextOfLatestToast());
    }

    /** A failed upload closes the spinner, says so and keeps the photo. */
    @Test
    public void pendingUploadFailureKeepsThePhoto() throws Exception {
        File photo = savedPhoto();
        // Uploading now meets a refused connection, so the photo must stay on the phone.
        serverDown();
        PendingtaskActivity a = open(PendingtaskActivity.class);
        a.findViewById(R.id.imageView26).performClick();
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(photo.exists());
    }

    @Test
    public void dailyTaListsTodaysTripsAndTotalsFares() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // Seeds two trips for today with distances 6.5 and 14.25 and fares 13 and 28.5.
        api().sendconveyanceToserver("21", "101", "12.9756", "77.6050", "MG Road", "12.9352", "77.6245", "Koramangala",
                "6.5", "13", "7").execute();
        api().sendconveyanceToserver("21", "102", "12.9352", "77.6245", "Koramangala", "12.9698", "77.7500", "Whitefield",
                "14.25", "28.5", "7").execute();
        DailyTAActivity a = open(DailyTAActivity.class);
        // Each row lists from, to, distance and the fare with Rs appended.
        assertEquals("MG Road\nKoramangala\n6.5\n13Rs\nKoramangala\nWhitefield\n14.25\n28.5Rs\n",
                rows((ListView) a.findViewById(R.id.dailytalist)));
        // The total adds the fares: 13 + 28.5 = 41.5, shown with Rs.
        assertEquals("41.5Rs", ((TextView) a.findViewById(R.id.TOTALDAILYTA)).getText().toString());
    }

    /**
     * With no trips today the screen shows the no-data dialog, then Home, with the toast "No data
     * found".
     */
    @Test
    public void dailyTaWithoutTripsShowsDialogThenHome() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        DailyTAActivity a = open(DailyTAActivity.class);
        pressOk();
        assertHome(a);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    /** An error answer shows the no-data dialog; a refused call closes the spinner with a toast. */
    @Test
    public void dailyTaErrorAnswerShowsNoDataAndRefusedCallToasts() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // An error answer is handled like an empty day: the no-data dialog, then Home.
        serverErrors();
        DailyTAActivity a = open(DailyTAActivity.class);
        pressOk();
        assertHome(a);
        // A refused connection instead toasts and must leave the latest dialog closed.
        serverDown();
        open(DailyTAActivity.class);
        waitFor(() -> "error in server".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterDayEndShowsTheDayAndSendsEnquiry() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // Seeds a day start and then a day end on the server; the start call takes its coordinates
        // as numbers, the end call as strings.
        api().for_day_start_day_end("21", 12.9756, 77.6050, "7", "DayStart", "MG Road").execute();
        api().endday("21", "12.9352", "77.6245", "7", "DayEnd", "Koramangala").execute();
        // Reads back the server's computed distance and fare for that day, so the check follows
        // the server's numbers instead of fixed ones.
        Map<String, String> day = server.records("day").get(0);
        AfterDayend a = open(AfterDayend.class);
        // Waits for the fare text, which shows the day summary has loaded.
        waitFor(() -> texts(a).contains("Rs"));
        assertTrue(texts(a), texts(a).contains("MG Road\n") && texts(a).contains("Koramangala\n")
                && texts(a).contains(day.get("distance") + "KM\n" + day.get("fare") + "Rs\n"));
        // the enquiry reaches the server; an empty reason comes back as its message in the custom toast
        // (a stored enquiry makes the app call System.exit, which would end the test run)
        a.findViewById(R.id.button38).performClick();
        // OK is pressed with the reason left empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The custom toast's text view holds a fixed prefix followed by the server's message.
        assertEquals("Error Message!Please enter the reason",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertTrue(server.records("enquiry").isEmpty());
    }

    @Test
    public void afterDayEndBeforeDayStartToastsServerMessage() throws Exception {
        // Opened before any day start, the screen toasts the refusal text checked below.
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        open(AfterDayend.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("error -Day not started yet", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An error answer to the enquiry, or to the day status, and a refused day status each toast
     * "error in server" and leave no spinner; without a day the enquiry sends nothing.
     */
    @Test
    public void afterDayEndFailedCallsToastAndCloseTheSpinner() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        AfterDayend a = open(AfterDayend.class);
        // The first toast comes from opening without a day, so the count is 1 before error answers
        // are switched on.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        serverErrors();
        a.findViewById(R.id.button38).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Each later toast raises the count by one; this second one is the enquiry's error answer.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
        // A second screen opened under error answers toasts for its day status call, making three.
        open(AfterDayend.class);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
        serverDown();
        // Under a refused connection the day status call makes the fourth toast and the spinner is
        // closed.
        AfterDayend b = open(AfterDayend.class);
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Even with a reason typed, the enquiry from this screen makes the fifth toast at once,
        // counted right after OK with no wait.
        b.findViewById(R.id.button38).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.reasontext)).setText("Took a detour");
        d.findViewById(R.id.buttonOk).performClick();
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
    }

    /** The spinner the back button shows while home opens is gone when the user comes back. */
    @Test
    public void afterDayEndBackButtonThenReturnLeavesNoSpinner() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        ActivityController<AfterDayend> c = Robolectric.buildActivity(AfterDayend.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterDayend.class)).setup();
        // Waits until the screen's first call has answered with a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // button37 is the back button here: it opens Home and shows a spinner while doing so.
        c.get().findViewById(R.id.button37).performClick();
        assertHome(c.get());
        // Leaving and returning through the full lifecycle must leave that spinner dismissed.
        c.pause().stop().restart().start().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * After the server records a start time for job 101, the show list marks that row with the
     * tick drawable and the other row with the arrow.
     */
    @Test
    public void showListMarksStartedJobWithTick() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        api().job_Start_time("21", "101", "7", "501").execute();
        // Each row shows an address, its latitude and its longitude.
        ListView list = open(ShowlistActivity.class).findViewById(R.id.showlist);
        assertEquals("80 Feet Road, Koramangala, Bengaluru\n12.9352\n77.6245\nITPL Main Road, Whitefield, Bengaluru\n12.9698\n77.75\n",
                rows(list));
        assertEquals(R.drawable.tick, icon(list, 0));
        assertEquals(R.drawable.ic_arrow, icon(list, 1));
    }

    /**
     * Draws the row fresh and returns the resource id its status image's background was created
     * from, as Robolectric's drawable shadow records it.
     */
    private static int icon(ListView list, int row) {
        ImageView v = list.getAdapter().getView(row, null, list).findViewById(R.id.imageViewStatus);
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * The demo screen shows only its layout text.
     */
    @Test
    public void demoShowsItsLayout() {
        assertEquals("Demo\n", texts(open(DemoActivity.class)));
    }
}
