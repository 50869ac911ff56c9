/*
 * Holds one observation checklist: who observed which school and grade, and when. It also holds
 * thirteen answer slots Q1 to Q13, each paired with a matching _Rem String, plus an int
 * ImplementationStatus and a list of decision entries. Every member is a public field with a plain
 * getter and setter, so the object is filled and read field by field. No method checks that
 * answers, decisions or ids agree. toString renders all of it, including the decision list through
 * that list's own toString.
 */
package ege.education.savethechildren.bangladesh.models.checklist.lms;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

/**
 * Extends BaseModel like HomeVisit, while its decision entries extend BaseDetails instead.
 */
public class LearningSpaceAndLMS extends BaseModel {

    /**
     * Each LearningSpaceAndLMSDecision also carries a ChecklistId, but this class never copies its
     * own id into the list. Whoever adds a decision must set that entry's ChecklistId to match.
     */
    public String ChecklistId;
    /**
     * SchoolTypeId is a String and SchoolId is an int, so an unset type is null while an unset
     * school is 0.
     */
    public String SchoolTypeId;
    public int SchoolId;
    public String Grade;
    public String ObserverName;
    public String ObserverDesignation;
    /**
     * Date and times are unparsed Strings, so their format and ordering are whatever the caller
     * stores.
     */
    public String ObservationDate;
    public String EndTime;
    public String StartTime;

    /**
     * The thirteen Qn/Qn_Rem pairs are independent Strings: nothing ties a _Rem value to its
     * answer or requires either to be set. A fourteenth pair needs a new field, both accessors and
     * two new toString lines, all added by hand.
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
    public String Q8;
    public String Q8_Rem;
    public String Q9;
    public String Q9_Rem;
    public String Q10;
    public String Q10_Rem;
    public String Q11;
    public String Q11_Rem;
    public String Q12;
    public String Q12_Rem;
    public String Q13;
    public String Q13_Rem;

    /**
     * A primitive int, so a checklist that never had it set reports 0.
     */
    public int ImplementationStatus;

    /**
     * The field has the same simple name as its element type. In expression context Java resolves
     * that bare name to this field rather than the class, so static access to the decision class
     * from here needs its qualified name.
     */
    public List<LearningSpaceAndLMSDecision> LearningSpaceAndLMSDecision;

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

    public void setQ1_Rem(String q1_Rem) {
        Q1_Rem = q1_Rem;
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

    public void setQ2_Rem(String q2_Rem) {
        Q2_Rem = q2_Rem;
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

    public void setQ3_Rem(String q3_Rem) {
        Q3_Rem = q3_Rem;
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

    public void setQ4_Rem(String q4_Rem) {
        Q4_Rem = q4_Rem;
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

    public void setQ5_Rem(String q5_Rem) {
        Q5_Rem = q5_Rem;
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

    public void setQ6_Rem(String q6_Rem) {
        Q6_Rem = q6_Rem;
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

    public void setQ7_Rem(String q7_Rem) {
        Q7_Rem = q7_Rem;
    }

    public String getQ8() {
        return Q8;
    }

    public void setQ8(String q8) {
        Q8 = q8;
    }

    public String getQ8_Rem() {
        return Q8_Rem;
    }

    public void setQ8_Rem(String q8_Rem) {
        Q8_Rem = q8_Rem;
    }

    public String getQ9() {
        return Q9;
    }

    public void setQ9(String q9) {
        Q9 = q9;
    }

    public String getQ9_Rem() {
        return Q9_Rem;
    }

    public void setQ9_Rem(String q9_Rem) {
        Q9_Rem = q9_Rem;
    }

    public String getQ10() {
        return Q10;
    }

    public void setQ10(String q10) {
        Q10 = q10;
    }

    public String getQ10_Rem() {
        return Q10_Rem;
    }

    public void setQ10_Rem(String q10_Rem) {
        Q10_Rem = q10_Rem;
    }

    public String getQ11() {
        return Q11;
    }

    public void setQ11(String q11) {
        Q11 = q11;
    }

    public String getQ11_Rem() {
        return Q11_Rem;
    }

    public void setQ11_Rem(String q11_Rem) {
        Q11_Rem = q11_Rem;
    }

    public String getQ12() {
        return Q12;
    }

    public void setQ12(String q12) {
        Q12 = q12;
    }

    public String getQ12_Rem() {
        return Q12_Rem;
    }

    public void setQ12_Rem(String q12_Rem) {
        Q12_Rem = q12_Rem;
    }

    public String getQ13() {
        return Q13;
    }

    public void setQ13(String q13) {
        Q13 = q13;
    }

    public String getQ13_Rem() {
        return Q13_Rem;
    }

    public void setQ13_Rem(String q13_Rem) {
        Q13_Rem = q13_Rem;
    }

    public int getImplementationStatus() {
        return ImplementationStatus;
    }

    public void setImplementationStatus(int implementationStatus) {
        ImplementationStatus = implementationStatus;
    }

    /**
     * Returns the stored list itself, so changes made through the result appear in this checklist.
     * It is null until a list is set.
     */
    public List<LearningSpaceAndLMSDecision> getLearningSpaceAndLMSDecision() {
        return LearningSpaceAndLMSDecision;
    }

    /**
     * Keeps the caller's list reference without copying it, so later edits the caller makes to
     * that list also change this checklist.
     */
    public void setLearningSpaceAndLMSDecision(List<LearningSpaceAndLMSDecision> learningSpaceAndLMSDecision) {
        LearningSpaceAndLMSDecision = learningSpaceAndLMSDecision;
    }

    @Override
    public String toString() {
        // An unset decision list prints as LearningSpaceAndLMSDecision=null, and an empty standard
        // List as []. Int fields such as SchoolId and ImplementationStatus print unquoted, showing
        // 0 when unset.
        return "LearningSpaceAndLMS{" +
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
                ", Q8='" + Q8 + '\'' +
                ", Q8_Rem='" + Q8_Rem + '\'' +
                ", Q9='" + Q9 + '\'' +
                ", Q9_Rem='" + Q9_Rem + '\'' +
                ", Q10='" + Q10 + '\'' +
                ", Q10_Rem='" + Q10_Rem + '\'' +
                ", Q11='" + Q11 + '\'' +
                ", Q11_Rem='" + Q11_Rem + '\'' +
                ", Q12='" + Q12 + '\'' +
                ", Q12_Rem='" + Q12_Rem + '\'' +
                ", Q13='" + Q13 + '\'' +
                ", Q13_Rem='" + Q13_Rem + '\'' +
                ", ImplementationStatus=" + ImplementationStatus +
                ", LearningSpaceAndLMSDecision=" + LearningSpaceAndLMSDecision +
                '}';
    }
}
