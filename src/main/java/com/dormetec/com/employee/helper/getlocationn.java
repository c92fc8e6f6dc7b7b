/*
 * Looks up a human-readable address for a latitude/longitude pair given as strings, using a
 * Geocoder built from any Context. It returns the first match's first four address lines joined by
 * spaces, or a fixed message when nothing is found or the lookup throws IOException.
 */
package com.dormetec.com.employee.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class getlocationn {


    /**
     * Both strings must parse as doubles. Otherwise parseDouble throws NumberFormatException, or
     * NullPointerException on null, and it propagates uncaught. getFromLocation is a blocking
     * call, so this method waits on the geocoding service before returning.
     */
    public static String getLocatee(String lat,String lag,Context applicationContext) {


        Log.i("qazxsw", "onclick");

        Geocoder geocoder = new Geocoder(applicationContext, Locale.getDefault());

        String address = null;
        String address1 = null;
        String address2 = null;
        String address3 = null;
        String address_result = "";
        try {
            double tLatitude_1 = Double.parseDouble(lat);
            double tLongitude_1 = Double.parseDouble(lag);
            // maxResults is 1, so at most one Address comes back.
            List<Address> addresses = geocoder.getFromLocation(tLatitude_1,
                    tLongitude_1, 1);


            if (null != addresses && addresses.size() != 0)
            {
                if(addresses.get(0)!= null)
                {
                    // Each slot is either the line's text or null, since getAddressLine yields
                    // null once the index passes the last line.
                    address = addresses.get(0).getAddressLine(0)!= null ? addresses.get(0).getAddressLine(0) : null;
                    address1 = addresses.get(0).getAddressLine(1) != null ? addresses.get(0).getAddressLine(1) : null;
                    address2 = addresses.get(0).getAddressLine(2) != null ? addresses.get(0).getAddressLine(2) : null;
                    address3 = addresses.get(0).getAddressLine(3) != null ? addresses.get(0).getAddressLine(3) : null;
                    address_result = address + " " + address1 + " " + address2+" "+address3;

                    // With every slot null, the join gives "null null null null", which becomes
                    // three spaces. A found but empty address is therefore returned as whitespace,
                    // not as the fallback message.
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
            // IOException returns the same text as the no-match branches, so a caller cannot tell
            // a failed lookup from an empty one by the result.
            address_result = "Found slow internet connection, Please check the lattitude and longitude on Google Maps";
        }
        return address_result;
    }


}
