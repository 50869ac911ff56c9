package base.library.droidTool.api;

import android.content.Context;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads one table's batch of unsynced rows, one row per call to "Sync/{table}". Each row the
 * server accepts is marked Status 1 here, with the rows of its child tables. When every row has
 * answered, the local broadcast "SyncData" (TableName, ItemName, IsSuccess, Message: Success,
 * Partial, Failure or Empty) goes out and the finish listener hears the same result.
 */
public class ApiMaster {
    public DroidTool dt;
    private onApiCallFinishListener apiCallFinishListener;
    private Repository[] repos;
    private int count;
    private int answered;
    private int synced;

    public interface onApiCallFinishListener {
        void onApiCallFinish(ApiResponse response);
    }

    public ApiMaster apiMaster(Context c) {
        dt = new DroidTool(c);
        return this;
    }

    public void setApiCallFinishListener(onApiCallFinishListener listener) {
        apiCallFinishListener = listener;
    }

    /**
     * Starts a batch of count rows, each to come through SyncApiCall. repos[0] is the table of the
     * rows, the others hold their children. An empty batch finishes at once.
     */
    public void SyncApiCallResponse(Repository[] repos, int count) {
        this.repos = repos;
        this.count = count;
        answered = 0;
        synced = 0;
        if (count == 0) {
            finish();
        }
    }

    /** Posts one row, its child lists attached, to the server. */
    public void SyncApiCall(String tableName, final Object record) {
        ApiClient.getClient(dt.c).create(ApiInterface.class).post("Sync/" + tableName, record).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    markSynced(record);
                }
                answer();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                answer();
            }
        });
    }

    /** Status 1 for the row, found by its key, and for the child rows that carry that key. */
    private void markSynced(Object record) {
        try {
            String key = repos[0].getPrimaryKey();
            String id = String.valueOf(record.getClass().getField(key).get(record));
            for (Repository repo : repos) {
                repo.updateIdStatus(key, id, 1);
            }
            synced++;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void answer() {
        answered++;
        if (answered == count) {
            finish();
        }
    }

    private void finish() {
        String tableName = repos[0].getTableName();
        String message = count == 0 ? "Empty" : synced == count ? "Success" : synced > 0 ? "Partial" : "Failure";
        boolean isSuccess = count == 0 || synced > 0;
        dt.api.broadcast("SyncData", tableName, tableName, isSuccess, message);
        if (apiCallFinishListener != null) {
            apiCallFinishListener.onApiCallFinish(new ApiResponse(isSuccess, message, tableName));
        }
    }
}
