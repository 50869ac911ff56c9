/*
 * Holds one designation record as a mutable bean whose ComponentId is a String of the same type as
 * Component.ComponentId, so a designation and a component can be paired by comparing those strings
 * with equals.
 */
package ege.education.savethechildren.bangladesh.models.login;

public class UserDesignation {
    public long RecordId;
    public String DesignationId;
    public String DesignationName;
    public String ComponentId;

    public long getRecordId() {
        return RecordId;
    }

    /**
     * The parameter is named id but it writes RecordId; nothing checks its range, and a record
     * that is never set keeps the default 0.
     */
    public void setRecordId(long id) {
        this.RecordId = id;
    }

    public String getDesignationId() {
        return DesignationId;
    }

    public void setDesignationId(String designationId) {
        this.DesignationId = designationId;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public void setDesignationName(String designationName) {
        this.DesignationName = designationName;
    }

    public String getComponentId() {
        return ComponentId;
    }

    public void setComponentId(String componentId) {
        this.ComponentId = componentId;
    }

    @Override
    public String toString() {
        // Quotes each String field but not RecordId, so a null DesignationName shows as 'null' in
        // quotes.
        return "UserDesignation{" +
                "RecordId=" + RecordId +
                ", DesignationId='" + DesignationId + '\'' +
                ", DesignationName='" + DesignationName + '\'' +
                ", ComponentId='" + ComponentId + '\'' +
                '}';
    }
}
