package base.library.droidTool.api;

/**
 * A table download as the server runs it: SELECT * FROM ModelName (or SelectSql when given), then
 * WhereClause (with or without its WHERE) and ExtraClause, one page of PageSize rows (0 = all), with
 * each row's child arrays. The rows come back shaped like the model named ModelName.
 */
public class SqlPacket {
    private String ModelName;
    private String SelectSql;
    private String WhereClause;
    private String ExtraClause;
    private boolean WithDetails;
    private int PageSize;
    private int PageNo = 1;

    public SqlPacket(String modelName, String selectSql, String whereClause, String extraClause, boolean withDetails) {
        this.ModelName = modelName;
        this.SelectSql = selectSql;
        this.WhereClause = whereClause;
        this.ExtraClause = extraClause;
        this.WithDetails = withDetails;
    }

    /** Asks for page pageNo (from 1) of pageSize rows; pageSize 0 asks for every row at once. */
    public void setPage(int pageSize, int pageNo) {
        this.PageSize = pageSize;
        this.PageNo = pageNo;
    }
}
