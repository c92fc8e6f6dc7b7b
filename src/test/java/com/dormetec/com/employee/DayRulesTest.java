/*
 * Robolectric tests of the error and edge paths around a day's jobs. Each test drives real screens
 * against the server inherited from ServerTest, then checks toasts, the stored language and the
 * server's day and job records. The helpers text, click, toast, totalJobs, address, fix, opens and
 * rowDialog come from DayTest by static import, and the LocateTest.Found shadow answers geocoding.
 * Each test logs in first, then calls serverErrors or serverDown just before the action it expects
 * to fail. ShadowToast is reset between failures so that one toast wait cannot pass on an earlier
 * toast.
 */
package com.dormetec.com.employee;

import android.widget.EditText;
import android.widget.ListView;

import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;
import com.dormetec.com.employee.views.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dormetec.com.employee.DayTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths under the day's jobs: no jobs, language, day end, failed postpone and reject. */
@Config(shadows = LocateTest.Found.class)
public class DayRulesTest extends ServerTest {

    /**
     * Reads the language choice from the "installerdemo" preferences and returns null when no
     * "language" key is stored.
     */
    private static String language() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("installerdemo", 0).getString("language", null);
    }

    @Test
    public void noJobsShowZeroAndTheLanguageToggleSwitchesTheTexts() throws Exception {
        // Installer 22's login leads to a job count of "0", the value totalJobs waits for before
        // the no-job text is checked.
        loggedIn("9123456780", "22", "7", "Suresh Patil");
        TotalJobsActivity t = totalJobs("0");
        assertEquals("You dont have any job now!!", text(t, R.id.travellocation));
        // The first tap shows "English" and stores "eng"; each later tap flips both, so the third
        // tap is back to English.
        click(t, R.id.lang);
        assertEquals("English", text(t, R.id.lang));
        assertEquals("eng", language());
        click(t, R.id.lang);
        assertEquals("Hindi", text(t, R.id.lang));
        assertEquals("hindi", language());
        toast("भाषा हिंदी में बदल गई है");
        // With Hindi stored, the ongoing button's no-job toast comes in Hindi; after the switch
        // back, button1 gives the English one, so the message follows the stored language.
        click(t, R.id.ongoing);
        toast("कोई काम नहीं चल रही है ");
        click(t, R.id.lang);
        assertEquals("English", text(t, R.id.lang));
        assertEquals("eng", language());
        toast("Language has been changed to English");
        click(t, R.id.button1);
        toast("No job is ongoing");
        // There is no job, so neither button starts a screen.
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void dayEndRecordsTheEndAndGoesHome() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // A DayStart record is made straight through the REST service first, so the day end below
        // has a record to finish, and records("day").get(0) is that record.
        ForRestBase.createService(forinterface.class).for_day_start_day_end("21", 12.9716, 77.5946, "7", "DayStart", "MG Road").execute();
        TotalJobsActivity t = totalJobs("2");
        // The address is set before the fix so the geocoder shadow answers with Whitefield when
        // the location arrives.
        address("Whitefield, Bengaluru");
        t.onLocationChanged(fix(12.9698, 77.75));
        click(t, R.id.button2);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        opens(t, HomeActivity.class);
        Map<String, String> d = server.records("day").get(0);
        // Latitude 12.9698 is stored with six decimals, as "12.969800".
        assertEquals("12.969800", d.get("day_end_latitude"));
        assertEquals("Whitefield, Bengaluru", d.get("end_location").trim());
    }

    @Test
    public void dayEndErrorStatusOrNetworkFailureStaysWithAMessage() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        ForRestBase.createService(forinterface.class).for_day_start_day_end("21", 12.9716, 77.5946, "7", "DayStart", "MG Road").execute();
        TotalJobsActivity t = totalJobs("2");
        // Calls from here on get an error status, so the day end confirmed below must fail.
        serverErrors();
        click(t, R.id.button2);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        toast("error in server");
        // Clearing toasts makes the next wait need a fresh "error in server", not the one already
        // shown.
        ShadowToast.reset();
        // With the network down, the confirmation dialog from the first attempt, still the latest
        // one, is confirmed again.
        serverDown();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        toast("error in server");
        assertNull(shadowOf(t).getNextStartedActivity());
        // An end_time that is still empty shows that neither failure updated the day record.
        assertEquals("", server.records("day").get(0).get("end_time"));
    }

    @Test
    public void failedPostponeAndRejectShowTheirMessagesAndLeaveTheJob() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // Job 101 is named in the JOBID preference before any screen opens; the last two
        // assertions check that job 101 kept its open status and has no postpone date.
        RuntimeEnvironment.getApplication().getSharedPreferences("JOBID", 0).edit().putString("jobid", "101").commit();
        // The Postponed screen gets a past date, day(-1), and a reason before Done is pressed.
        Postponed p = open(Postponed.class);
        ((EditText) p.findViewById(R.id.inPostDate)).setText(day(-1));
        ((EditText) p.findViewById(R.id.Reasonpostponed)).setText("Late");
        click(p, R.id.btnDone);
        toast("Problem in postponed!!");

        ReasonActivity r = open(ReasonActivity.class);
        click(r, R.id.btnDone);   // no reason
        toast(" Error In rejecting job");

        AlldayActivity a = open(AlldayActivity.class);
        ListView list = a.findViewById(R.id.insatlltionlist);
        // rowDialog reads the adapter's count, so the wait for both rows has to come first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0's reject is confirmed with no fields filled, so the reason is left empty.
        rowDialog(a, 0, R.id.reject, R.id.buttonOkreject);
        // This error toast is checked through the texts of its view, trailing newline included,
        // rather than through getTextOfLatestToast.
        waitFor(() -> ShadowToast.getLatestToast().getView() != null
                && texts(ShadowToast.getLatestToast().getView()).equals("Error in rejecting job!!\n"));
        rowDialog(a, 0, R.id.postponed, R.id.buttonOk, R.id.postponedtext, "Late");   // no date
        toast("Problem in postponed!!");
        assertNull(shadowOf(a).getNextStartedActivity());
        // Neither the failed reject nor the failed postpone changed job 101.
        assertEquals("open", server.job("101").get("job_status"));
        assertNull(server.job("101").get("postpond_date"));
    }

    @Test
    public void failedPostponeOnAnErrorStatusOrTheNetworkSaysSo() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        RuntimeEnvironment.getApplication().getSharedPreferences("JOBID", 0).edit().putString("jobid", "101").commit();
        AlldayActivity a = open(AlldayActivity.class);
        ListView list = a.findViewById(R.id.insatlltionlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        serverErrors();
        // A future date, day(1), and a reason are given, so only the server error makes this
        // postpone fail.
        rowDialog(a, 0, R.id.postponed, R.id.buttonOk, R.id.postponedtext, "Late", R.id.reasontextdate, day(1));
        toast("Problem in postponed!!");
        ShadowToast.reset();
        // The same row and inputs are tried again with the network down.
        serverDown();
        rowDialog(a, 0, R.id.postponed, R.id.buttonOk, R.id.postponedtext, "Late", R.id.reasontextdate, day(1));
        toast("Problem in postponed!!");
        ShadowToast.reset();
        // The Postponed screen fails the same way with valid inputs.
        Postponed p = open(Postponed.class);
        ((EditText) p.findViewById(R.id.inPostDate)).setText(day(1));
        ((EditText) p.findViewById(R.id.Reasonpostponed)).setText("Late");
        click(p, R.id.btnDone);
        toast("Problem in postponed!!");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(p).getNextStartedActivity());
        // The job on the server never got a postpone date from any of the three attempts.
        assertNull(server.job("101").get("postpond_date"));
    }
}
