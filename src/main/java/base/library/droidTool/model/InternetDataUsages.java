package base.library.droidTool.model;

/**
 * One reading of the device's data traffic, taken by the periodic "Internet" job. Status 0 means
 * not yet synced, 1 synced.
 */
public class InternetDataUsages {
    public long RecordId;
    public String UsageDate;
    public String UsageTime;
    public long MobileBytes;
    public long WifiBytes;
    public int Status;

    @Override
    public String toString() {
        return "InternetDataUsages{" +
                "RecordId=" + RecordId +
                ", UsageDate='" + UsageDate + '\'' +
                ", UsageTime='" + UsageTime + '\'' +
                ", MobileBytes=" + MobileBytes +
                ", WifiBytes=" + WifiBytes +
                ", Status=" + Status +
                '}';
    }
}
