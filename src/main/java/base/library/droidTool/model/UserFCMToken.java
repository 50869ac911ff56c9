package base.library.droidTool.model;

/**
 * A device's push token as registered on the server: {"UserId", "LoginCode", "DeviceToken"}.
 */
public class UserFCMToken {
    private int UserId;
    private String LoginCode;
    private String DeviceToken;

    public UserFCMToken(int userId, String loginCode, String deviceToken) {
        this.UserId = userId;
        this.LoginCode = loginCode;
        this.DeviceToken = deviceToken;
    }
}
