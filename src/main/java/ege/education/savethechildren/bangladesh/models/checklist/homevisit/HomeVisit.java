/*
 * Holds one home visit record as a flat set of public fields with matching getters and setters,
 * extending BaseModel. The fields cover visit timing, session answers, student and family details
 * and school placement. All of them are Strings except SchoolId, which is an int. No method
 * validates or converts anything: each setter stores its argument as given, and toString joins
 * every field into one readable line.
 */
package ege.education.savethechildren.bangladesh.models.checklist.homevisit;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

/**
 * Fields are public, so callers can read or write them directly as well as through the accessors.
 * Both paths touch the same storage and neither checks the value.
 */
public class HomeVisit extends BaseModel {

    /**
     * Kept as a String, so nothing here constrains its format, and an id that was never set stays
     * null.
     */
    public String HomeVisitId;
    /**
     * VisitDate, StartTime and EndTime are free Strings that are never parsed, so how they order
     * depends on the format callers store. Compared as text the order is lexical: "9:00" sorts
     * after "10:00".
     */
    public String VisitDate;
    public String EndTime;
    public String StartTime;
    public String ParticipationInLMSSession;
    /**
     * Stored independently of ParticipationInLMSSession; nothing here clears or requires it based
     * on that answer.
     */
    public String NotParticipationReason;
    public String SessionTopic;
    public String LearnedLastSession;
    public String ComplexityInTopics;
    public String ParentsKnowSystem;
    public String ParentsGuidingChildren;
    public String DiscussedTopicByEF;
    public String Suggestion;
    /**
     * StudentId is a String while SchoolId is an int, so the two ids start differently: StudentId
     * is null until set, SchoolId is 0.
     */
    public String StudentId;
    public String StudentName;
    public String FatherName;
    public String MotherName;
    public String CurrentAddress;
    /**
     * A String keeps leading zeros or a leading plus sign that a numeric type would drop.
     */
    public String Mobile;
    /**
     * A primitive int, so an unset school reads as 0 and cannot be told apart from a real 0.
     */
    public int SchoolId;
    public String Grade;
    public String ClassRoll;

    public String getHomeVisitId() {
        return HomeVisitId;
    }

    /**
     * Plain assignment that accepts null. The parameter differs from the field only in case, so no
     * this. qualifier is needed; each setter in this class follows the same pattern.
     */
    public void setHomeVisitId(String homeVisitId) {
        HomeVisitId = homeVisitId;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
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

    public String getParticipationInLMSSession() {
        return ParticipationInLMSSession;
    }

    public void setParticipationInLMSSession(String participationInLMSSession) {
        ParticipationInLMSSession = participationInLMSSession;
    }

    public String getNotParticipationReason() {
        return NotParticipationReason;
    }

    public void setNotParticipationReason(String notParticipationReason) {
        NotParticipationReason = notParticipationReason;
    }

    public String getSessionTopic() {
        return SessionTopic;
    }

    public void setSessionTopic(String sessionTopic) {
        SessionTopic = sessionTopic;
    }

    public String getLearnedLastSession() {
        return LearnedLastSession;
    }

    public void setLearnedLastSession(String learnedLastSession) {
        LearnedLastSession = learnedLastSession;
    }

    public String getComplexityInTopics() {
        return ComplexityInTopics;
    }

    public void setComplexityInTopics(String complexityInTopics) {
        ComplexityInTopics = complexityInTopics;
    }

    public String getParentsKnowSystem() {
        return ParentsKnowSystem;
    }

    public void setParentsKnowSystem(String parentsKnowSystem) {
        ParentsKnowSystem = parentsKnowSystem;
    }

    public String getParentsGuidingChildren() {
        return ParentsGuidingChildren;
    }

    public void setParentsGuidingChildren(String parentsGuidingChildren) {
        ParentsGuidingChildren = parentsGuidingChildren;
    }

    public String getDiscussedTopicByEF() {
        return DiscussedTopicByEF;
    }

    public void setDiscussedTopicByEF(String discussedTopicByEF) {
        DiscussedTopicByEF = discussedTopicByEF;
    }

    public String getSuggestion() {
        return Suggestion;
    }

    public void setSuggestion(String suggestion) {
        Suggestion = suggestion;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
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

    public String getClassRoll() {
        return ClassRoll;
    }

    public void setClassRoll(String classRoll) {
        ClassRoll = classRoll;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'. For example
        // an unset Mobile shows Mobile='null', which looks the same as the text null. SchoolId
        // prints unquoted, so an unset school shows SchoolId=0.
        return "HomeVisit{" +
                "HomeVisitId='" + HomeVisitId + '\'' +
                ", VisitDate='" + VisitDate + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", ParticipationInLMSSession='" + ParticipationInLMSSession + '\'' +
                ", NotParticipationReason='" + NotParticipationReason + '\'' +
                ", SessionTopic='" + SessionTopic + '\'' +
                ", LearnedLastSession='" + LearnedLastSession + '\'' +
                ", ComplexityInTopics='" + ComplexityInTopics + '\'' +
                ", ParentsKnowSystem='" + ParentsKnowSystem + '\'' +
                ", ParentsGuidingChildren='" + ParentsGuidingChildren + '\'' +
                ", DiscussedTopicByEF='" + DiscussedTopicByEF + '\'' +
                ", Suggestion='" + Suggestion + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", FatherName='" + FatherName + '\'' +
                ", MotherName='" + MotherName + '\'' +
                ", CurrentAddress='" + CurrentAddress + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", SchoolId=" + SchoolId +
                ", Grade='" + Grade + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                '}';
    }
}
