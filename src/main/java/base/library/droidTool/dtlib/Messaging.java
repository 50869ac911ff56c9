/*
 * Handles Firebase Cloud Messaging through the inner Push helper, which keeps its state in Pref.
 * getOnDemandToken fetches the device token, saves it under "FcmToken" and resets "TokenInServer"
 * to false. register then sends the token and sets that flag only on a successful API reply, and
 * send posts messages only while the flag is true and a connection exists. Incoming messages go to
 * onMessageReceived, which stores the data payload through the Dynamic repository and builds a
 * notification via Notify, whose PendingIntent and overrides come from the caller's IPushIntent.
 */
package base.library.droidTool.dtlib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.model.NotificationResources;
import base.library.droidTool.model.UserFCMToken;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;

import ege.education.savethechildren.bangladesh.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Messaging {
    DroidTool dt;
    /**
     * A single Push created with each Messaging instance; its notification fields persist and
     * change across calls.
     */
    public Push push = new Push();
    public Messaging(DroidTool dt){
        this.dt=dt;
    }

    /**
     * Inner class so it can reach the enclosing dt. Its public fields are the defaults used by
     * Notify until getPendingIntent overwrites them with non-zero or non-empty values from
     * NotificationResources.
     */
    public class Push {
        public int mBigIconResId = R.drawable.big_icon;
        public int mSmallIconResId = R.drawable.small_icon;
        public String mAlertFileName = "alert";
        public String mChannelId = "fcm_default_channel";
        public int mNotificationId = 0;

        IPushIntent iPushIntent;
        NotificationManager notificationManager;


        /**
         * Returns a fresh Push with default fields, not the one held in the push field.
         */
        public Push getInstance(){
            return new Push();
        }

        public String getToken() {
            return dt.pref.getString("FcmToken");
        }

        public void setToken(String token) {
            dt.pref.set("FcmToken", token);
            dt.tools.printLog("Token",token);
        }

        public void register(int userId , String loginCode , String deviceToken) {
            // Skips the call when the token is already recorded as on the server or when no token
            // was given. After one success, repeated calls send nothing until getOnDemandToken
            // resets the flag.
            boolean valid = !dt.pref.getBoolean("TokenInServer")&&!TextUtils.isEmpty(deviceToken);
            if (valid) {
                dt.api.sync(dt.gStr(R.string.fcm_token_alert_text), "", "UserFCMToken", new UserFCMToken(userId,loginCode,deviceToken), new ApiCall.onSyncCallListener() {
                    @Override
                    public void onHttpResponse(ApiResponse response) {
                        // Closes the shared progress dialog before acting on the result.
                        dt.alert.progress.dismiss();
                        if (response.isSuccess()){
                            dt.pref.set("TokenInServer", true);
                        }else{
                            dt.pref.set("TokenInServer", false);
                            dt.msgError("Token refresh error!");
                        }
                    }
                });
            }
        }

        public void send(String alertType,String url, String modelName,Object body, Messaging.onPushSentListener onPushSent) {
            // Needs both a connection and a registered token; otherwise nothing is sent and
            // onPushSent is never called.
            boolean valid = dt.droidNet.hasConnection() && dt.pref.getBoolean("TokenInServer");
            if (valid) {
                dt.api.sync(alertType,url,modelName,body, new ApiCall.onSyncCallListener() {
                    @Override
                    public void onHttpResponse(ApiResponse response) {
                        if(onPushSent!=null){
                            onPushSent.onPushSent(response);
                        }
                    }
                });
            }
        }

        public void onMessageReceived(RemoteMessage remoteMessage, IPushIntent iPushIntent) {
            this.iPushIntent= iPushIntent;
            notificationManager = (NotificationManager) dt.c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (remoteMessage == null) return;
            if (remoteMessage.getNotification() != null) {
                dt.tools.printLog("FCM Push", "Notification Body: " + remoteMessage.getNotification().getBody());
            }
            // Only data payloads are stored and shown; a message with only a notification part is
            // just logged.
            if (remoteMessage.getData().size() > 0) {
                try {
                    final Map<String, String> params = remoteMessage.getData();
                    final JSONObject object = new JSONObject(params);
                    // The ModelName data key picks a class under the app package's models.push
                    // package. For example, ModelName "Alert" resolves to
                    // <package>.models.push.Alert, and the whole payload JSON is then added to
                    // storage through that class.
                    String mClassName = dt.c.getPackageName() + ".models.push." + object.getString("ModelName");
                    Dynamic.DynamicClass dynamicClass = dt.dynamic.getDynamicClass(mClassName, null);
                    dt.dynamic.repository(object.toString(), dynamicClass, Dynamic.dbOperation.add, null);
                    // Title and Message are read only after the payload has been stored. If either
                    // key is missing, a JSONException is caught and printed, so the record is
                    // saved but no notification appears.
                    Notify(object.getString("Title"),object.getString("Message"),object.getString("ModelName"),iPushIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        public void Notify(String title, String message, String modelName, IPushIntent iPushIntent) {
            this.iPushIntent=iPushIntent;
            // getPendingIntent runs first because it may overwrite the icon, id, sound and channel
            // fields passed to notify below.
            PendingIntent pendingIntent = getPendingIntent(modelName);
            dt.notification.notify(mChannelId, mNotificationId, mSmallIconResId, mBigIconResId, title, message, mAlertFileName, true, pendingIntent,"pushNotification");
        }

        private PendingIntent getPendingIntent(String mdName) {
            PendingIntent pendingIntent = null;
            // Without an IPushIntent no PendingIntent is built, and null is passed to notify.
            if (iPushIntent !=null){
                Bundle data=new Bundle();
                NotificationResources res=new NotificationResources();
                // The callback picks the activity to open and may fill data with extras and res
                // with overrides for this notification.
                Class nextActivity= iPushIntent.getPushIntent(dt,mdName,data,res);

                // Overrides are written into the fields, so later notifications keep them unless
                // they are replaced again.
                if(res.getBigIconResId()!=0){
                    mBigIconResId=res.getBigIconResId();
                }
                if(res.getSmallIconResId()!=0){
                    mSmallIconResId=res.getSmallIconResId();
                }
                if(res.getNotificationId()!=0){
                    mNotificationId=res.getNotificationId();
                }
                if(!TextUtils.isEmpty(res.getAlertFileName())){
                    mAlertFileName=res.getAlertFileName();
                }
                if(!TextUtils.isEmpty(res.getChannelId())){
                    mChannelId=res.getChannelId();
                }



                final Intent intent = new Intent(dt.c, nextActivity);

                // Extras are attached only when the callback added at least one.
                if (data.size() > 0) {
                    intent.putExtras(data);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Every push uses request code 0 for the same activity, so the pending intents
                // match. FLAG_UPDATE_CURRENT replaces the extras of an existing one, and
                // FLAG_ONE_SHOT lets it fire once.
                pendingIntent = PendingIntent.getActivity(dt.c, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            return pendingIntent;
        }

        public void getOnDemandToken(final tokenListener listener) {
            if (dt.droidNet.hasConnection()) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                // A successful task that returns an empty token is reported as an
                                // error, and the listener is not called.
                                if (task.isSuccessful()) {
                                    String token = task.getResult().getToken();
                                    if (!TextUtils.isEmpty(token)) {
                                        setToken(token);
                                        // A new token is marked as not yet on the server, so the
                                        // next register call sends it.
                                        dt.pref.set("TokenInServer", false);
                                        if (listener!=null){
                                            listener.onGetToken(token);
                                        }
                                    }else{
                                        dt.msgError("Token Refresh Error!");
                                    }
                                }else{
                                    dt.msgError("Token Refresh Error! \n" + task.getException());
                                }
                            }
                        });
            }else{
                dt.msgError("Token refresh error! \n No Internet!");
            }
        }
    }

    public interface IPushIntent{
        /**
         * Returns the Activity class to open. The Bundle starts empty and, like res, is filled by
         * the implementation.
         */
        public Class getPushIntent(DroidTool dt, String pushModelName, Bundle data,NotificationResources res);
    }

    public interface tokenListener{
        void onGetToken(String token);
    }

    public interface onPushSentListener{
        void onPushSent(ApiResponse response);
    }




}
