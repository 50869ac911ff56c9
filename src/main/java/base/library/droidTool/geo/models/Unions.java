/*
 * Plain data holder for one union row, placed under its parents by DistrictCode and UpazilaCode.
 * Its fields are public and used directly, and toString prints every field by name.
 */
package base.library.droidTool.geo.models;

/**
 * A union, under the district and upazila its codes name.
 */
public class Unions {
    /**
     * A union is fully placed only by all three codes together.
     */
    public String DistrictCode;
    public String UpazilaCode;
    public String UnionCode;
    public String UnionName;
    public String UnionNameBn;

    @Override
    public String toString() {
        return "Unions{" +
                "DistrictCode='" + DistrictCode + '\'' +
                ", UpazilaCode='" + UpazilaCode + '\'' +
                ", UnionCode='" + UnionCode + '\'' +
                ", UnionName='" + UnionName + '\'' +
                ", UnionNameBn='" + UnionNameBn + '\'' +
                '}';
    }
}
