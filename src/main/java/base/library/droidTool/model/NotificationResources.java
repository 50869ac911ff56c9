package base.library.droidTool.model;

/**
 * What a push's IPushIntent may set for its notification: channel, id, icons and sound. A zero id
 * or an empty name keeps Messaging's default.
 */
public class NotificationResources {
    private String channelId;
    private int notificationId;
    private int bigIconResId;
    private int smallIconResId;
    private String alertFileName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getBigIconResId() {
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public void setSmallIconResId(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public String getAlertFileName() {
        return alertFileName;
    }

    public void setAlertFileName(String alertFileName) {
        this.alertFileName = alertFileName;
    }
}
