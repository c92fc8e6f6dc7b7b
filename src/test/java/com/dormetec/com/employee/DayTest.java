/*
 * Robolectric tests of the home screen, the navigation drawer, the day's job list and its rows,
 * job detail, postpone, reject and the job record's Parcel round trip, plus the static UI helpers
 * that DayRulesTest imports. A test logs in through loggedIn and opens a screen with open. It
 * feeds the screen locations by calling onLocationChanged and sets geocoded addresses through the
 * LocateTest.Found fields, then polls with waitFor until loading shows on screen. Results are read
 * from the started-activity queue, the latest toast or dialog, and the server's records and job
 * maps. The JOBID preference carries the current job between screens, so tests set it before
 * opening the screens that act on a job.
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetec.com.employee.model.for_all_intent;
import com.dormetec.com.employee.views.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home, drawer, the day's jobs, job detail, postpone, reject, the job hand-over. */
@Config(shadows = LocateTest.Found.class)
public class DayTest extends ServerTest {

    /**
     * Sets static fields on the LocateTest.Found shadow to one Address with the given line and to
     * offline false; because they are static, they stay set for later lookups until changed.
     */
    static void address(String line) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        LocateTest.Found.offline = false;
        LocateTest.Found.addresses = Collections.singletonList(a);
    }

    /**
     * Builds a "gps" Location with only a latitude and longitude; tests hand it to
     * onLocationChanged directly instead of going through a location provider.
     */
    static Location fix(double lat, double lng) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /** Waits for the next screen the activity starts and checks it is c. */
    static Intent opens(Activity a, Class<?> c) throws Exception {
        // A lambda can only capture effectively final locals, so the one-slot array carries the
        // Intent out; it has to be kept because getNextStartedActivity removes it from the queue.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    static void toast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text satisfies the
        // wait at once; callers reset ShadowToast when a message must appear anew.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        // The cast throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The counttext value serves as the sign that the job list has loaded, so callers can assert
     * on the screen right away.
     */
    static TotalJobsActivity totalJobs(String count) throws Exception {
        TotalJobsActivity t = open(TotalJobsActivity.class);
        waitFor(() -> count.equals(text(t, R.id.counttext)));
        return t;
    }

    @Test
    public void homeShowsCountsAndDayStartWithJobsOpensTotalJobs() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        HomeActivity h = open(HomeActivity.class);
        // A pending count of "2" is the loading sign; the other counts are asserted only after it
        // appears.
        waitFor(() -> "2".equals(text(h, R.id.homepending)));
        assertEquals("Ravi Kumar", text(h, R.id.homename));
        assertEquals("1", text(h, R.id.homenextday));
        assertEquals("0", text(h, R.id.homecompleted));
        assertEquals("1", text(h, R.id.homeyesterday));
        // opens takes each tap's started screen off the queue before the next tap, so the two are
        // checked one at a time.
        click(h, R.id.homedailyta);
        opens(h, DailyTAActivity.class);
        click(h, R.id.homedaystatus);
        opens(h, AfterDayend.class);

        // The address and a fix are given before day start so the new day record has a start place
        // and a latitude.
        address("MG Road, Bengaluru");
        h.onLocationChanged(fix(12.9716, 77.5946));
        click(h, R.id.homedaystart);
        opens(h, TotalJobsActivity.class);
        Map<String, String> d = server.records("day").get(0);
        assertEquals("21", d.get("installer_id"));
        // 12.9716 is stored with six decimals.
        assertEquals("12.971600", d.get("day_start_latitude"));
        assertEquals("MG Road, Bengaluru", d.get("start_location").trim());
    }

    @Test
    public void homeDayStartWithoutJobsOpensNoJobDay() throws Exception {
        // Installer 22 has no pending jobs, so day start leads to NojOBActivity, yet a day record
        // is still made for that installer.
        loggedIn("9123456780", "22", "7", "Suresh Patil");
        HomeActivity h = open(HomeActivity.class);
        waitFor(() -> "0".equals(text(h, R.id.homepending)));
        h.onLocationChanged(fix(13.0285, 77.5197));
        click(h, R.id.homedaystart);
        opens(h, NojOBActivity.class);
        assertEquals("22", server.records("day").get(0).get("installer_id"));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawer() throws Exception {
        // BaseActivity is opened without any login.
        BaseActivity b = open(BaseActivity.class);
        NavigationView nav = b.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: item k must start screen k.
        int[] items = {R.id.nav_camera, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_manage, R.id.nav_share};
        Class<?>[] screens = {HomeActivity.class, MonthlyscreenchooseActivity.class, PendingtaskActivity.class,
                NextDayActivity.class, ShowlistActivity.class};
        for (int k = 0; k < items.length; k++) {
            nav.getMenu().performIdentifierAction(items[k], 0);
            opens(b, screens[k]);
        }
        // nav_send starts no screen and only shows a toast.
        nav.getMenu().performIdentifierAction(R.id.nav_send, 0);
        toast("You dont have any notification");

        DrawerLayout drawer = b.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so it is open at once; back must then close the
        // drawer instead of finishing the activity.
        drawer.openDrawer(GravityCompat.START, false);
        b.onBackPressed();
        // The looper clock moves a second ahead so the drawer's close animation can run to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();   // the frame the host would draw
        waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START));
        // The back press went to the drawer, so the activity is still alive.
        assertFalse(b.isFinishing());
    }

    @Test
    public void totalJobsShowsFirstJobAndTravelTimeAfterAFix() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        TotalJobsActivity t = totalJobs("2");
        // Before any fix, the travel location shows the first job's address.
        assertEquals("80 Feet Road, Koramangala, Bengaluru", text(t, R.id.travellocation));
        address("MG Road, Bengaluru");
        // The fix sets off the travel-time estimate: 5.185 km at 40 km/h is about 7.8 minutes,
        // shown as "8 mins".
        t.onLocationChanged(fix(12.9716, 77.5946));
        // 5185 m from the fix to job 101 at the stand-in's 40 km/h
        waitFor(() -> "8 mins".equals(text(t, R.id.min)));
        assertEquals("MG Road, Bengaluru", text(t, R.id.location).trim());
        // button1 leads to the day's full job list.
        click(t, R.id.button1);
        opens(t, AlldayActivity.class);
    }

    /** An error status takes the no-job way home; a network failure closes the spinner, and so does a refresh. */
    @Test
    public void totalJobsErrorStatusGoesHomeAndNetworkFailureClosesTheSpinner() throws Exception {
        // With error statuses, loading the jobs sends the screen home with the no-job toast and
        // leaves the count at "0".
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        serverErrors();
        TotalJobsActivity t = open(TotalJobsActivity.class);
        opens(t, HomeActivity.class);
        toast("No job is ongoing");
        assertEquals("0", text(t, R.id.counttext));

        // A second screen is opened with the network down; its load fails with a toast and the
        // spinner dialog is dismissed.
        serverDown();
        TotalJobsActivity d = open(TotalJobsActivity.class);
        toast("error in server");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The reset means the toast after the refresh has to be a new one.
        ShadowToast.reset();
        click(d, R.id.activity_home_btn_refresh);
        // The refresh button restarts TotalJobsActivity, and its flags are read from the started
        // Intent.
        Intent again = opens(d, TotalJobsActivity.class);
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);   // no second copy
        toast("error in server");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ongoingJobDetailKeepsTheJobAndItsButtonsOpenTheirScreens() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        TotalJobsActivity t = totalJobs("2");
        click(t, R.id.ongoing);
        Intent i = opens(t, JobdetailActivity.class);
        // The job reaches the detail screen as a Parcelable extra under "for_all_intent"; its id
        // is that of the first job, 101.
        assertEquals("101", ((for_all_intent) i.getParcelableExtra("for_all_intent")).getId());
        // The detail screen is built from that same Intent, as the system would deliver it.
        JobdetailActivity d = open(JobdetailActivity.class, i);
        // Opening the detail stores the job's id in the JOBID preference, the same key other tests
        // fill by hand before opening Postponed or ReasonActivity.
        assertEquals("101", d.getSharedPreferences("JOBID", 0).getString("jobid", ""));
        // Labels and values must appear in exactly this order within texts(d).
        assertTrue(texts(d).contains("Shree Logistics Pvt Ltd\nPlace\n80 Feet Road, Koramangala, Bengaluru\nContact person\n"
                + "Anil Sharma\nContact number\n9845012345\nVehicle\nKA01AB1234\nIMEI\n864502034567891\nTime\n10:00 - 12:00\n"));
        // Start leads to the photo screen, postpone to Postponed and reject to ReasonActivity.
        click(d, R.id.detailstart);
        opens(d, ImageActivity.class);
        click(d, R.id.detailpostpone);
        opens(d, Postponed.class);
        click(d, R.id.detailreject);
        opens(d, ReasonActivity.class);
    }

    /** Draws every row, taps the button of one, fills its dialog's fields and presses its OK. */
    static void rowDialog(AlldayActivity a, int row, int button, int ok, Object... fields) {
        // Every row is built with getView on a null convertView, so each one is a fresh view; a
        // row index at or past the adapter's count fails at rows[row] with
        // ArrayIndexOutOfBoundsException.
        ListView list = a.findViewById(R.id.insatlltionlist);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int k = 0; k < rows.length; k++) {
            rows[k] = list.getAdapter().getView(k, null, list);
        }
        rows[row].findViewById(button).performClick();
        // The row button's click is expected to show a dialog, and the latest shown dialog is
        // taken to be that one.
        Dialog d = ShadowDialog.getLatestDialog();
        // fields is read in pairs, an Integer view id and then its String text; for example,
        // (R.id.postponedtext, "Late") fills one field, and an odd count or a wrong type throws.
        for (int k = 0; k < fields.length; k += 2) {
            ((EditText) d.findViewById((Integer) fields[k])).setText((String) fields[k + 1]);
        }
        d.findViewById(ok).performClick();
    }

    @Test
    public void daysJobsRejectAndPostponeTheirRows() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        AlldayActivity a = open(AlldayActivity.class);
        ListView list = a.findViewById(R.id.insatlltionlist);
        // Two rows load: row 0 is job 101 and row 1 is job 102, as the server assertions below
        // show.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Rejecting row 1 with a reason returns to TotalJobsActivity and marks job 102 rejected
        // with that reason.
        rowDialog(a, 1, R.id.reject, R.id.buttonOkreject, R.id.rejecttext, "Customer away");
        opens(a, TotalJobsActivity.class);
        assertEquals("rejected", server.job("102").get("job_status"));
        assertEquals("Customer away", server.job("102").get("reject_reason"));

        // Row 0 is postponed with a reason, a date and a time written with a leading space; the
        // stored postpond_date equals the date text followed directly by the time text.
        rowDialog(a, 0, R.id.postponed, R.id.buttonOk, R.id.postponedtext, "Vehicle not ready",
                R.id.reasontextdate, day(1), R.id.texttime, " 10:30");
        opens(a, TotalJobsActivity.class);
        toast("your job is suceesfully postponed!!");
        assertEquals(day(1) + " 10:30", server.job("101").get("postpond_date"));
        assertEquals("Vehicle not ready", server.job("101").get("postpone_reason"));
    }

    @Test
    public void daysJobsNetworkFailureClosesTheSpinner() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // With the network down, the list load fails with a toast and closes its spinner.
        serverDown();
        open(AlldayActivity.class);
        toast("error in server");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void postponeMovesTheStoredJobToThePickedDateAndTime() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // Job 102 is the one the postpone screen should move.
        RuntimeEnvironment.getApplication().getSharedPreferences("JOBID", 0).edit().putString("jobid", "102").commit();
        Postponed p = open(Postponed.class);
        // The target date is two days ahead, built from today so that it matches day(2).
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        // Tapping the date field shows a DatePickerDialog; its date-set callback is called through
        // the shadow, with the zero-based month that Calendar.MONTH and the picker both use.
        click(p, R.id.inPostDate);
        DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(dd).getOnDateSetListenerCallback().onDateSet(dd.getDatePicker(),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The time picker is set to 9:05 and confirmed with its positive button.
        click(p, R.id.inPosttime);
        TimePickerDialog td = (TimePickerDialog) ShadowDialog.getLatestDialog();
        td.updateTime(9, 5);
        td.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) p.findViewById(R.id.Reasonpostponed)).setText("Holiday");
        click(p, R.id.btnDone);
        opens(p, TotalJobsActivity.class);
        toast("your job is suceesfully postponed!!");
        // The stored time is "9:5", with hour and minute not zero-padded; req_date holds the date
        // alone.
        assertEquals(day(2) + " 9:5", server.job("102").get("postpond_date"));
        assertEquals(day(2), server.job("102").get("req_date"));
    }

    @Test
    public void rejectRejectsTheStoredJob() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        // Job 101 is stored as the one to reject, and the reason is typed into the inEmail field.
        RuntimeEnvironment.getApplication().getSharedPreferences("JOBID", 0).edit().putString("jobid", "101").commit();
        ReasonActivity r = open(ReasonActivity.class);
        ((EditText) r.findViewById(R.id.inEmail)).setText("Wrong address");
        click(r, R.id.btnDone);
        opens(r, TotalJobsActivity.class);
        toast("You have Successfully Reject your Job!!");
        assertEquals("rejected", server.job("101").get("job_status"));
        assertEquals("rejectjob", server.job("101").get("reject_type"));
    }

    @Test
    public void jobRecordSurvivesTheParcelWithEveryFieldInPlace() throws Exception {
        // Each String field gets a value built from its own name, so two fields swapped in the
        // parcel would show as a mismatch; fields of other types are left out.
        for_all_intent in = new for_all_intent();
        List<Field> fields = new ArrayList<>();
        for (Field f : for_all_intent.class.getDeclaredFields()) {
            if (f.getType() == String.class) {
                f.setAccessible(true);
                f.set(in, "v-" + f.getName());
                fields.add(f);
            }
        }
        // The data position is set back to 0 after writing, because reading starts wherever the
        // position stands.
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        for_all_intent out = (for_all_intent) for_all_intent.CREATOR.createFromParcel(p);
        // 51 String fields are expected, so adding or removing one fails until this count changes.
        assertEquals(51, fields.size());
        for (Field f : fields) {
            assertEquals(f.get(in), f.get(out));
        }
    }
}
