package com.gartelor.ahasolar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Passes incoming SMS text to listeners in the same process through a local "otp" broadcast.
 */
public class MySMSBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        if (bundle != null) {

            // A long SMS arrives as several PDUs, one for each part.
            final Object[] pdusObj = (Object[]) bundle.get("pdus");

            SmsMessage[] messages = new SmsMessage[pdusObj.length];

            String messageText = "";

            for (int i = 0; i < pdusObj.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

                // messageText keeps growing, so each broadcast carries every part read so far. The last
                // broadcast holds the whole text.
                messageText += "\r\nMessage: ";
                messageText += messages[i].getMessageBody().toString();
                messageText += "\r\n";

                messages[i].getOriginatingAddress();

                Intent sms_Intent = new Intent("otp");
                //Put extras into the intent as usual
                sms_Intent.putExtra("message",messageText);

                //Send Broadcast to inform
                LocalBroadcastManager.getInstance(context).sendBroadcast(sms_Intent);

            }
        }
    }
}
