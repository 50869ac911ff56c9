/*
 * Pairs a UUID string with a table name. The two-argument constructor fills both, while the
 * no-argument one leaves them null until the setters or the public fields assign them.
 */
package ege.education.savethechildren.bangladesh.models.verification;

public class VerificationDataFetch {
    public String UUID;
    public String TableName;

    public VerificationDataFetch(String UUID, String tableName) {
        this.UUID = UUID;
        TableName = tableName;
    }

    public VerificationDataFetch() {
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }
}
