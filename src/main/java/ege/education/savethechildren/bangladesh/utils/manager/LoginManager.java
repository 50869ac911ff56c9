/*
 * Logs a user in against a remote API and caches the returned user record on the device. callLogin
 * builds credentials that include the device id. When offline it reports "No Internet!" at once;
 * otherwise it enqueues an asynchronous Retrofit call. Failure branches call the callback with
 * false, passing the response message, a default text or the throwable's message. When the reply
 * carries a packet and a tag, DataInsert stores the user and preferences off the main thread, then
 * reports success. The callback given to callLogin is kept in a field and passed on to DataInsert.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import android.os.AsyncTask;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.LoginAuth;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.models.login.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager <T> {

    DroidTool dt;

    Repository<UserInfo> repoUser;

    String username = "";
    int count = 0;

    public LoginManager(DroidTool dt) {
        this.dt = dt;
        repoUser = new Repository<>(dt.c, new UserInfo());
    }

    public onLoginResponse onLoginResponse = null;

    public void callLogin(String username, String password, onLoginResponse onLoginResponse) {
        this.onLoginResponse = onLoginResponse;
        this.username = username;

        // The device id travels with the credentials, so the same account logging in from another
        // device produces a different request body.
        LoginAuth loginAuth = new LoginAuth(username, password, dt.tools.getDeviceId());

        // The connectivity check comes before any client is built, so an offline attempt makes no
        // network call and the callback gets false.
        if (dt.droidNet.hasConnection()) {

            ApiInterface apiService = ApiClient.getClient(dt.c).create(ApiInterface.class);

            Call<ApiResponse> call = apiService.loginAuth("application/json", loginAuth);

            // enqueue returns immediately, so callLogin finishes before the outcome is known; all
            // results arrive through onResponse or onFailure.
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    // Logs the body before any check, so it also runs for unsuccessful or empty
                    // replies.
                    dt.tools.printJson("Login Response", response.body());

                    if (response.isSuccessful()) {

                        if (response.body() != null) {

                            ApiResponse apiResponse = response.body();

                            // A successful HTTP reply without a packet counts as a failed login:
                            // the user sees an error and the callback also receives false.
                            if (apiResponse.getApiPacket().getPacket() == null) {

                                dt.msgError("Login Failed! \n " + (response.message() == null ? "Login Error!" : response.message()));

                                if (onLoginResponse != null)
                                    onLoginResponse.onResponse(false, response.message() != null ? response.message() : "Login Error!");

                            } else {

                                // Because of erasure, this unchecked cast is not checked at
                                // runtime; the packet is only converted to a concrete type later
                                // by the mapper in DataInsert.
                                T packet = (T) apiResponse.getApiPacket().getPacket();

                                // The tag decides what DataInsert stores; a reply with a packet
                                // but no tag is treated as a failure.
                                if (apiResponse.getTag() != null) {
                                    new DataInsert(packet, apiResponse.getTag(), onLoginResponse).execute();
                                } else {
                                    if (onLoginResponse != null)
                                        onLoginResponse.onResponse(false, response.message() != null ? response.message() : "Login Error!");
                                }

                            }

                        } else {

                            if (onLoginResponse != null)
                                onLoginResponse.onResponse(false, response.message() != null ? response.message() : "Login Error!");
                        }
                    } else {
                        if (onLoginResponse != null)
                            onLoginResponse.onResponse(false, response.message() != null ? response.message() : "Login Error!");

                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    if (onLoginResponse != null)
                        onLoginResponse.onResponse(false, t.getMessage());
                }
            });

        } else {

            if (onLoginResponse != null) onLoginResponse.onResponse(false, "No Internet!");
        }
    }

    /**
     * Does the database and preference writes off the main thread, then calls back with true from
     * onPostExecute on the UI thread.
     */
    public class DataInsert extends AsyncTask<String, Void, String> {

        T packet;
        String tag;
        onLoginResponse onLoginResponse;

        public DataInsert(T pc, String tg, onLoginResponse onLoginResponse) {
            packet = pc;
            tag = tg;
            this.onLoginResponse = onLoginResponse;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs before the insert, so the UserInfo repository is handled by removeMultiRepo
            // before the new row is added.
            dt.tools.removeMultiRepo(new Class[]{UserInfo.class});

            // Only the "User" tag stores anything; any other tag skips the insert but still ends
            // in the success callback.
            if (tag.equals("User")) {

                UserInfo userInfo = dt.mapper.JsonToModel(packet, UserInfo.class);

                repoUser.add(userInfo);

                setUserPref(userInfo);

            }

            return "done";
        }

        @Override
        protected void onPostExecute(String result) {
            // The Authorization preference is written after every insert, whatever the tag was.
            String bearerToken = "YOUR_AUTH_TOKEN";
            dt.pref.set("Authorization", "Bearer  " + bearerToken);

            if (onLoginResponse != null)
                onLoginResponse.onResponse(true, "Login Success!");
        }
    }

    /**
     * Copies the stored user's fields into preferences under fixed keys and marks the login mode
     * as "User".
     */
    private void setUserPref(UserInfo info) {

        dt.pref.set("userName", info.getUsername());

        dt.pref.set("UserId", info.getUserId());
        dt.pref.set("Mobile", info.getPhoneNumber());
        dt.pref.set("userFullName", info.getFullName());
        dt.pref.set("userDesignation", info.getDesignation());
        dt.pref.set("DeviceId", info.getDeviceId());

        dt.pref.set("LoginMode", "User");
    }

    /**
     * status is true only on the path through DataInsert; every other path passes false with a
     * message.
     */
    public interface onLoginResponse {
        void onResponse(boolean status, String message);
    }
}
