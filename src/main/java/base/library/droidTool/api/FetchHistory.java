package base.library.droidTool.api;

/**
 * One page of a paged table download: the table it went into and its page number. The list
 * screens remove a table's rows once its download has finished.
 */
public class FetchHistory {
    public long RecordId;
    public String TableName;
    public int PageNo;

    @Override
    public String toString() {
        return "FetchHistory{" +
                "RecordId=" + RecordId +
                ", TableName='" + TableName + '\'' +
                ", PageNo=" + PageNo +
                '}';
    }
}
