/*
 * Gathers the area codes and the capture and audit fields shared by top-level records such as
 * TrainingInfo. Four text codes place a record at district, upazila, union and village level. The
 * rest say when, where and by whom the data was collected, its status, who last modified it and
 * how it was verified. Each field has a plain getter and setter, and toString prints all sixteen.
 */
package ege.education.savethechildren.bangladesh.models.utils;

public class BaseModel {
    /**
     * Area codes are kept as text, so leading zeros survive where an int field would drop them;
     * for example "05" stays "05" rather than becoming 5.
     */
    public String DistrictCode;
    public String UpazilaCode;
    public String UnionCode;
    public String VillageCode;
    /**
     * Collection date and time are separate strings, and neither is parsed or checked here.
     */
    public String DataCollectionDate;
    public String DataCollectionTime;
    public int UserId;
    /**
     * Latitude and Longitude are strings, so no numeric range is checked and callers must parse
     * them before any arithmetic.
     */
    public String Latitude;
    public String Longitude;
    /**
     * Status, ModifiedBy, IsVerified and VerifiedBy are ints that default to 0, so 0 cannot be
     * told apart from never set.
     */
    public int Status;
    public int ModifiedBy;
    /**
     * ModificationDate is text like the other dates, so comparing two of them works by characters
     * rather than by time.
     */
    public String ModificationDate;
    public int IsVerified;
    public int VerifiedBy;
    /**
     * VerificationDate and VerificationNote are text and stay null until set, the Java default for
     * object fields.
     */
    public String VerificationDate;
    public String VerificationNote;

    public String getDistrictCode() {
        return DistrictCode;
    }

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
    }

    public String getUpazilaCode() {
        return UpazilaCode;
    }

    public void setUpazilaCode(String upazilaCode) {
        UpazilaCode = upazilaCode;
    }

    public String getUnionCode() {
        return UnionCode;
    }

    public void setUnionCode(String unionCode) {
        UnionCode = unionCode;
    }

    public String getVillageCode() {
        return VillageCode;
    }

    public void setVillageCode(String villageCode) {
        VillageCode = villageCode;
    }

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
        // TrainingInfo overrides toString without calling this one, so this full listing is not
        // part of its output.
        return "BaseModel{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", UpazilaCode='" + UpazilaCode + '\'' +
                ", UnionCode='" + UnionCode + '\'' +
                ", VillageCode='" + VillageCode + '\'' +
                ", DataCollectionDate='" + DataCollectionDate + '\'' +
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
