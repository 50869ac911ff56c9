/*
 * Holds a summary row for a checklist: ChecklistId as in LearningSpaceAndLMS, the school as a name
 * String where the full checklist stores an int SchoolId, the observation date and an int Status.
 * Each field has a plain getter and setter.
 */
package ege.education.savethechildren.bangladesh.models.checklist.lms;

public class LearningSpaceAndLMSList {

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
