/*
 * Carries a summary row for one community mobilization checklist: its id, the school name rather
 * than the numeric school id, the observation date, and an integer status that reads 0 until it is
 * set. It has no base class and no toString.
 */
package ege.education.savethechildren.bangladesh.models.checklist.cm;

public class CommunityMobilizationList {
    public String ChecklistId;
    public String SchoolName;
    public String ObservationDate;
    public int Status;

    public String getChecklistId() {
        return ChecklistId;
    }

    public void setChecklistId(String checklistId) {
        ChecklistId = checklistId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getObservationDate() {
        return ObservationDate;
    }

    public void setObservationDate(String observationDate) {
        ObservationDate = observationDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
