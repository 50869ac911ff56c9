/*
 * Receives network-change, download-complete and app-defined broadcasts ("BackgroundSyncData",
 * "pushNotification", "FetchData", "SyncData"), turns each into a type string, table and item
 * names, a success flag and a message, and forwards them. Two optional consumers get the result:
 * the DroidBroadcastHandler set by init, which is called whenever set, and the onBroadcastReceive
 * listener, which is called only while dt.tools.isActivityRunning(dt.c) is true. Actions reach
 * onReceive only after registerLocalReceiver or registerPublicReceiver has registered them, and
 * init should come first so screen is set. FetchData and SyncData are handled in two passes: the
 * first branch reads extras and hides the API progress dialog, and a later block turns the status
 * code into a localized message and dispatches it.
 */
package base.library.droidTool.dtlib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;

public class BroadcastManager extends BroadcastReceiver {


    private DroidTool dt;
    private onBroadcastReceive onBroadcastReceive=null;
    /**
     * Sent as the source screen to both consumers; stays null until init runs.
     */
    private String screen;
    private DroidBroadcastHandler broadcastHandler;

    public BroadcastManager(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * May be called again to switch the screen name or handler; the new values apply to the next
     * broadcast.
     */
    public void init(String screen , DroidBroadcastHandler broadcastHandler){
       this.screen=screen;
       this.broadcastHandler=broadcastHandler;
    }

    public interface onBroadcastReceive {
        /**
         * broadcastFrom carries the screen given to init; the remaining parameters match what the
         * handler receives after dt.
         */
        void onReceive(String broadcastFrom,String broadcastType, String TableName,String ItemName, boolean IsSuccess,String Message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String broadcastType = "";
        String Message = "";
        boolean IsSuccess = false;
        String TableName = "", ItemName = "";

        // Both connectivity actions are reported under the single type "Internet".
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            broadcastType = "Internet";
            String status = dt.droidNet.getConnectivityStatusString();
            // Only these two status texts, compared ignoring case, count as connected; any other
            // status is sent with IsSuccess false and the status text itself as the message.
            if (status.equalsIgnoreCase("Wifi enabled") || status.equalsIgnoreCase("Mobile data enabled")) {
                if (broadcastHandler!=null)
                    broadcastHandler.onHandle(dt,screen,broadcastType,"","",true,status);
                if (dt.tools.isActivityRunning(dt.c) && onBroadcastReceive != null)
                    onBroadcastReceive.onReceive(screen,broadcastType,"","",true,status);
            } else {
                if (broadcastHandler!=null)
                    broadcastHandler.onHandle(dt,screen,broadcastType,"","",false,status);
                if (dt.tools.isActivityRunning(dt.c) && onBroadcastReceive != null)
                    onBroadcastReceive.onReceive(screen,broadcastType,"","",false,status);
            }

        } else if (intent.getAction().equals("BackgroundSyncData")) {
            broadcastType = "BackgroundSyncData";
            // The item name and the message are the same localized text, and the table is always
            // "All".
            Message = dt.gStr(R.string.auto_data_upload);
            IsSuccess = true;
            TableName = "All";
            ItemName = dt.gStr(R.string.auto_data_upload);
            if (broadcastHandler!=null)
                broadcastHandler.onHandle(dt,screen,broadcastType,TableName,ItemName,IsSuccess,Message);
            if (dt.tools.isActivityRunning(dt.c) && onBroadcastReceive != null)
                onBroadcastReceive.onReceive(screen,broadcastType,TableName,ItemName,IsSuccess,Message);

        } else if (intent.getAction().equals("pushNotification")) {
            broadcastType = "Notification";
            Message = "new notification";
            IsSuccess = true;
            TableName = "";
            ItemName = "";
            if (broadcastHandler!=null)
                broadcastHandler.onHandle(dt,screen,broadcastType,TableName,ItemName,IsSuccess,Message);
            if (dt.tools.isActivityRunning(dt.c) && onBroadcastReceive != null)
                onBroadcastReceive.onReceive(screen,broadcastType,TableName,ItemName,IsSuccess,Message);

        } else if (intent.getAction().equals("FetchData")) {
            broadcastType = "FetchData";
            // Senders must include the Message extra, because the second pass calls Message.equals
            // on it and an absent extra comes back null.
            TableName = intent.getStringExtra("TableName");
            ItemName = intent.getStringExtra("ItemName");
            IsSuccess = intent.getBooleanExtra("IsSuccess", false);
            Message = intent.getStringExtra("Message");
            // The progress dialog held by dt.api is hidden on every FetchData result, success or
            // failure, before any message is built.
            if (dt.api.progress != null)
                dt.alert.hideDialog(dt.api.progress);

        } else if (intent.getAction().equals("SyncData")) {
            broadcastType = "SyncData";
            TableName = intent.getStringExtra("TableName");
            ItemName = intent.getStringExtra("ItemName");
            IsSuccess = intent.getBooleanExtra("IsSuccess", false);
            Message = intent.getStringExtra("Message");
            if (dt.api.progress != null)
                dt.alert.hideDialog(dt.api.progress);

        } else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Table and item names are sent empty, and no download id is read from the intent.
            broadcastType = "DownloadContent";
            Message = "File Downloaded";
            IsSuccess = true;
            if (broadcastHandler!=null)
                broadcastHandler.onHandle(dt,screen,broadcastType,"","",true,Message);
            if (dt.tools.isActivityRunning(dt.c) && onBroadcastReceive != null)
                onBroadcastReceive.onReceive(screen,broadcastType,"","",true,Message);
        }


        // Second pass for FetchData: a code such as "Saved" with IsSuccess true and ItemName
        // "Students" becomes "Students " followed by the fetch_saved_text string.
        if (intent.getAction().equals("FetchData")) {

            if (IsSuccess) {
                if (Message.equals("Success")) {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_sucess_text);
                } else if (Message.equals("Saved")) {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_saved_text);
                } else if (Message.equals("Empty")) {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_empty_text);
                } else {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_finished_text);
                }
            } else {
                // A failure code that is not recognized falls back to the same finished text used
                // for unknown success codes.
                if (Message.equals("Failure")) {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_failed_text);
                } else if (Message.equals("NotSaved")) {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_not_saved_text);
                } else if (Message.equals("Partial")) {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_partial_text);
                } else {
                    Message = ItemName + " " + dt.gStr(R.string.fetch_finished_text);
                }
            }
            if (broadcastHandler!=null)
                broadcastHandler.onHandle(dt,screen,broadcastType,TableName,ItemName,IsSuccess,Message);
            if (dt.tools.isActivityRunning(dt.c) && onBroadcastReceive != null)
                onBroadcastReceive.onReceive(screen,broadcastType,TableName,ItemName,IsSuccess,Message);

        } else if (intent.getAction().equals("SyncData")) {

            // SyncData recognizes fewer codes: "Success" and "Partial" when successful, "Failure"
            // otherwise; anything else gets the finished text.
            if (IsSuccess) {
                if (Message.equals("Success")) {
                    Message = ItemName + " " + dt.gStr(R.string.sync_success_text);
                } else if (Message.equals("Partial")) {
                    Message = ItemName + " " + dt.gStr(R.string.sync_partial_text);
                } else {
                    Message = ItemName + " " + dt.gStr(R.string.sync_finished_text);
                }
            } else {
                if (Message.equals("Failure")) {
                    Message = ItemName + " " + dt.gStr(R.string.sync_failed_text);
                } else {
                    Message = ItemName + " " + dt.gStr(R.string.sync_finished_text);
                }
            }

            if (broadcastHandler!=null)
                broadcastHandler.onHandle(dt,screen,broadcastType,TableName,ItemName,IsSuccess,Message);
            if (dt.tools.isActivityRunning(dt.c) && onBroadcastReceive != null)
                onBroadcastReceive.onReceive(screen,broadcastType,TableName,ItemName,IsSuccess,Message);
        }

    }

    /**
     * Each action gets its own IntentFilter in LocalBroadcastManager, so only in-app broadcasts
     * with those actions arrive; a null array registers nothing.
     */
    public void registerLocalReceiver(String... actions) {
        if (actions!=null) {
            for (String action : actions) {
                LocalBroadcastManager.getInstance(dt.c).registerReceiver(this, new IntentFilter(action));
            }
        }
    }

    /** Ends what registerLocalReceiver began: this receiver hears no more local broadcasts. */
    public void unregisterLocalReceiver() {
        LocalBroadcastManager.getInstance(dt.c).unregisterReceiver(this);
    }

    /**
     * These registrations go through dt.c.registerReceiver, so unregisterLocalReceiver does not
     * remove them.
     */
    public void registerPublicReceiver(String[] actions) {
        if (actions!=null) {
            for (String action : actions) {
                dt.c.registerReceiver(this, new IntentFilter(action));
            }
        }
    }


    /**
     * Passing null stops the listener calls; the handler from init is unaffected.
     */
    public void setBroadcastListener(onBroadcastReceive listener) {
        onBroadcastReceive = listener;
    }

}
