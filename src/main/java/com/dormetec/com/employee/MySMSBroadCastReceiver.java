/*
 * Turns an incoming SMS broadcast into a local "otp" broadcast. It decodes each PDU from the
 * intent extras, joins all message bodies into one string, and sends that string as the "message"
 * extra, which LoginActivity's otpReceiver stores for its code check.
 */
package com.dormetec.com.employee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;

public class MySMSBroadCastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        String str = "";
        if (bundle != null)
        {
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];
            for (int i=0; i<msgs.length; i++){
                msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
                // Each part is framed, so two parts A and B give "\r\nMessage: A\r\n\r\nMessage:
                // B\r\n". A code is still found by contains as long as it is not split across
                // parts.
                str += "\r\nMessage: ";
                str += msgs[i].getMessageBody().toString();
                str += "\r\n";
                msgs[i].getOriginatingAddress();
            }
            //---broadcast the collected message text---
            Intent otp = new Intent("otp");
            otp.putExtra("message", str);
            // LocalBroadcastManager delivers this intent only within the app's own process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(otp);

        }
    }

}
