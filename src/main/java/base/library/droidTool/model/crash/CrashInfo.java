package base.library.droidTool.model.crash;

/**
 * An uncaught exception kept until the "CrashInfo" sync sends it. Status 0 means not yet synced,
 * 1 synced.
 */
public class CrashInfo {
    public long RecordId;
    public String ErrorMessage;
    public String StackTrace;
    public String CrashDate;
    public String CrashTime;
    public int Status;

    @Override
    public String toString() {
        return "CrashInfo{" +
                "RecordId=" + RecordId +
                ", ErrorMessage='" + ErrorMessage + '\'' +
                ", StackTrace='" + StackTrace + '\'' +
                ", CrashDate='" + CrashDate + '\'' +
                ", CrashTime='" + CrashTime + '\'' +
                ", Status=" + Status +
                '}';
    }
}
