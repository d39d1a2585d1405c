/*
 * Receives Firebase data messages and turns them into notifications that open the matching detail
 * screen when tapped. onMessageReceived reads the data map as JSON and logs the user out for one
 * special click_action. Otherwise it checks the notifications-enabled preference and shows news
 * and checkpoint messages only when their city is active. sendNotification maps the click_action
 * to an Intent carrying the object id, wakes the screen, and posts through a channel on Android O
 * and later or through a direct builder before that. Announcement messages also set an
 * announcement flag, even when notifications are turned off.
 */
package com.bridedor.checkpoints.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.AnnouncementInnerPageActivity;
import com.bridedor.checkpoints.activity.CheckPointInnerPageActivity;
import com.bridedor.checkpoints.activity.NewsInnerPageActivity;
import com.bridedor.checkpoints.activity.SplashScreenActivity;
import com.bridedor.checkpoints.activity.ViewReplyActivity;
import com.bridedor.checkpoints.endpoint.AnnouncementEndPoint;
import com.bridedor.checkpoints.service.CitiesService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Preferences are read fresh for each message and decide both logout and whether anything
        // is shown.
        SharedPrefrences prefrences = new SharedPrefrences(this.getApplicationContext());

        try {
            // The data payload map becomes a JSONObject. A missing "click_action" key throws
            // JSONException, which the outer handler catches, so nothing is shown.
            JSONObject json = new JSONObject(remoteMessage.getData());

            // A click_action equal to this fixed marker logs the user out and shows no
            // notification.
            if (json.getString("click_action").equals("user_status\u200e")){
                prefrences.Logout();
            }
            else {
                // Title, body and obj_id are read only when notifications are enabled, and any
                // missing field ends handling of this message in the inner catch.
                if (prefrences.GetNotificationsStatus()) {


                    if (remoteMessage.getData().size() > 0) {
                        try {

                            final String click_action = json.getString("click_action");
                            // HTML in the title and body is rendered and then turned back into
                            // plain strings.
                            final String title = String.valueOf(Html.fromHtml(json.getString("title")));
                            final String body = String.valueOf(Html.fromHtml(json.getString("body")));
                            final String obj_id = json.getString("obj_id");


                            // A click_action matching none of these cases leaves the switch
                            // without posting a notification.
                            switch (click_action) {

                                case "NewsInnerPageActivity": {


                                    // News messages carry a city_id list and are shown only if
                                    // CheckActiveCities finds an active city in it.
                                    boolean isActvieCity = CheckActiveCities(json.getString("city_id"));

                                    if (isActvieCity) {

                                        sendNotification(title, body, "NewsInnerPageActivity", obj_id);
                                    }

                                    break;
                                }

                                case "UserInquiryActivity": {

                                    // Inquiry replies are shown without any city check, and the
                                    // body becomes the reply text on the opened screen.
                                    sendNotification(title, body, click_action, obj_id);

                                    break;
                                }
                                case "AnnouncementsInnerPageActivity": {

                                    AnnouncementEndPoint announcementEndPoint = new AnnouncementEndPoint(this);
                                    final String obj = json.getString("obj_id");
                                    // The announcement flag is set before the notification is
                                    // posted.
                                    prefrences.UpdateAnnouncementStatus(true);
                                    sendNotification(title, body, "AnnouncementsInnerPageActivity", obj_id);

                                    break;
                                }

                                case "CheckPointInnerPageActivity": {

                                    // Checkpoint messages use the same active-city filter as news
                                    // messages.
                                    boolean isActvieCity = CheckActiveCities(json.getString("city_id"));

                                    if (isActvieCity) {

                                        sendNotification(title, body, "CheckPointInnerPageActivity", obj_id);
                                    }
                                    break;
                                }

                            }
                        } catch (JSONException e) {
                            Log.d("Json Exception", "JsonException");
                        } catch (NumberFormatException e) {
                            Log.d("NumberFormatException", "NumberFormatException");
                        } catch (Exception e) {
                            Log.d("Exception", "Exception Error");
                        }
                    }
                } else if (!prefrences.GetNotificationsStatus()) {

                    try {
                        if (json.getString("click_action").equals("AnnouncementsInnerPageActivity")) {
                            prefrences.UpdateAnnouncementStatus(true);
                        }
                    } catch (JSONException e) {
                        Log.e("FCM: ", "" + e.getMessage());
                    }
                }


            }

        } catch (JSONException e) {
            Log.e("FCM: ", "" + e.getMessage());
        }
    }





//#region When notification winodws recived
    private void sendNotification(String title, String body, String activityName, String obj_id) {
        // Maps the action name to its target screen. The inner pages receive obj_id plus empty
        // placeholders for their other extras, and any unknown name opens the splash screen.
        Intent intent;

        switch (activityName) {

            case "UserInquiryActivity": {
                intent = new Intent(this, ViewReplyActivity.class);
                intent.putExtra("reply", body);
                intent.putExtra("title", title);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            case "NewsInnerPageActivity": {
                intent = new Intent(this, NewsInnerPageActivity.class);
                intent.putExtra("obj_id", obj_id);
                intent.putExtra("title", "");
                intent.putExtra("content", "");
                intent.putExtra("created_at", "");
                intent.putExtra("index", "");
                intent.putExtra("TypeNews", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            case "AnnouncementsInnerPageActivity": {
                intent = new Intent(this, AnnouncementInnerPageActivity.class);
                intent.putExtra("obj_id", obj_id);
                intent.putExtra("title", "");
                intent.putExtra("content", "");
                intent.putExtra("created_at", "");
                intent.putExtra("index", "");
                intent.putExtra("ifNotifications", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            case "CheckPointInnerPageActivity": {
                intent = new Intent(this, CheckPointInnerPageActivity.class);
                intent.putExtra("obj_id", obj_id);
                intent.putExtra("title", "");
                intent.putExtra("content", "");
                intent.putExtra("created_at", "");
                intent.putExtra("index", "");
                intent.putExtra("TypeNews", "");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
            default: {
                intent = new Intent(this, SplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            }
        }

        //Used to wake the phone from sleep mode
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock screenOn = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        // The wake lock built above uses ACQUIRE_CAUSES_WAKEUP, so acquiring it turns the screen
        // on for the arriving notification.
        screenOn.acquire();

        // On Android O and later a notification must belong to a channel, so posting goes through
        // createNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createNotificationChannel(title, body, intent);
        } else {

            // The request code and the notification id both come from the current thread's CPU
            // time in milliseconds cast to int, so successive notifications usually get distinct
            // ids and stay side by side. FLAG_ONE_SHOT lets the pending intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.currentThreadTimeMillis() /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(body))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setVibrate(new long[]{100, 200, 300, 400})
                    .setContentIntent(pendingIntent);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify((int) SystemClock.currentThreadTimeMillis() /* ID of notification */, notificationBuilder.build());
        }
        // ON_AFTER_RELEASE keeps the screen on for a while after this release.
        screenOn.release();
    }


    /**
     * Rewrites a JSON-style array into a parenthesised list, so ["3","7"] becomes (3,7), and
     * passes it to CitiesService. Returns true when any returned entry is the string "1".
     */
    private boolean CheckActiveCities(String cityIds) {
        String active_city_IdsReplare = cityIds.replace("[", "(");
        String active_city_IdsReplare2 = active_city_IdsReplare.replace("]", ")");
        String active_city_IdsFinalReplare = active_city_IdsReplare2.replace("\"", "");
        String modif_active_city_IdsFinalReplaretrim = active_city_IdsFinalReplare.trim();

        CitiesService cr = new CitiesService(this);
        List<String> isActiveCity = cr.isActiveCityServcie(modif_active_city_IdsFinalReplaretrim);

        Log.e("isActiveCity:", "" + isActiveCity.contains("1"));

        return isActiveCity.contains("1");
    }

    private void createNotificationChannel(String title, String body, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The value 0 is only a fallback: this method is reached only on O and later, where
        // importance is always IMPORTANCE_HIGH.
        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        // The channel is created only once, so its name stays the title of the first notification
        // that created it, and Android keeps the importance set at creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("channel_id") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", title, importance);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id");
        // FLAG_UPDATE_CURRENT: a pending intent left with the same request code takes this
        // message's extras, as the notification it belongs to (id 0) is replaced below.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.currentThreadTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        builder
                .setContentTitle(Html.fromHtml(title))
                .setContentText(Html.fromHtml(body))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(body)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{100, 200, 300, 400})
                .setTicker(title);
        // The fixed id 0 means each notification posted here replaces the previous one posted
        // through this path.
        notificationManager.notify(0, builder.build());
    }

    //#endregion

    @Override
    public void onDeletedMessages() {

    }
}
