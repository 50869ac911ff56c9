/*
 * Carries the sign-in values, set once in the constructor. It has no getters; Gson sends the
 * fields under their own names.
 */
package base.library.droidTool.api;

/**
 * The sign-in request: {"Username", "Password", "DeviceId"}.
 */
public class LoginAuth {
    private String Username;
    private String Password;
    private String DeviceId;

    public LoginAuth(String userName, String password, String deviceId) {
        this.Username = userName;
        this.Password = password;
        this.DeviceId = deviceId;
    }
}
