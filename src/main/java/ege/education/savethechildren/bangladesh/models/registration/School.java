/*
 * Holds one school record as plain mutable data: an int id, a name in two forms and five string
 * codes, with a no-argument constructor, a getter and setter per field and a toString for display.
 * The fields are public, so callers can read or write them directly or through the accessors. Both
 * paths touch the same storage, and nothing checks or normalizes a value.
 */
package ege.education.savethechildren.bangladesh.models.registration;

public class School {
    /**
     * An int, so it reads 0 until set rather than null like the String fields below.
     */
    public int SchoolId;
    public String SchoolName;
    public String SchoolNameBn;
    public String SchoolTypeId;
    public String DistrictCode;
    public String UpazilaCode;
    public String UnionCode;
    public String VillageCode;

    public School() {
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getSchoolNameBn() {
        return SchoolNameBn;
    }

    public void setSchoolNameBn(String schoolNameBn) {
        SchoolNameBn = schoolNameBn;
    }

    public String getSchoolTypeId() {
        return SchoolTypeId;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        SchoolTypeId = schoolTypeId;
    }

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


    @Override
    public String toString() {
        // Quotes every String field but not the int id. A field that was never set prints as
        // 'null' in quotes, for example SchoolName='null'.
        return "School{" +
                "SchoolId=" + SchoolId +
                ", SchoolName='" + SchoolName + '\'' +
                ", SchoolNameBn='" + SchoolNameBn + '\'' +
                ", SchoolTypeId='" + SchoolTypeId + '\'' +
                ", DistrictCode='" + DistrictCode + '\'' +
                ", UpazilaCode='" + UpazilaCode + '\'' +
                ", UnionCode='" + UnionCode + '\'' +
                ", VillageCode='" + VillageCode + '\'' +
                '}';
    }
}
