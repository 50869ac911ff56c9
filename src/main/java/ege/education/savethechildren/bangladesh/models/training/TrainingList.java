package ege.education.savethechildren.bangladesh.models.training;

/**
 * A slim summary row for a training: its id, a topic name as text, the start date, a member count
 * and a status integer, each with a plain getter and setter.
 */
public class TrainingList {
    public String TrainingId;
    public String TopicName;
    public String StartDate;
    /**
     * MemberCount is only a stored number, and nothing here ties it to an actual attendee list.
     */
    public int MemberCount;
    public int Status;

    public String getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(String trainingId) {
        TrainingId = trainingId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
