/*
 * A plain holder for one operation record: integer id, type and status, plus table name, primary
 * key, UUID and child tables as strings. The fields are public, so callers can read or write them
 * directly as well as through the matching getters and setters. toString lists every field in
 * declaration order.
 */
package ege.education.savethechildren.bangladesh.models.verification;

public class DataVerification {
    public int OperationId;
    public int OperationType;
    public String TableName;
    public String PrimaryKey;
    public String UUID;
    public String ChildTables;
    public int OperationStatus;

    public int getOperationId() {
        return OperationId;
    }

    public void setOperationId(int operationId) {
        OperationId = operationId;
    }

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getPrimaryKey() {
        return PrimaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        PrimaryKey = primaryKey;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getChildTables() {
        return ChildTables;
    }

    public void setChildTables(String childTables) {
        ChildTables = childTables;
    }

    public int getOperationStatus() {
        return OperationStatus;
    }

    public void setOperationStatus(int operationStatus) {
        OperationStatus = operationStatus;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints print bare, so a null table name
        // shows as TableName='null'.
        return "DataVerification{" +
                "OperationId=" + OperationId +
                ", OperationType=" + OperationType +
                ", TableName='" + TableName + '\'' +
                ", PrimaryKey='" + PrimaryKey + '\'' +
                ", UUID='" + UUID + '\'' +
                ", ChildTables='" + ChildTables + '\'' +
                ", OperationStatus=" + OperationStatus +
                '}';
    }
}
