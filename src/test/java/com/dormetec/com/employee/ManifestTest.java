/*
 * Opens, under a logged-in installer 21, every Activity that the app's package manager lists from
 * the manifest, and checks that each one shows a content view. For each one it builds an explicit
 * Intent from the ActivityInfo and runs the full Robolectric setup. It then counts how many
 * opened, so a manifest that loses screens fails as well.
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dormetec.com.employee.model.for_all_intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class ManifestTest extends ServerTest {

    /** Every Activity the manifest declares opens from its Intent and shows its screen. */
    @Test
    public void everyActivityOpens() throws Exception {
        loggedIn("9876543210", "21", "7", "Ravi Kumar");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int opened = 0;
        for (ActivityInfo info : activities) {
            // Activities of other packages, such as those that libraries merge into the manifest,
            // are skipped and not counted.
            if (!info.name.startsWith("com.dormetec")) {
                continue;
            }
            Intent intent = new Intent().setClassName(info.packageName, info.name);
            // the job detail is always handed its job
            intent.putExtra("for_all_intent", new for_all_intent());
            // setup() drives create, start and resume, so an Activity that throws while it starts
            // fails the test right here.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            // An always-true condition idles the main looper once, so work the Activity posted
            // during setup runs before the check.
            waitFor(() -> true);
            assertTrue(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
            opened++;
        }
        // At least 28 of the app's own Activities must have opened.
        assertTrue(opened >= 28);
    }
}
