/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification, and stores
 * refreshed registration tokens. onMessageReceived raises the shared unread counter, converts the
 * data map to a JSON string and passes it to showNotification. showNotification parses the string
 * back, picks the screen to open from stored login preferences, then builds and posts the
 * notification. Lead-count messages also update the stored lead count and broadcast it under the
 * LEAD_COUNTER action. Errors while showing a notification are caught and printed rather than
 * thrown.
 */
package com.gartelor.ahasolar.config;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.gartelor.ahasolar.HomePage;
import com.gartelor.ahasolar.Login;
import com.gartelor.ahasolar.ProfessionalHomePage;
import com.evotarsolar.app.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Replaced on every notification and token refresh. It is built from this service before each
     * use.
     */
    PreferenceHelper prefs;

    /**
     * The context argument supplies only resources for the large icon and the accent color.
     * Intents, prefs and the pending intent use the service itself. The message must be a JSON
     * object string; otherwise the JSONException reaches the outer catch and nothing is posted.
     */
    private void showNotification(Context context, String message) {

        try {
            Intent intent;
            prefs = new PreferenceHelper(this);

            // A non-empty cus_id counts as logged in. Installers (is_installer equal to "true")
            // open ProfessionalHomePage, other logged-in users open HomePage, and everyone else
            // opens Login.
            if (!prefs.getValue(MyFirebaseMessagingService.this, "cus_id").equals("")) {
                if (!prefs.getValue(MyFirebaseMessagingService.this, "is_installer").equals("true")) {
                    intent = new Intent(MyFirebaseMessagingService.this, HomePage.class);
                } else {
                    intent = new Intent(MyFirebaseMessagingService.this, ProfessionalHomePage.class);
                }
            } else {
                intent = new Intent(MyFirebaseMessagingService.this, Login.class);
            }

            JSONObject json = null;
            String title = "", body = "";
            json = new JSONObject(message);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // If title or body is missing, the exception ends this block early. The notification
            // is still posted, with empty text for whatever was not read, and the lead-count
            // update is skipped.
            try {
                title = json.getString("title");
                body = json.getString("body");
                intent.putExtra("notificationData", json.toString());
                intent.putExtra("if_from_notification", true);

                // notification_type arrives as a string. A missing key jumps to the inner catch. A
                // non-numeric value throws NumberFormatException, which only the outer catch
                // handles, so no notification is shown. For type "1" from an installer with
                // leads_count "5", lead_count becomes "5", the broadcast carries "5" and the badge
                // number is 5.
                if (Integer.valueOf(json.getString("notification_type"))==1){
                    // Non-installers always store "0", while the broadcast below still sends the
                    // message's own leads_count.
                    if (!prefs.getValue(MyFirebaseMessagingService.this, "is_installer").equals("true")) {
                        prefs.setValue(MyFirebaseMessagingService.this, "lead_count", "0");
                    } else {
                        prefs.setValue(MyFirebaseMessagingService.this, "lead_count", json.getString("leads_count"));
                    }

                    // Sent with no package or component, so delivery depends on whichever
                    // receivers are registered for the LEAD_COUNTER action.
                    Intent leadCountIntent = new Intent();
                    leadCountIntent.putExtra("count", json.getString("leads_count"));
                    leadCountIntent.setAction("LEAD_COUNTER");
                    sendBroadcast(leadCountIntent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The notification's id is its request code, so each tap opens its own data. FLAG_ONE_SHOT
            // lets the intent fire only once.
            int notificationId = getNotificationId();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Uri toneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = getString(R.string.default_notification_channel_id);


            // Decoded again for every notification rather than cached.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.aha_solar_icon);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_solar);
            notificationBuilder.setLargeIcon(icon);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            // PRIORITY_MAX applies to devices before Oreo. On Oreo and later, the channel's
            // IMPORTANCE_HIGH decides how the notification appears.
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notificationBuilder.setAutoCancel(true);
            // A missing or non-numeric leads_count gives 0, and the notification is still posted.
            notificationBuilder.setNumber(json.optInt("leads_count"));
            notificationBuilder.setSound(toneUri);
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists is allowed, so this runs on every
                // message. An existing channel keeps the importance it was first created with.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setShowBadge(true);

                notificationManager.createNotificationChannel(channel);
            }

            // Posting with an id that is already showing replaces that notification.
            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String TAG = "FCM Service";
        Log.e("", "msg:" + remoteMessage.getData().get("message"));
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Incremented for every message, including ones with an empty data payload or ones that
        // later fail to display.
        ApiConfig.unreadCount += 1;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        Map<String, String> dataMap = remoteMessage.getData();

        // All values arrive as strings. optInt later converts numeric strings such as "5".
        JSONObject jobj = new JSONObject(dataMap);

        try {


            // The full payload goes to AppLogger first. The same string is then parsed again
            // inside showNotification.
            AppLogger.log(jobj.toString());

            showNotification(MyFirebaseMessagingService.this, jobj.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the newest token under fcm_token, overwriting the previous one. Nothing here sends it
     * anywhere.
     */
    @Override
    public void onNewToken(String token) {
        String TAG = "FCM Service";
        Log.d(TAG, "Refreshed token");
        prefs = new PreferenceHelper(this);

        prefs.setValue(MyFirebaseMessagingService.this, "fcm_token", token);
    }


    /**
     * Returns a value from 0 to 99, drawn from a new Random on each call. It serves as both the
     * notification id and the pending intent request code.
     */
    public int getNotificationId() {
        Random rand = new Random();
        return rand.nextInt(100);
    }


}
