/*
 * Turns a latitude/longitude pair given as text into a single address string using the platform
 * Geocoder. When no match is found or the lookup throws IOException, it returns a fixed message
 * instead.
 */
package com.dormetec.com.employee.helper;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class getlocation  {



    /**
     * lat and lag must parse as doubles. parseDouble throws NumberFormatException, or
     * NullPointerException on null, and neither is caught here. A latitude outside -90..90 makes
     * getFromLocation throw IllegalArgumentException, which also reaches the caller.
     * getFromLocation blocks while it queries the geocoding service.
     */
    public static String getLocate(String lat,String lag,Activity activity1) {


        Log.i("qazxsw", "onclick");

        Geocoder geocoder = new Geocoder(activity1, Locale.getDefault());

        String address = null;
        String address1 = null;
        String address2 = null;
        String address3 = null;
        String address_result = "";
        try {
            double tLatitude_1 = Double.parseDouble(lat);
            double tLongitude_1 = Double.parseDouble(lag);
            // Asks for at most one match, so only index 0 is ever read.
            List<Address> addresses = geocoder.getFromLocation(tLatitude_1,
                    tLongitude_1, 1);

            if (null != addresses && addresses.size() != 0)
            {
                if(addresses.get(0)!= null)
                {
                    // getAddressLine returns null for an index past the last line, so each of the
                    // four slots holds either text or null.
                    address = addresses.get(0).getAddressLine(0)!= null ? addresses.get(0).getAddressLine(0) : null;
                    address1 = addresses.get(0).getAddressLine(1) != null ? addresses.get(0).getAddressLine(1) : null;
                    address2 = addresses.get(0).getAddressLine(2) != null ? addresses.get(0).getAddressLine(2) : null;
                    address3 = addresses.get(0).getAddressLine(3) != null ? addresses.get(0).getAddressLine(3) : null;
                    address_result = address + " " + address1 + " " + address2+" "+address3;

                    // Null slots were concatenated as the text "null", and removing it keeps their
                    // separators. For example, lines A, B, null, null give "A B null null", which
                    // becomes "A B  ".
                    address_result = address_result.replace("null", "");

                    Log.i("calling",address_result);
                }else
                {// this place means cannot find the address
                    address_result = "Found slow internet connection, Please check the lattitude and longitude on Google Maps";
                }
            }
            else
            {// this place means cannot find the address
                address_result = "Found slow internet connection, Please check the lattitude and longitude on Google Maps";
            }

        } catch (IOException e1) {
            e1.printStackTrace();
            // Only IOException gets this shorter message.
            address_result = "slow internet connection";
        }
        return address_result;
    }


}
