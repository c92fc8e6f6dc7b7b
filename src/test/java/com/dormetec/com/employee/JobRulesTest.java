/*
 * Drives the job screens under Robolectric against the test server and checks the rules they
 * enforce, and what they show when the server refuses a call or answers with an error. Each test
 * logs an installer in, sets the job with jobId and builds one screen. It then clicks views and
 * feeds camera results through onActivityResult the way the camera would return them. Failure
 * modes are switched mid-test with serverDown and serverErrors, so one screen is checked against
 * both a refused call and an error answer. Toast checks read the latest toast, so tests that
 * expect the same text twice reset ShadowToast in between.
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dormetec.com.employee.views.HomeActivity;
import com.dormetec.com.employee.views.ImageActivity;
import com.dormetec.com.employee.views.JobcloseActivity;
import com.dormetec.com.employee.views.MorepicturesActivity;
import com.dormetec.com.employee.views.TestActivity;
import com.dormetec.com.employee.views.TotalJobsActivity;
import com.dormetec.com.employee.views.convyanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dormetec.com.employee.JobFlowTest.click;
import static com.dormetec.com.employee.JobFlowTest.jobId;
import static com.dormetec.com.employee.JobFlowTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules and error answers the job screens rest on. */
public class JobRulesTest extends ServerTest {

    /**
     * Only one unsaved photo may be pending: another slot is refused until the first is saved or
     * sent, and once saved, that slot refuses a new shot.
     */
    @Test
    public void onePendingPhotoAtATimeAndASavedSlotStaysTaken() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("101");
        MorepicturesActivity a = Robolectric.buildActivity(MorepicturesActivity.class, new Intent()).setup().get();
        click(a, R.id.afterserderffimageView25);
        // Request code 101 with RESULT_OK stands for a picture returned by the camera; the screen
        // now holds it as the pending photo for slot 25.
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        // Trying another slot while that photo is unsaved only toasts; no camera result follows
        // here.
        click(a, R.id.afterserderffimageView23);
        assertEquals("First Save/Send the Photo Already Taken ", ShadowToast.getTextOfLatestToast());
        // button12 stores the pending photo, after which its own slot refuses a retake with a
        // toast.
        click(a, R.id.afterserderffbutton12);
        click(a, R.id.afterserderffimageView25);
        assertEquals("Can't Take Already Save/Send Photo ", ShadowToast.getTextOfLatestToast());
        // With nothing pending, slot 23 accepts a shot again; the test then requires job 101's
        // level3 file on the phone.
        click(a, R.id.afterserderffimageView23);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        assertTrue(JobFlowTest.saved("101__level3.jpg").exists());
    }

    /** A failed send keeps the photo on the phone under its own name and frees the other slots. */
    @Test
    public void failedSendKeepsThePhotoAndFreesTheSlots() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("101");
        // The first send meets a refused connection and the second an error answer, so both
        // failure paths run on one screen.
        serverDown();
        MorepicturesActivity a = Robolectric.buildActivity(MorepicturesActivity.class, new Intent()).setup().get();
        click(a, R.id.afterserderffimageView25);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        click(a, R.id.afterserderffbutton13);
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar is hidden again once the failed send reports back.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.afterserderffprogressBar5).getVisibility());
        serverErrors();
        // Both failures toast the same text, so the reset keeps the next wait from passing on the
        // first failure's toast.
        ShadowToast.reset();
        // The second slot can be shot only because the failed send no longer leaves a photo
        // pending.
        click(a, R.id.afterserderffimageView23);
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        click(a, R.id.afterserderffbutton13);
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.afterserderffprogressBar5).getVisibility());
        // Each photo stays on the phone under its job and level name, here level2 and level3.
        assertTrue(JobFlowTest.saved("101__level2.jpg").exists() && JobFlowTest.saved("101__level3.jpg").exists());
    }

    /** A refused or failed job close closes the spinner and says why. */
    @Test
    public void jobCloseRefusedOrFailedSaysWhy() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("104");
        // The server holds job 104 as closed (the start test reads its job_status back as closed),
        // so the close request is answered with that refusal.
        JobcloseActivity a = Robolectric.buildActivity(JobcloseActivity.class, new Intent()).setup().get();
        click(a, R.id.button42);
        waitFor(() -> "Job is already closed".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the close spinner; it must be dismissed once the answer is toasted.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        serverDown();
        // Same button under a refused connection; its toast text differs, so no reset is needed
        // before waiting.
        click(a, R.id.button42);
        waitFor(() -> "error in server".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** A closed job can't start: the photo is needed first, then the server's refusal shows. */
    @Test
    public void startNeedsAPhotoAndAClosedJobIsRefused() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("104");
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class, new Intent()).setup().get();
        // With no customer photo yet, start only toasts, and button15 (save on the phone) and
        // button16 (send) stay disabled.
        click(a, R.id.imageView16);
        assertEquals("First Send/Save Customer Image ", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.findViewById(R.id.button15).isEnabled() && !a.findViewById(R.id.button16).isEnabled());
        // Dismisses the OK dialog the screen shows on opening before a photo is fed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        // Saving the photo on the phone is enough to let start go on to the server.
        click(a, R.id.button15);
        click(a, R.id.imageView16);
        // The server refuses the day start for a closed job; the screen toasts and the job's
        // status on the server stays closed.
        waitFor(() -> "Problem in Submitting dayStart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("closed", server.job("104").get("job_status"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** A failed photo upload or day start closes the spinner and says so. */
    @Test
    public void customerPhotoAndStartFailuresCloseTheSpinner() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("101");
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class, new Intent()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        a.onActivityResult(101, Activity.RESULT_OK, shot());
        // An error answer to the photo send must toast and close the spinner; the refused
        // connection that follows must do the same.
        serverErrors();
        click(a, R.id.button16);
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        serverDown();
        // The second failure toasts the same text, so the reset makes the wait see a fresh toast.
        ShadowToast.reset();
        click(a, R.id.button16);
        waitFor(() -> "Problem in sending image try again!!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Start with the server still down fails with its own toast and also closes the spinner.
        click(a, R.id.imageView16);
        waitFor(() -> "Problem in Submitting dayStart".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * An enquiry sent with an empty reason is not stored, and the screen toasts the message the
     * answer carries.
     */
    @Test
    public void enquiryWithoutReasonShowsTheServersMessage() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("101");
        convyanceActivity a = Robolectric.buildActivity(convyanceActivity.class, new Intent()).setup().get();
        // button37 turns enabled once the trip has loaded; the error test shows it stays off when
        // the trip call gets an error answer.
        waitFor(() -> a.findViewById(R.id.button37).isEnabled());
        click(a, R.id.button38);
        Dialog d = ShadowDialog.getLatestDialog();
        // OK is pressed without typing a reason.
        d.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> "Please enter the reason".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.records("enquiry").isEmpty());
    }

    /** An error answer to the enquiry toasts; one to the trip keeps submit off and the enquiry sends nothing. */
    @Test
    public void enquiryOnAnErrorAnswerOrWithoutTheTripToasts() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        jobId("101");
        convyanceActivity a = Robolectric.buildActivity(convyanceActivity.class, new Intent()).setup().get();
        waitFor(() -> a.findViewById(R.id.button37).isEnabled());
        serverErrors();
        click(a, R.id.button38);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // Exact toast counts tie each toast to one event: 1 for the enquiry's error answer, 2 for
        // the second screen's trip load.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
        // A fresh screen opened while error answers are on fails its trip load and leaves submit
        // off.
        convyanceActivity b = Robolectric.buildActivity(convyanceActivity.class, new Intent()).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("error in server", ShadowToast.getTextOfLatestToast());
        assertFalse(b.findViewById(R.id.button37).isEnabled());
        click(b, R.id.button38);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The third toast is counted straight after the click, with no wait for a server answer.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(server.records("enquiry").isEmpty());
    }

    /**
     * For an installer whose PENDING preference ends up with a pending count of "0", the chart's
     * home icon opens HomeActivity.
     */
    @Test
    public void chartHomeIconGoesHomeWhenNothingPends() throws Exception {
        loggedIn("9123456780", "22", "7", "Suresh Patil");
        TestActivity a = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();
        waitFor(() -> "0".equals(a.getSharedPreferences("PENDING", 0).getString("pending", null)));
        click(a, R.id.activity_home_imageview_cart1);
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * When the chart's call gets an error answer it toasts "error in server", and the same home
     * icon opens TotalJobsActivity instead of HomeActivity.
     */
    @Test
    public void chartServerErrorToastsAndHomeIconGoesToPendingJobs() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        serverErrors();
        TestActivity a = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();
        waitFor(() -> "error in server".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.activity_home_imageview_cart1);
        assertEquals(TotalJobsActivity.class.getName(), next().getComponent().getClassName());
    }
}
