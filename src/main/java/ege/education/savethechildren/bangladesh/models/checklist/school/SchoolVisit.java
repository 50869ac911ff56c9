/*
 * Holds one school observation checklist record: the checklist, school type and school ids, the
 * grade, observer details, the date with start and end times, seven Q answers each paired with a
 * _Rem text, an integer ImplementationStatus and a list of SchoolVisitDecision entries. Every
 * field is public and also has a getter and setter, so direct field access and the accessors read
 * and write the same storage. No method validates or converts anything, and dates and times stay
 * as whatever strings callers supply. toString flattens the whole record, including each nested
 * decision, into one line.
 */
package ege.education.savethechildren.bangladesh.models.checklist.school;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

public class SchoolVisit extends BaseModel {

    /**
     * Each SchoolVisitDecision also carries a ChecklistId, but nothing in this class keeps the two
     * in step when decisions are added.
     */
    public String ChecklistId;
    public String SchoolTypeId;
    /**
     * Unlike the string ids above, this is a primitive int, so an unset school reads as 0 rather
     * than null.
     */
    public int SchoolId;
    public String Grade;
    public String ObserverName;
    public String ObserverDesignation;
    /**
     * The date and both times are plain strings with no format check, so comparing or sorting them
     * gives a sensible order only if every writer uses the same layout.
     */
    public String ObservationDate;
    public String EndTime;
    public String StartTime;
    /**
     * Each Qn holds an answer and the following Qn_Rem holds text for the same item. The seven
     * pairs are independent fields, so adding an item means a new field pair, its accessors and a
     * toString entry.
     */
    public String Q1;
    public String Q1_Rem;
    public String Q2;
    public String Q2_Rem;
    public String Q3;
    public String Q3_Rem;
    public String Q4;
    public String Q4_Rem;
    public String Q5;
    public String Q5_Rem;
    public String Q6;
    public String Q6_Rem;
    public String Q7;
    public String Q7_Rem;
    /**
     * Defaults to 0 until set, and no method here checks its range.
     */
    public int ImplementationStatus;
    /**
     * This is null until set, and toString then prints SchoolVisitDecision=null, while an empty
     * list prints as [].
     */
    public List<SchoolVisitDecision> SchoolVisitDecision;

    public String getChecklistId() {
        return ChecklistId;
    }

    public void setChecklistId(String checklistId) {
        ChecklistId = checklistId;
    }

    public String getSchoolTypeId() {
        return SchoolTypeId;
    }

    public void setSchoolTypeId(String schoolTypeId) {
        SchoolTypeId = schoolTypeId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getObserverName() {
        return ObserverName;
    }

    public void setObserverName(String observerName) {
        ObserverName = observerName;
    }

    public String getObserverDesignation() {
        return ObserverDesignation;
    }

    public void setObserverDesignation(String observerDesignation) {
        ObserverDesignation = observerDesignation;
    }

    public String getObservationDate() {
        return ObservationDate;
    }

    public void setObservationDate(String observationDate) {
        ObservationDate = observationDate;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getQ1() {
        return Q1;
    }

    public void setQ1(String q1) {
        Q1 = q1;
    }

    public String getQ1_Rem() {
        return Q1_Rem;
    }

    public void setQ1_Rem(String q1Rem) {
        Q1_Rem = q1Rem;
    }

    public String getQ2() {
        return Q2;
    }

    public void setQ2(String q2) {
        Q2 = q2;
    }

    public String getQ2_Rem() {
        return Q2_Rem;
    }

    public void setQ2_Rem(String q2Rem) {
        Q2_Rem = q2Rem;
    }

    public String getQ3() {
        return Q3;
    }

    public void setQ3(String q3) {
        Q3 = q3;
    }

    public String getQ3_Rem() {
        return Q3_Rem;
    }

    public void setQ3_Rem(String q3Rem) {
        Q3_Rem = q3Rem;
    }

    public String getQ4() {
        return Q4;
    }

    public void setQ4(String q4) {
        Q4 = q4;
    }

    public String getQ4_Rem() {
        return Q4_Rem;
    }

    public void setQ4_Rem(String q4Rem) {
        Q4_Rem = q4Rem;
    }

    public String getQ5() {
        return Q5;
    }

    public void setQ5(String q5) {
        Q5 = q5;
    }

    public String getQ5_Rem() {
        return Q5_Rem;
    }

    public void setQ5_Rem(String q5Rem) {
        Q5_Rem = q5Rem;
    }

    public String getQ6() {
        return Q6;
    }

    public void setQ6(String q6) {
        Q6 = q6;
    }

    public String getQ6_Rem() {
        return Q6_Rem;
    }

    public void setQ6_Rem(String q6Rem) {
        Q6_Rem = q6Rem;
    }

    public String getQ7() {
        return Q7;
    }

    public void setQ7(String q7) {
        Q7 = q7;
    }

    public String getQ7_Rem() {
        return Q7_Rem;
    }

    public void setQ7_Rem(String q7Rem) {
        Q7_Rem = q7Rem;
    }

    public int getImplementationStatus() {
        return ImplementationStatus;
    }

    public void setImplementationStatus(int implementationStatus) {
        ImplementationStatus = implementationStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this visit. The fully qualified type names the same class as the field's element
     * type.
     */
    public List<ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisitDecision> getSchoolVisitDecision() {
        return SchoolVisitDecision;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * up here too.
     */
    public void setSchoolVisitDecision(List<ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisitDecision> schoolVisitDecision) {
        SchoolVisitDecision = schoolVisitDecision;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes and numbers are not, so a null Grade prints as
        // Grade='null' while SchoolId 0 prints as SchoolId=0. The decision list is rendered by
        // List.toString, which calls each SchoolVisitDecision.toString in turn.
        return "SchoolVisit{" +
                "ChecklistId='" + ChecklistId + '\'' +
                ", SchoolTypeId='" + SchoolTypeId + '\'' +
                ", SchoolId=" + SchoolId +
                ", Grade='" + Grade + '\'' +
                ", ObserverName='" + ObserverName + '\'' +
                ", ObserverDesignation='" + ObserverDesignation + '\'' +
                ", ObservationDate='" + ObservationDate + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", Q1='" + Q1 + '\'' +
                ", Q1_Rem='" + Q1_Rem + '\'' +
                ", Q2='" + Q2 + '\'' +
                ", Q2_Rem='" + Q2_Rem + '\'' +
                ", Q3='" + Q3 + '\'' +
                ", Q3_Rem='" + Q3_Rem + '\'' +
                ", Q4='" + Q4 + '\'' +
                ", Q4_Rem='" + Q4_Rem + '\'' +
                ", Q5='" + Q5 + '\'' +
                ", Q5_Rem='" + Q5_Rem + '\'' +
                ", Q6='" + Q6 + '\'' +
                ", Q6_Rem='" + Q6_Rem + '\'' +
                ", Q7='" + Q7 + '\'' +
                ", Q7_Rem='" + Q7_Rem + '\'' +
                ", ImplementationStatus=" + ImplementationStatus +
                ", SchoolVisitDecision=" + SchoolVisitDecision +
                '}';
    }
}
