/*
 * Checks the two reverse geocoding helpers, getlocation.getLocate and getlocationn.getLocatee, on
 * the same coordinates for three cases: address lines found, no address and an I/O failure. The
 * Found shadow replaces Geocoder.getFromLocation for every instance and reads static state that
 * each test sets before calling both helpers through both().
 */
package com.dormetec.com.employee;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.dormetec.com.employee.helper.getlocation;
import com.dormetec.com.employee.helper.getlocationn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The reverse geocoding helpers. The helpers make their own Geocoder, which Robolectric's
 * ShadowGeocoder answers per instance (and never with an I/O failure), so this Geocoder shadow
 * answers every instance with the addresses (or the failure) a test sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocateTest.Found.class)
public class LocateTest {
    private static final String NONE = "Found slow internet connection, Please check the lattitude and longitude on Google Maps";

    @Implements(Geocoder.class)
    public static class Found {
        /**
         * Static, so every Geocoder the helpers create sees the same answer; reset before each
         * test.
         */
        static List<Address> addresses = new ArrayList<>();
        static boolean offline;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            if (offline) throw new IOException("no network");
            // Returns at most max addresses; with the list left empty, both helpers fall back to
            // their no-address text.
            return addresses.subList(0, Math.min(max, addresses.size()));
        }
    }

    private Activity activity;

    @Before
    public void reset() {
        // Static fields outlive a test, so both are reset here; otherwise a failure set by one
        // test would carry into the next.
        Found.addresses = new ArrayList<>();
        Found.offline = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String both(Activity a) {
        // Calls the first helper with the Activity and the second with the application context,
        // and joins the two results with "|".
        return getlocation.getLocate("12.9352", "77.6245", a) + "|" + getlocationn.getLocatee("12.9352", "77.6245", a.getApplicationContext());
    }

    @Test
    public void addressLinesAreJoined() {
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, "80 Feet Road");
        a.setAddressLine(1, "Koramangala, Bengaluru");
        Found.addresses = Collections.singletonList(a);
        // Both helpers join the address lines with a single space and end the result with two
        // trailing spaces.
        assertEquals("80 Feet Road Koramangala, Bengaluru  |80 Feet Road Koramangala, Bengaluru  ", both(activity));
    }

    @Test
    public void noAddressGivesTheCheckMapsText() {
        assertEquals(NONE + "|" + NONE, both(activity));
    }

    @Test
    public void ioFailureGivesEachHelpersText() {
        Found.offline = true;
        // On an I/O failure the helpers differ: getlocation returns its own short text, while
        // getlocationn returns the same text as for no address.
        assertEquals("slow internet connection|" + NONE, both(activity));
    }
}
