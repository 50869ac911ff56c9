/*
 * Plain data holder for one upazila row, placed under its district by DistrictCode. Its fields are
 * public, and toString prints each one by name.
 */
package base.library.droidTool.geo.models;

/**
 * An upazila, under the district its DistrictCode names.
 */
public class Upazila {
    /**
     * An upazila is placed by both codes together.
     */
    public String DistrictCode;
    public String UpazilaCode;
    public String UpazilaName;
    public String UpazilaNameBn;

    @Override
    public String toString() {
        return "Upazila{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", UpazilaCode='" + UpazilaCode + '\'' +
                ", UpazilaName='" + UpazilaName + '\'' +
                ", UpazilaNameBn='" + UpazilaNameBn + '\'' +
                '}';
    }
}
