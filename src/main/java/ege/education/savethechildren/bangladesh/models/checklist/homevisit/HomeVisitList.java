/*
 * Holds a short summary of a home visit: its id and date, a visit count and an int status, each
 * with a plain getter and setter.
 */
package ege.education.savethechildren.bangladesh.models.checklist.homevisit;

public class HomeVisitList {
    public String HomeVisitId;
    public String VisitDate;
    /**
     * Kept as a String, so it is never compared numerically here; as text "10" sorts before "9".
     */
    public String NumberOfVisit;
    public int Status;

    public String getHomeVisitId() {
        return HomeVisitId;
    }

    public void setHomeVisitId(String homeVisitId) {
        HomeVisitId = homeVisitId;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getNumberOfVisit() {
        return NumberOfVisit;
    }

    public void setNumberOfVisit(String numberOfVisit) {
        NumberOfVisit = numberOfVisit;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
