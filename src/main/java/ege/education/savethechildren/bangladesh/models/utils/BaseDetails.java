/*
 * Gathers the capture and audit fields shared by detail records such as TrainingMemberInfo: when
 * and by whom data was collected, where, its status, who last modified it and its verification
 * state. It has the same fields as BaseModel minus the four area codes, yet neither class extends
 * the other, so a field added to one does not appear in the other. Each field has a plain getter
 * and setter.
 */
package ege.education.savethechildren.bangladesh.models.utils;

public class BaseDetails {
    /**
     * Date and time of collection are two separate strings, and nothing here joins, parses or
     * validates them.
     */
    public String DataCollectionDate;
    public String DataCollectionTime;
    public int UserId;
    /**
     * Latitude and Longitude are text, so no numeric range is checked and they must be parsed
     * before any arithmetic.
     */
    public String Latitude;
    public String Longitude;
    /**
     * Status, ModifiedBy, IsVerified and VerifiedBy are ints that default to 0 when not set, so 0
     * cannot be told apart from unset.
     */
    public int Status;
    public int ModifiedBy;
    public String ModificationDate;
    public int IsVerified;
    public int VerifiedBy;
    public String VerificationDate;
    public String VerificationNote;

    public String getDataCollectionDate() {
        return DataCollectionDate;
    }

    public void setDataCollectionDate(String dataCollectionDate) {
        DataCollectionDate = dataCollectionDate;
    }

    public String getDataCollectionTime() {
        return DataCollectionTime;
    }

    public void setDataCollectionTime(String dataCollectionTime) {
        DataCollectionTime = dataCollectionTime;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(int modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(String modificationDate) {
        ModificationDate = modificationDate;
    }

    public int getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(int isVerified) {
        IsVerified = isVerified;
    }

    public int getVerifiedBy() {
        return VerifiedBy;
    }

    public void setVerifiedBy(int verifiedBy) {
        VerifiedBy = verifiedBy;
    }

    public String getVerificationDate() {
        return VerificationDate;
    }

    public void setVerificationDate(String verificationDate) {
        VerificationDate = verificationDate;
    }

    public String getVerificationNote() {
        return VerificationNote;
    }

    public void setVerificationNote(String verificationNote) {
        VerificationNote = verificationNote;
    }

    @Override
    public String toString() {
        // Labels its output BaseDetails; TrainingMemberInfo overrides toString without calling
        // this one, so these fields do not appear in its output.
        return "BaseDetails{" +
                "DataCollectionDate='" + DataCollectionDate + '\'' +
                ", DataCollectionTime='" + DataCollectionTime + '\'' +
                ", UserId=" + UserId +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                ", ModifiedBy=" + ModifiedBy +
                ", ModificationDate='" + ModificationDate + '\'' +
                ", IsVerified=" + IsVerified +
                ", VerifiedBy=" + VerifiedBy +
                ", VerificationDate='" + VerificationDate + '\'' +
                ", VerificationNote='" + VerificationNote + '\'' +
                '}';
    }
}
