/*
 * Receives Firebase Cloud Messaging tokens and data messages. It forwards each token to a relay
 * server and turns data messages into a system notification. A token reaches register by one of
 * two paths: the one-shot getToken request that logToken starts, which the Context constructor
 * calls after initializing Firebase, or onNewToken when the platform issues a new one. Both paths
 * store the token in deviceToken first. register packs the form fields into PostTokenToServer,
 * which posts them on an AsyncTask background thread and only logs the outcome. onMessageReceived
 * saves titled messages to preferences, shows a notification, then runs MemberManager
 * verification.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.register.common.libary.SharedPerferenceHelper;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;
import com.dradetor.mobile.register.hota.MainActivity;
import com.dradetor.mobile.register.hota.R;
import android.os.AsyncTask;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FCMHelper extends FirebaseMessagingService {
    /**
     * Latest token seen by this instance, written by the success listener, onNewToken or
     * setDeviceToken; it is null until one of them runs.
     */
    private String deviceToken;
    private static final String TAG = "FCMHelper";

    public FCMHelper(Context context){
        // Firebase is initialized before the token request because FirebaseMessaging.getInstance
        // needs the default app to exist.
        FirebaseApp.initializeApp(context);
        logToken(context);
    }
    /**
     * The platform creates the service through this public no-argument constructor, so it must
     * stay; it does no work.
     */
    public FCMHelper(){

    }
    public void logToken(Context context) {
        // Returns at once, and the listener runs later. Only success is handled, so a failed
        // request leaves deviceToken unchanged and registers nothing.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        deviceToken = token;
                        if (deviceToken != null) {
                            // A null context still lets the token be registered; it is just not
                            // saved to preferences.
                            if (context != null) {
                                context.getSharedPreferences("RemindPlst", Context.MODE_PRIVATE).edit().putString("token", deviceToken).apply();
                            }
                            register(deviceToken);
                            Log.d("token", deviceToken);
                        }
                    }
                });
    }

    /**
     * Called when a token is issued or rotated. It re-registers so the server holds the current
     * token, but unlike logToken it does not write the RemindPlst preferences.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "Refreshed token: " + s);
        deviceToken = s;
        register(s);
    }

    /**
     * Messages with an empty data map are ignored here. With a title, the entry is saved as
     * "yyyy/MM/dd HH:mm#message#title" and the title is shown. Without a title, nothing is saved
     * and the message text is shown. A missing "message" key is stored as the text null.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            //寫入到notification
            SharedPerferenceHelper sph = new SharedPerferenceHelper(this, "UserInfo.ini");
            // "HH" is the 24-hour clock, so 13:05 and 01:05 stay apart.
            String time = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN).format(new Date());
            String notification_message = remoteMessage.getData().get("message");
            String notification_title = remoteMessage.getData().get("title");
            if(notification_title!=null){
                sph.saveItTo("notification",time+"#"+notification_message+"#"+notification_title);
                sendNotification(notification_title);
            }else{
                sendNotification(notification_message);
            }

            // Runs for every data message, titled or not, after the notification is posted.
            MemberManager.getInstance().verification();
        }
    }



    /**
     * Posts a notification that opens MainActivity when tapped.
     */
    private void sendNotification(String messageBody) {
        Intent i=new Intent(this,MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished instead of
        // a new copy being stacked on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = null;
        // From Android 12 a PendingIntent must declare mutability; older versions use
        // FLAG_ONE_SHOT so the intent can be sent only once.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            intent = PendingIntent.getActivity(this,0 ,i, PendingIntent.FLAG_MUTABLE);
        }else{
            intent = PendingIntent.getActivity(this,0 ,i, PendingIntent.FLAG_ONE_SHOT);
        }
        String channelId = "default_notification_channel_id";
        Uri uri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The content title is fixed text and the message body becomes the content text. The
        // vibration pattern alternates wait and vibrate times in milliseconds, starting with a 100
        // ms wait. On API 26 and above, the channel's settings govern sound and vibration.
        NotificationCompat.Builder notificationCompat=new NotificationCompat.Builder(this,channelId)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("提醒您")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setVibrate(new long[]{100,200,300,400,500,400,300,200,400})
                .setSound(uri)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(intent);
        // From API 26 a notification is shown only on an existing channel, and CHANNEL_ID must
        // equal channelId above. Creating a channel that already exists does nothing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            String CHANNEL_ID = "default_notification_channel_id";
            String CHANNEL_NAME = "Channel human readable title";
            NotificationChannel mChannel =new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mNotifyMgr.createNotificationChannel(mChannel);
        }
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        mNotifyMgr.notify(0, notificationCompat.build());

    }

    /**
     * Each call starts a new task, so a token that arrives through both logToken and onNewToken is
     * posted twice. The name and type fields are constants.
     */
    public void register(String token){
        Log.d("a","register");
        HashMap<String,String> tHashMap = new HashMap<String,String>();
        tHashMap.put("token",token);
        tHashMap.put("name","hota");
        tHashMap.put("type","3");
        PostTokenToServer postTokenToServer = new PostTokenToServer(tHashMap);
        postTokenToServer.execute();
    }
    /**
     * Reports its result only to the log: there is no callback and no retry.
     */
    private class PostTokenToServer extends AsyncTask<Void,Void,Void>{
        private  final HashMap<String,String> paraHashMap;
        public PostTokenToServer(HashMap<String,String> paraHashMap){
            this.paraHashMap = paraHashMap;
        }
        @Override
        protected Void doInBackground(Void... unused) {
            TaskParams params = new TaskParams();
            params.setUrlString("http://token-relay.example:11905/APNSupporter/GetToken");
            params.setTag(101);
            params.setParams(this.paraHashMap);
            try {
                TaskReturn taskReturn = NetworkHelper.post(params);
                // Only status 200 counts as success, and in that case the response body is logged.
                if(taskReturn.getResponseCode()==200){
                    nslog(taskReturn.getResponseMessage());
                }else{
                    nslog("token register false");
                }
            } catch (Exception e) {
                nslog("token register false "+e.getLocalizedMessage());
            }
            return null;
        }
    }
    /**
     * Logs under the runtime class's simple name; null messages are dropped rather than passed to
     * Log.d.
     */
    public void nslog(String log){
        if(log!=null) Log.d(getClass().getSimpleName(),log);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
