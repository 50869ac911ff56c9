/*
 * A lightweight row holding just a checklist id, school name, observation date and integer status,
 * exposed both as public fields and through getters and setters. Unlike SchoolVisit it extends
 * nothing and carries no answers or decisions.
 */
package ege.education.savethechildren.bangladesh.models.checklist.school;

public class SchoolVisitList {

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
