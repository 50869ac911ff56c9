package base.library.droidTool.dtlib;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Db;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.FetchPostHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * dt.api: table downloads, which store each answer through the app's FetchPostHandler and end with
 * the local broadcast "FetchData" (TableName, ItemName, IsSuccess, Message), and single model
 * fetches and uploads, which answer their listener.
 */
public class ApiCall {
    private DroidTool dt;
    /** The progress dialog of a table download, hidden by BroadcastManager on "FetchData". */
    public Dialog progress;

    public ApiCall(DroidTool dt) {
        this.dt = dt;
    }

    public interface onFetchCallListener {
        void onHttpResponse(ApiResponse apiResponse);
    }

    public interface onSyncCallListener {
        void onHttpResponse(ApiResponse response);
    }

    /**
     * One step of a reference-data download: the whole table in one answer. With removeOld the
     * tables of repos are emptied first. progressText "" shows no progress dialog. flag and text
     * (false and "" in every call) are not used.
     */
    public void genericFetch(boolean flag, String text, String progressText, String tableName, int itemNameRes,
                             SqlPacket packet, Repository[] repos, boolean removeOld) {
        if (!TextUtils.isEmpty(progressText)) {
            showProgress(progressText);
        }
        if (removeOld) {
            removeAll(repos);
        }
        download(tableName, dt.gStr(itemNameRes), packet, 0, 1, 0);
    }

    /**
     * A list screen's download, in pages of pageSize rows. Refused while notSyncedCount local rows
     * wait for upload, since the tables of repos are emptied before the first page. Each stored
     * page is kept in FetchHistory, so a broken download goes on from the next page; the screen
     * clears those rows once the download has succeeded.
     */
    public void fetch(int notSyncedCount, String tableName, int pageSize, int itemNameRes, SqlPacket packet, Repository... repos) {
        if (notSyncedCount > 0) {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_warning_text));
            return;
        }
        showProgress(dt.gStr(R.string.fetch_fetching_text));
        Db db = new Db(dt.c);
        int pagesDone = (int) DatabaseUtils.longForQuery(db.getReadableDatabase(),
                "SELECT count(*) FROM FetchHistory WHERE TableName = ?", new String[]{tableName});
        db.close();
        if (pagesDone == 0) {
            removeAll(repos);
        }
        download(tableName, dt.gStr(itemNameRes), packet, pageSize, pagesDone + 1, 0);
    }

    /** Posts body to "Fetch/{modelName}"; the listener hears the answer, or a failed one. */
    public void fetch(String progressTitle, String progressMessage, String modelName, Object body, onFetchCallListener listener) {
        if (!TextUtils.isEmpty(progressTitle)) {
            dt.alert.showProgress(TextUtils.isEmpty(progressMessage) ? progressTitle : progressTitle + "\n" + progressMessage);
        }
        post("Fetch/" + modelName, modelName, body, listener);
    }

    /** Posts body to url, or to "Sync/{modelName}" when url is ""; the listener hears the answer. */
    public void sync(String alertText, String url, String modelName, Object body, final onSyncCallListener listener) {
        if (!TextUtils.isEmpty(alertText)) {
            dt.alert.showProgress(alertText);
        }
        post(TextUtils.isEmpty(url) ? "Sync/" + modelName : url, modelName, body, new onFetchCallListener() {
            @Override
            public void onHttpResponse(ApiResponse apiResponse) {
                listener.onHttpResponse(apiResponse);
            }
        });
    }

    private void post(String url, final String modelName, Object body, final onFetchCallListener listener) {
        ApiClient.getClient(dt.c).create(ApiInterface.class).post(url, body).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                listener.onHttpResponse(response.body() != null ? response.body() : new ApiResponse(false, response.message(), modelName));
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                listener.onHttpResponse(new ApiResponse(false, String.valueOf(t.getMessage()), modelName));
            }
        });
    }

    /**
     * Fetches page pageNo and hands its rows (and its single Packet) to FetchPostHandler under
     * tableName. A full page asks for the next one; pageSize 0 means one answer holds all.
     */
    private void download(final String tableName, final String itemName, final SqlPacket packet, final int pageSize,
                          final int pageNo, final int received) {
        packet.setPage(pageSize, pageNo);
        ApiClient.getClient(dt.c).create(ApiInterface.class).post("GenericFetch", packet).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse answer = response.body();
                if (answer == null || !answer.isSuccess() || answer.getApiPacket() == null) {
                    broadcast("FetchData", tableName, itemName, false, received > 0 ? "Partial" : "Failure");
                    return;
                }
                List rows = answer.getApiPacket().getPacketList() != null ? answer.getApiPacket().getPacketList() : new ArrayList();
                Object single = answer.getApiPacket().getPacket();
                if (new FetchPostHandler<Object>().OnDataReceived(dt.c, tableName, rows, single) == 0) {
                    broadcast("FetchData", tableName, itemName, false, received > 0 ? "Partial" : "NotSaved");
                    return;
                }
                int total = received + rows.size() + (single != null ? 1 : 0);
                if (pageSize > 0) {
                    FetchHistory history = new FetchHistory();
                    history.TableName = tableName;
                    history.PageNo = pageNo;
                    new Repository<>(dt.c, history).add(history);
                }
                if (pageSize > 0 && rows.size() == pageSize) {
                    download(tableName, itemName, packet, pageSize, pageNo + 1, total);
                } else {
                    broadcast("FetchData", tableName, itemName, true, total > 0 ? "Success" : "Empty");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                broadcast("FetchData", tableName, itemName, false, received > 0 ? "Partial" : "Failure");
            }
        });
    }

    /** The local broadcast that ends a download ("FetchData") or an upload ("SyncData"). */
    public void broadcast(String action, String tableName, String itemName, boolean isSuccess, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("TableName", tableName);
        intent.putExtra("ItemName", itemName);
        intent.putExtra("IsSuccess", isSuccess);
        intent.putExtra("Message", message);
        LocalBroadcastManager.getInstance(dt.c).sendBroadcast(intent);
    }

    private void showProgress(String text) {
        dt.alert.showProgress(text);
        progress = dt.alert.progress;
    }

    private void removeAll(Repository[] repos) {
        for (Repository repo : repos) {
            repo.removeAll();
        }
    }
}
