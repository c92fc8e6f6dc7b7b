/*
 * Drives the installer's no-job path against the local server from ServerTest. It covers the day
 * screen, the first photo, the further pictures, the client form and the photo detail, plus the
 * error answers of each. Tests seed server data through record(), which uses the app's own
 * Retrofit interface, then put the job id in the Mnojobid preferences that the screens read. They
 * work the UI by clicking views and reading the Intents that the Activity started. JUnit runs
 * ServerTest's @Before (server reset) ahead of login() here. waitFor idles the main looper until
 * the asynchronous answers have landed.
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;
import com.dormetec.com.employee.views.CreatejobActivity;
import com.dormetec.com.employee.views.HomeActivity;
import com.dormetec.com.employee.views.Morenojobpictures;
import com.dormetec.com.employee.views.NoJobimageActivity;
import com.dormetec.com.employee.views.NojOBActivity;
import com.dormetec.com.employee.views.ShowimageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The no-job day of installer 22, its photos, the job form and the photo detail. */
public class NoJobTest extends ServerTest {
    /**
     * The name follows phone__branch__installer__level1.jpg, from login()'s values 9123456780, 7
     * and 22. The server files the upload under it, which is why server.photo(PHOTO) and the
     * ".../uploads/" + PHOTO image URLs find it.
     */
    static final String PHOTO = "9123456780__7__22__level1.jpg";

    @Before
    public void login() {
        // The same preference keys are written again by any test that calls loggedIn itself, so
        // that call replaces installer 22.
        loggedIn("9123456780", "22", "7", "Suresh Patil");
    }

    /** A no-job record of installer 22 through the app's own call, with or without client details. */
    private static String record(boolean details) throws Exception {
        // The server's answer to the photo upload carries the new job id, which every later call
        // about this record uses.
        forinterface api = ForRestBase.createService(forinterface.class);
        String id = api.Nojobimageclicking(RequestBody.create(MediaType.parse("image/*"), jpeg()),
                RequestBody.create(MediaType.parse("text/plain"), PHOTO)).execute().body().getJob_id();
        // Only with details does the record carry a client, location, contact and number. noJobDay
        // needs these to see "Tata Motors" in the list. The id is returned either way.
        if (details) {
            api.Createform("9123456780", "7", "22", id, "Tata Motors", "Peenya", "Meena Rao", "9988776655").execute();
        }
        return id;
    }

    /**
     * commit() writes synchronously, so an Activity built on the next line already reads the id.
     */
    private static void mnojobid(String id) {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Mnojobid", 0).edit().putString("mnojobid", id).commit();
    }

    /**
     * An 8x8 bitmap compressed as JPEG at quality 90 gives a small but valid image body for the
     * upload.
     */
    private static byte[] jpeg() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * getNextStartedActivity removes the Intent it returns and gives null when none is queued, so
     * each call consumes one start. A lambda that calls it inside waitFor must keep the result.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * performClick runs the click listener synchronously on the test thread; only the work that
     * the listener hands to the network arrives later.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void noJobDay() throws Exception {
        // The record is made before the Activity is built, so the first load already finds one
        // record with client details.
        record(true);
        NojOBActivity a = Robolectric.buildActivity(NojOBActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        // texts() joins the visible texts with newlines, so the place, start time and end time
        // must appear as three consecutive text views.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1
                && texts(a).contains("Peenya Industrial Area, Bengaluru\n09:30\n18:00"));
        assertTrue(texts(list).contains("Tata Motors"));
        // The row click hands the detail screen the record's fields and the full URL of the
        // uploaded photo.
        list.getChildAt(0).performClick();
        Intent detail = next(a);
        assertEquals(ShowimageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Meena Rao", detail.getStringExtra("contact_person"));
        assertTrue(detail.getStringExtra("image").endsWith("/uploads/" + PHOTO));

        Location here = new Location("gps");
        here.setLatitude(13.03);
        here.setLongitude(77.52);
        // The fix is fed straight to the listener; without one, start does nothing (see
        // startWithoutFixOrServer).
        a.onLocationChanged(here);
        tap(a, R.id.buttonstartjob);
        // Both parts sit in one condition, because next() consumes the Intent and a second call
        // would see null.
        waitFor(() -> server.records("location_in").size() == 1 && next(a) != null);
        Map<String, String> in = server.records("location_in").get(0);
        assertEquals("22", in.get("installer_id"));
        assertEquals("13.03", in.get("location_in_lat"));
        assertEquals("Peenya Industrial Area, Bengaluru", in.get("location_backend"));

        // Opens a day record through the app's own call, so that records("day") has an entry at
        // index 0 whose end_time the day-end tap then fills.
        ForRestBase.createService(forinterface.class).endday("22", "13.0", "77.5", "7", "DayStart", "Peenya").execute();
        tap(a, R.id.buttondayendnojob);
        // OK in the confirm dialog is what actually ends the day.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> !server.records("day").get(0).get("end_time").isEmpty());
        // A lambda cannot assign a local variable, so the one-element array keeps the Intent that
        // next() took inside waitFor.
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = next(a)) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        // There is no waitFor here: the refresh button starts the photo screen synchronously.
        tap(a, R.id.activity_home_btn_refreshnojob);
        assertEquals(NoJobimageActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void noJobPhoto() throws Exception {
        NoJobimageActivity a = Robolectric.buildActivity(NoJobimageActivity.class).setup().get();
        // The screen opens with a dialog; OK dismisses it before the photo arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Hands the Activity the camera's answer directly: request code 101 and a thumbnail under
        // "data".
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        tap(a, R.id.button16);
        // The screen saves the job id from the upload answer in preferences. It must match the
        // job_id of the server's first nojob record.
        waitFor(() -> !a.getSharedPreferences("Mnojobid", 0).getString("mnojobid", "").isEmpty());
        String id = a.getSharedPreferences("Mnojobid", 0).getString("mnojobid", "");
        assertEquals(id, server.records("nojob").get(0).get("job_id"));
        assertTrue(server.photo(PHOTO).length > 0);
        assertEquals("More pictures", ((TextView) a.findViewById(R.id.imageView16)).getText().toString());

        // After the send, the label leads to Morenojobpictures when the first dialog gets OK.
        tap(a, R.id.imageView16);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(Morenojobpictures.class.getName(), next(a).getComponent().getClassName());
        assertTrue(noDialogShowing());
        String[] after = {CreatejobActivity.class.getName(), NojOBActivity.class.getName()};
        int[] answer = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
        // With "no" in the first dialog, the follow-up AlertDialog decides: positive (k = 0) opens
        // CreatejobActivity and negative (k = 1) returns to NojOBActivity.
        for (int k = 0; k < 2; k++) {
            tap(a, R.id.imageView16);
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonno).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer[k]).performClick();
            // Idles the looper once, so the answer's posted navigation runs before next() is read.
            waitFor(() -> true);
            assertEquals(after[k], next(a).getComponent().getClassName());
        }
    }

    @Test
    public void moreNoJobPictures() throws Exception {
        String id = record(false);
        mnojobid(id);
        // The record has no client details; the screen finds its job id only through the Mnojobid
        // preferences written just before.
        Morenojobpictures a = Robolectric.buildActivity(Morenojobpictures.class).setup().get();
        tap(a, R.id.afterserderfftextView57);
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.for_day_end_dailog).getVisibility());
        // The imageView25 slot uploads as id__level2.jpg, and (see morePicturesFailedSend) the
        // imageView23 slot as level3.
        tap(a, R.id.afterserderffimageView25);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        tap(a, R.id.afterserderffbutton13);
        waitFor(() -> server.photo(id + "__level2.jpg") != null);
        // The send button is disabled only after the upload's answer, so this waits separately.
        waitFor(() -> !a.findViewById(R.id.afterserderffbutton13).isEnabled());
        tap(a, R.id.afterserderffimageView23);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        tap(a, R.id.afterserderffbutton12);
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.afterserderffimageView21).getVisibility());
        tap(a, R.id.button39);
        assertEquals(CreatejobActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void jobInformationForm() throws Exception {
        mnojobid(record(false));
        // The form reads the job id from Mnojobid and submits the four fields for it.
        CreatejobActivity a = Robolectric.buildActivity(CreatejobActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.activity_register_et_CaseID)).setText("Tata Motors");
        ((EditText) a.findViewById(R.id.Contact_Location)).setText("Peenya");
        ((EditText) a.findViewById(R.id.Contact_person)).setText("Meena Rao");
        ((EditText) a.findViewById(R.id.Contact_Number)).setText("9988776655");
        tap(a, R.id.submitcrete);
        waitFor(() -> next(a) != null);
        Map<String, String> r = server.records("nojob").get(0);
        // Joining the four stored fields with "|" compares them in one assertion.
        assertEquals("Tata Motors|Peenya|Meena Rao|9988776655",
                r.get("client_name") + "|" + r.get("job_location") + "|" + r.get("contact_person") + "|" + r.get("contact_number"));
    }

    @Test
    public void noJobPhotoDetail() throws Exception {
        // The upload places PHOTO on the server, so the image URL built below resolves.
        record(false);
        // These extras mirror what the day list's row click passes to ShowimageActivity.
        Intent i = new Intent().putExtra("client_name", "Tata Motors").putExtra("job_location", "Peenya")
                .putExtra("contact_person", "Meena Rao").putExtra("contact_number", "9988776655")
                .putExtra("from_time", "10:15").putExtra("to_time", "11:40")
                .putExtra("image", ForRestBase.baseUrl() + "uploads/" + PHOTO);
        ShowimageActivity a = Robolectric.buildActivity(ShowimageActivity.class, i).setup().get();
        assertTrue(texts(a).contains("Tata Motors\nPeenya\nMeena Rao\n9988776655\n10:15\n11:40"));
        ImageView image = a.findViewById(R.id.activity_gallerydetail_img_gallery);
        // The image loads over the network asynchronously, so only its arrival is awaited.
        waitFor(() -> image.getDrawable() != null);
    }

    // ---- rules and error answers ----

    /** Start before the first location fix, then a failed location-in: the spinner closes and start works again. */
    @Test
    public void startWithoutFixOrServer() throws Exception {
        NojOBActivity a = Robolectric.buildActivity(NojOBActivity.class).setup().get();
        // Waits for the place text and for the loading dialog to close, so the first tap meets a
        // fully loaded screen.
        waitFor(() -> texts(a).contains("Peenya Industrial Area, Bengaluru") && noDialogShowing());
        tap(a, R.id.buttonstartjob);
        // With no fix yet, start shows no spinner and leaves the button enabled.
        assertTrue(noDialogShowing() && a.findViewById(R.id.buttonstartjob).isEnabled());
        Location here = new Location("gps");
        here.setLatitude(13.03);
        here.setLongitude(77.52);
        a.onLocationChanged(here);
        serverDown();
        tap(a, R.id.buttonstartjob);
        waitFor(() -> "error in server".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(noDialogShowing() && a.findViewById(R.id.buttonstartjob).isEnabled());
        // The failed call left nothing on the server.
        assertTrue(server.records("location_in").isEmpty());
    }

    /** The no-job day's calls failing on the network or answered with an error status. */
    @Test
    public void noJobDayServerFailures() throws Exception {
        // With the network failing, the first screen's load ends in the toast and a closed
        // spinner.
        serverDown();
        NojOBActivity a = Robolectric.buildActivity(NojOBActivity.class).setup().get();
        waitFor(() -> "error in server".equals(ShadowToast.getTextOfLatestToast()) && noDialogShowing());
        serverErrors();
        NojOBActivity b = Robolectric.buildActivity(NojOBActivity.class).setup().get();
        Intent[] home = new Intent[1];
        // Once an Intent is caught it is kept, because next() gives null afterwards, while the
        // wait goes on for the dialogs to close.
        waitFor(() -> (home[0] != null || (home[0] = next(b)) != null) && noDialogShowing());
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
    }

    /** No earlier photos and no place of work ("NA"): the camera hint, no list, the place lines hidden. */
    @Test
    public void noPhotosNoPlaceOfWork() throws Exception {
        // Installer 21 replaces login()'s installer 22 by writing the same preference keys.
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        NojOBActivity a = Robolectric.buildActivity(NojOBActivity.class).setup().get();
        TextView hint = a.findViewById(R.id.text);
        waitFor(() -> hint.getText().toString().equals("You can start your job by clicking Camera")
                && a.findViewById(R.id.placeofworkapi).getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.GONE, a.findViewById(R.id.recycler).getVisibility());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.totime).getVisibility());
    }

    /** Add Info stays locked until the photo is saved or sent; saving keeps it on the phone only. */
    @Test
    public void addInfoNeedsSavedPhoto() throws Exception {
        NoJobimageActivity a = Robolectric.buildActivity(NoJobimageActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Before any photo, the label only answers with the toast.
        tap(a, R.id.imageView16);
        assertEquals("First Send Task Image ", ShadowToast.getTextOfLatestToast());
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        // button15 saves the photo on the phone: the label unlocks, yet the server gets no nojob
        // record.
        tap(a, R.id.button15);
        assertEquals("Now You Can Start Your Job .", ShadowToast.getTextOfLatestToast());
        assertEquals("Add Info", ((TextView) a.findViewById(R.id.imageView16)).getText().toString());
        assertTrue(server.records("nojob").isEmpty());
    }

    /**
     * getShownDialogs also lists dialogs that have since been dismissed, so each one is checked
     * with isShowing. An empty list counts as none showing.
     */
    private static boolean noDialogShowing() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** An HTTP error or a network failure on the no-job photo upload closes the spinner with the retry toast. */
    @Test
    public void photoUploadRefused() throws Exception {
        // A path that the server does not serve gives the upload an HTTP error status instead of a
        // network failure.
        System.setProperty("employee.server", "http://127.0.0.1:" + server.port() + "/gone/");
        NoJobimageActivity a = Robolectric.buildActivity(NoJobimageActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        tap(a, R.id.button16);
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(noDialogShowing());
        serverDown();
        // The reset clears the earlier identical toast, so the next wait can only pass on a new
        // one.
        ShadowToast.reset();
        tap(a, R.id.button16);
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(noDialogShowing());
    }

    /** A failed send of a further photo keeps it on the phone and frees the other slots. */
    @Test
    public void morePicturesFailedSend() throws Exception {
        // The id "7001" has no server record; with the server down, only the phone side is tested.
        mnojobid("7001");
        serverDown();
        Morenojobpictures a = Robolectric.buildActivity(Morenojobpictures.class).setup().get();
        tap(a, R.id.afterserderffimageView25);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        tap(a, R.id.afterserderffbutton13);
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        // The failure hides the slot's progress bar.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.afterserderffprogressBar5).getVisibility());
        tap(a, R.id.afterserderffimageView23);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        // The failed level2 photo and the later level3 photo both remain as saved files.
        assertTrue(JobFlowTest.saved("7001__level2.jpg").exists() && JobFlowTest.saved("7001__level3.jpg").exists());
    }

    /** The form sent empty: the server's status 0 keeps the screen and shows the retry toast. */
    @Test
    public void emptyFormRefused() throws Exception {
        mnojobid(record(false));
        CreatejobActivity a = Robolectric.buildActivity(CreatejobActivity.class).setup().get();
        // Nothing is typed, so the submit sends empty fields.
        tap(a, R.id.submitcrete);
        waitFor(() -> "Problem in creating form try again!!".equals(ShadowToast.getTextOfLatestToast()));
        // No screen starts, and the stored record still has an empty client name.
        assertTrue(next(a) == null && server.records("nojob").get(0).get("client_name").isEmpty());
        // an error status
        serverErrors();
        // The reset makes the next wait see only the toast of the 404 answer.
        ShadowToast.reset();
        tap(a, R.id.submitcrete);
        waitFor(() -> "Problem in creating form try again!!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
