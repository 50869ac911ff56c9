/*
 * Bundles what a summary entry needs: a model class, an SQL statement string, a title and
 * subtitle, an int icon value and three counts. The only constructor takes all eight values in
 * that order, so every instance starts fully populated, and setters can replace any of them
 * afterwards.
 */
package ege.education.savethechildren.bangladesh.models.dashboard;

public class DataSummary {

    public Class<?> ModelClass;
    public String SqlStatement;
    public String Title;
    public String SubTitle;
    public int Icon;
    /**
     * The counts are kept as strings, not numbers, so any arithmetic or comparison on them needs
     * parsing first. Nothing checks that synced plus unsynced equals the total.
     */
    public String TotalData;
    public String SyncedDataCount;
    public String UnsyncedDataCount;

    /**
     * Argument order matters because several parameters share the String type, so swapping two
     * counts still compiles without error.
     */
    public DataSummary(Class<?> modelClass, String sqlStatement, String title, String subTitle, int icon, String totalData, String syncedDataCount, String unsyncedDataCount) {
        ModelClass = modelClass;
        SqlStatement = sqlStatement;
        Title = title;
        SubTitle = subTitle;
        Icon = icon;
        TotalData = totalData;
        SyncedDataCount = syncedDataCount;
        UnsyncedDataCount = unsyncedDataCount;
    }

    public Class<?> getModelClass() {
        return ModelClass;
    }

    public void setModelClass(Class<?> modelClass) {
        ModelClass = modelClass;
    }

    public String getSqlStatement() {
        return SqlStatement;
    }

    public void setSqlStatement(String sqlStatement) {
        SqlStatement = sqlStatement;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public String getTotalData() {
        return TotalData;
    }

    public void setTotalData(String totalData) {
        TotalData = totalData;
    }

    public String getSyncedDataCount() {
        return SyncedDataCount;
    }

    public void setSyncedDataCount(String syncedDataCount) {
        SyncedDataCount = syncedDataCount;
    }

    public String getUnsyncedDataCount() {
        return UnsyncedDataCount;
    }

    public void setUnsyncedDataCount(String unsyncedDataCount) {
        UnsyncedDataCount = unsyncedDataCount;
    }
}
