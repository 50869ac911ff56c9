/*
 * Shows the sign-in screen with a pulsing animation and a login button. Each tap sets up the
 * validation rules and checks the two text fields, then goes on only when dt.tools returns a
 * location. It then sends the trimmed-checked credentials to LoginManager. The asynchronous reply
 * closes the progress dialog and stores the outcome in the "Login" preference, which
 * SplashActivity and WelcomeActivity read later. On success it opens WelcomeActivity; on failure
 * it shows the returned message.
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import base.library.droidTool.activities.BaseActivity;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.login.UserInfo;
import ege.education.savethechildren.bangladesh.utils.manager.LoginManager;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class LoginActivity extends BaseActivity<UserInfo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // register is called right after setContentView and before any dt member is used in this
        // class.
        register(this,0);
        PulsatorLayout mPulsatorLayout = findViewById(R.id.pro_pic_animation);
        mPulsatorLayout.start();

        Button mLoginBtn = findViewById(R.id.mLoginBtn);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
    }

    /** Check Validation for login **/
    public void goLogin() {
        // The rules are set up again on every tap, just before isValid reads them, so validation
        // never runs without rules.
        configureValidation();
        if (dt.validation.isValid()){
            // When getGPS returns null the tap ends here without any message, so no login is
            // attempted until a location is available.
            if (dt.tools.getGPS() != null){
                authLogin();
            }
        }
    }

    private void configureValidation() {
        dt.validation.setEditTextIsNotEmpty(
                new String[]{"Username","Password"},
                new String[]{dt.gStr(R.string.validation_error),
                        dt.gStr(R.string.validation_error) }
                );
    }

    /** Authenticate User Login **/
    private void authLogin() {
        String username = dt.ui.editText.get(R.id.Username);
        String password = dt.ui.editText.get(R.id.Password);

        // The values are trimmed before the check, so input made only of spaces is refused here
        // with an error, even if the validation step let it through.
        if (TextUtils.isEmpty(username.trim())
                || TextUtils.isEmpty(password.trim())) {
            dt.msgError("Please input correct username and password!");
        }
        else {
            // The progress dialog opened here is closed at the start of the callback on both the
            // success and the failure path.
            dt.alert.showProgress(dt.gStr(R.string.logging_in));

            // A new LoginManager is built for each attempt and bound to this screen's dt helper.
            LoginManager loginManager = new LoginManager<>(dt);
            loginManager.callLogin(username, password, new LoginManager.onLoginResponse() {
                @Override
                public void onResponse(boolean isLogin, String message) {
                    dt.alert.hideDialog(dt.alert.progress);
                    if (isLogin){
                        // SplashActivity reads this flag on the next launch to skip the login
                        // screen.
                        dt.pref.set("Login",true);
                        dt.msgSuccess(dt.gStr(R.string.login_success));
                        // WelcomeActivity is opened with an empty extra, whichever screen the user
                        // came from.
                        dt.activity.call(WelcomeActivity.class,"");
                    } else {
                        dt.pref.set("Login",false);
                        // The text passed back as message is shown under the failure message.
                        dt.msgError(dt.gStr(R.string.login_failed)+"\n "+message);
                    }

                }
            });
        }
    }

    private void checkLogin(String user) {
        if (TextUtils.isEmpty(user.trim())) {
            dt.pref.set("Login",true);
            dt.alert.showWarningWithOneButton(
                    dt.gStr(R.string.sorry),
                    dt.gStr(R.string.login_failed));
        }else {
            dt.msg(dt.gStr(R.string.login_success));
            dt.activity.call(WelcomeActivity.class,"");
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        // Returns 0 where MainActivity returns a menu resource id, so this screen supplies no
        // options menu resource.
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

}
