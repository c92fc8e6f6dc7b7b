/*
 * Checks the login screen end to end against the test server. A phone number is sent and the
 * server's answer is stored in shared preferences; an OTP then arrives as an SMS broadcast, and
 * the screen opens HomeActivity after a nine-second wait. deliverPdu builds the SMS as a raw PDU
 * and otpSms broadcasts it; the same broadcast reaches the SMS relay, which passes the text on as
 * a local "otp" broadcast. Also covered are the kept session, the free trial form with its success
 * screen, and the asset font used by the custom text views.
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetec.com.employee.views.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and session, free trial, the OTP SMS relay and the font views. */
public class LoginTest extends ServerTest {

    /** The launcher as Android starts it, its storage permission held (else it asks for it first). */
    private static Activity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private static Activity login(String phone) {
        // Types the number into the phone field and presses button3 to log in; an empty number is
        // refused on the phone, as the empty phone test shows.
        Activity a = start();
        ((EditText) a.findViewById(R.id.textView222222)).setText(phone);
        a.findViewById(R.id.button3).performClick();
        return a;
    }

    private static String pref(String file, String key) {
        // Mode 0 is private; returns null when the key was never written, which tells the tests
        // whether the login answer was stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getString(key, null);
    }

    private static String customToast() {
        // Null when no toast was shown or the latest toast has no custom view, so plain toasts
        // read as null.
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return v == null ? null : ((TextView) v.findViewById(R.id.text)).getText().toString();
    }

    /** The SMS with the login's OTP reaching the phone, as Android delivers it. */
    private static void otpSms(String text) {
        // One PDU in the "pdus" extra, from a fixed sender number.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("9845012345", text)}));
    }

    /** Whether a thread of the login screen (its blink) is still alive. */
    private static boolean blinking() {
        // Looks through every live thread's stack for a frame in a nested or anonymous class of
        // LoginActivity, whose names start with the outer name and "$".
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().startsWith(LoginActivity.class.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loginSavesInstallerAndOpensHomeAfterNineSeconds() throws Exception {
        Activity a = login("9876543210");
        // The stored name shows the login answer has arrived, so the OTP the server recorded can
        // now be sent back.
        waitFor(() -> pref("NAME", "name") != null);
        otpSms("Your OTP is " + server.records("login").get(0).get("otp"));
        Map<String, String> i = server.installer("9876543210");
        // The stored phone, id and branch must equal the server's installer record.
        assertEquals(i.get("phone_no"), pref("PHONE", "phone"));
        assertEquals(i.get("instId"), pref("ID", "id"));
        assertEquals(i.get("branchid"), pref("Branch", "branchid"));
        assertEquals("Ravi Kumar", pref("NAME", "name"));
        assertTrue(((TextView) a.findViewById(R.id.radioButton)).getText().toString().startsWith("AutoDetecting"));
        // At 8.9 s of main-looper time nothing has started; 0.2 s more passes the 9 s mark, and
        // Home is started while the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8900));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // the blink ends with the screen
        Thread.sleep(1100);
        // The sleeps pass real time because the blink runs on its own thread, which idling the
        // main looper does not advance.
        waitFor(() -> true);
        Thread.sleep(100);
        assertTrue(!blinking());
        // the session is kept: the next start goes straight to Home
        Activity again = start();
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noOtpOrNoServerKeepsTheLoginScreen() throws Exception {
        Activity a = login("9876543210");
        waitFor(() -> pref("NAME", "name") != null);
        // An OTP that does not match the one the server recorded.
        otpSms("Your OTP is 0000");
        // Past the 9 s mark with the wrong OTP, nothing starts, the screen toasts and
        // SessionManager reports no login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9100));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("OTP not received, try again", ShadowToast.getTextOfLatestToast());
        assertTrue(!new com.dormetec.com.employee.helper.SessionManager(a).isLoggedIn());
        a.finish();

        serverDown();
        login("9876543210");
        // With the server down, the login toasts and its spinner is closed.
        waitFor(() -> "error in server".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownPhoneShowsServerMessageAndEmptyPhoneIsRefused() throws Exception {
        Activity a = login("9000000000");
        waitFor(() -> customToast() != null);
        // The server's message for an unregistered number comes in the custom toast with its
        // prefix, and no installer id is stored.
        assertEquals("Error Message!Mobile number 9000000000 is not registered", customToast());
        assertNull(pref("ID", "id"));

        ShadowToast.reset();
        // With an empty number the screen toasts and no login reaches the server.
        login("");
        waitFor(() -> true);
        assertEquals("Enter Phone No. First", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("login").isEmpty());
    }

    /**
     * Fills et1 to et6 in order from values, so at least six values are needed, then presses et7
     * to submit.
     */
    private static Activity freeTrial(String... values) {
        Activity a = Robolectric.buildActivity(FreeTrial.class).setup().get();
        int[] ids = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int k = 0; k < ids.length; k++) {
            ((EditText) a.findViewById(ids[k])).setText(values[k]);
        }
        a.findViewById(R.id.et7).performClick();
        return a;
    }

    @Test
    public void freeTrialIsStoredAndOpensSuccess() throws Exception {
        Activity a = freeTrial("Acme Logistics", "Meena Rao", "9988776655", "meena@acme.example", "GT-100", "12");
        // A one-element array lets the lambda keep the intent it finds; getNextStartedActivity
        // consumes it, so it must be saved for the assertion.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Sucessfreetrial.class.getName(), next[0].getComponent().getClassName());
        // Only the first four fields are checked against the stored contact record.
        Map<String, String> r = server.records("contact").get(0);
        assertEquals("Acme Logistics", r.get("company_name"));
        assertEquals("Meena Rao", r.get("contact_person"));
        assertEquals("9988776655", r.get("contact_no"));
        assertEquals("meena@acme.example", r.get("email_id"));
        // the success screen leads back to the login
        Activity ok = Robolectric.buildActivity(Sucessfreetrial.class).setup().get();
        ok.findViewById(R.id.sucesslogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeTrialEmptyFieldGetsErrorAndIsNotSent() throws Exception {
        Activity a = freeTrial("Acme Logistics", "Meena Rao", "", "meena@acme.example", "GT-100", "12");
        assertEquals("Text feild should not be empty", String.valueOf(((EditText) a.findViewById(R.id.et3)).getError()));
        // Only the empty field gets the error; filled ones have none.
        assertNull(((EditText) a.findViewById(R.id.et1)).getError());
        // Half a second of real time passes before the checks that no custom toast appeared and no
        // contact was stored, so the form was not sent.
        Thread.sleep(500);
        waitFor(() -> true);
        assertNull(customToast());
        assertTrue(server.records("contact").isEmpty());
        // Back from the form leads to LoginActivity.
        a.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void incomingSmsIsRelayedAsOtp() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String[] got = new String[1];
        // A local receiver for the "otp" action stands in for the login screen and keeps the
        // relayed message.
        LocalBroadcastManager.getInstance(c).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent.getStringExtra("message");
            }
        }, new IntentFilter("otp"));
        otpSms("Your OTP is 4821");
        waitFor(() -> got[0] != null);
        // The relay wraps the SMS body, so the check only needs "Message: " followed by the body
        // somewhere in it.
        assertTrue(got[0], got[0].contains("Message: Your OTP is 4821"));
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x00);                 // no SMSC
        o.write(0x04);                 // SMS-DELIVER
        // The address length counts digits, not bytes: 10 digits take 5 bytes.
        o.write(from.length());
        o.write(0x91);                 // international number
        // Digits are packed two per byte with each pair swapped, padded with F when the count is
        // odd: "98" is written as 0x89, and "123" becomes "123F", written as 0x21 and 0xF3.
        String d = from.length() % 2 == 0 ? from : from + "F";
        for (int k = 0; k < d.length(); k += 2) {
            o.write(Integer.parseInt("" + d.charAt(k + 1) + d.charAt(k), 16));
        }
        o.write(0x00);                 // protocol id
        o.write(0x08);                 // UCS-2
        // A fixed seven-byte field, as the format requires at this position.
        o.write(new byte[]{0x52, 0x10, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // UCS-2 data is big-endian UTF-16, and its length byte counts octets: "Your OTP is 4821"
        // has 16 characters, so 32. write keeps only the low 8 bits of the length, so bodies must
        // stay under 128 characters.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        o.write(ud.length);
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    @Test
    public void fontViewsUseTheAssetFont() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Inflates the login layout on its own to check the views as they are declared.
        ViewGroup root = (ViewGroup) a.getLayoutInflater().inflate(R.layout.activity_main, null);
        assertTrue(root.getChildAt(0) instanceof com.dormetec.com.employee.fonts.CustomTextView);
        for (TextView v : new TextView[]{(TextView) root.getChildAt(0), (TextView) root.findViewById(R.id.textView222222)}) {
            ShadowTypeface t = Shadow.extract(v.getTypeface());
            // The shadow records the asset path each Typeface was made from; both the first child
            // and the phone field must use the same font asset.
            assertEquals("fonts/RobotoSlab-Regular.ttf", t.getFontDescription().familyName);
        }
    }
}
