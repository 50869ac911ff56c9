package base.library.droidTool.geo.models;

/**
 * A district of the user's working area. Codes are text so that leading zeros stay.
 */
public class District {
    public String DistrictCode;
    public String DistrictName;
    public String DistrictNameBn;

    @Override
    public String toString() {
        return "District{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", DistrictName='" + DistrictName + '\'' +
                ", DistrictNameBn='" + DistrictNameBn + '\'' +
                '}';
    }
}
