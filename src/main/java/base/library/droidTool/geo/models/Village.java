/*
 * Plain data holder for one village row, placed under its district, upazila and union by their
 * codes. Its public fields are read and written directly, and toString prints every field by name.
 */
package base.library.droidTool.geo.models;

/**
 * A village, under the district, upazila and union its codes name.
 */
public class Village {
    /**
     * A village is fully placed only by all four codes together.
     */
    public String DistrictCode;
    public String UpazilaCode;
    public String UnionCode;
    public String VillageCode;
    public String VillageName;
    public String VillageNameBn;

    @Override
    public String toString() {
        return "Village{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", UpazilaCode='" + UpazilaCode + '\'' +
                ", UnionCode='" + UnionCode + '\'' +
                ", VillageCode='" + VillageCode + '\'' +
                ", VillageName='" + VillageName + '\'' +
                ", VillageNameBn='" + VillageNameBn + '\'' +
                '}';
    }
}
