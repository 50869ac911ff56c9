package base.library.droidTool.geo;

/**
 * The working area a screen is set to: district, upazila, union and village codes. Codes are
 * kept as text, so leading zeros stay.
 */
public class GeoManager {
    private String districtCode = "";
    private String upazilaCode = "";
    private String unionCode = "";
    private String villageCode = "";

    public void setGeoCode(String districtCode, String upazilaCode, String unionCode, String villageCode) {
        this.districtCode = districtCode;
        this.upazilaCode = upazilaCode;
        this.unionCode = unionCode;
        this.villageCode = villageCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getUpazilaCode() {
        return upazilaCode;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public String getVillageCode() {
        return villageCode;
    }

    /** The four codes one after another, the prefix of a generated student id. */
    public String getGeoCode() {
        return districtCode + upazilaCode + unionCode + villageCode;
    }
}
