/*
 * Carries one task's target and achievement for a period, along with descriptive text such as task
 * name, component, intervention and tag. Every field is public and also has a getter and setter
 * over the same storage, so both paths see one value. toString lists all eleven fields and quotes
 * the text ones.
 */
package ege.education.savethechildren.bangladesh.models.target;

public class TargetAchievement {

    /**
     * RecordId is a long while TaskId is an int, so a RecordId cannot go into TaskId without a
     * narrowing cast.
     */
    public long RecordId;
    public int TaskId ;
    public String TaskName;
    public String Component;
    public String Intervention;
    /**
     * Month and Year are kept as text, so any sorting or comparison on them works by characters,
     * not by number; for example "10" sorts before "9".
     */
    public String Month;
    public String Year ;
    public String Frequency;
    /**
     * Target and Achievement are plain counts, and any ratio between them is worked out outside
     * this class.
     */
    public int Target;
    public int Achievement;
    public String TaskTag;

    public long getRecordId() {
        return RecordId;
    }

    public void setRecordId(long recordId) {
        RecordId = recordId;
    }

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public String getComponent() {
        return Component;
    }

    public void setComponent(String component) {
        Component = component;
    }

    public String getIntervention() {
        return Intervention;
    }

    public void setIntervention(String intervention) {
        Intervention = intervention;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getFrequency() {
        return Frequency;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public int getTarget() {
        return Target;
    }

    public void setTarget(int target) {
        Target = target;
    }

    public int getAchievement() {
        return Achievement;
    }

    public void setAchievement(int achievement) {
        Achievement = achievement;
    }

    public String getTaskTag() {
        return TaskTag;
    }

    public void setTaskTag(String taskTag) {
        TaskTag = taskTag;
    }

    @Override
    public String toString() {
        // Unset text fields print as null inside quotes, for example TaskName='null'.
        return "TargetAchievement{" +
                "RecordId=" + RecordId +
                ", TaskId=" + TaskId +
                ", TaskName='" + TaskName + '\'' +
                ", Component='" + Component + '\'' +
                ", Intervention='" + Intervention + '\'' +
                ", Month='" + Month + '\'' +
                ", Year='" + Year + '\'' +
                ", Frequency='" + Frequency + '\'' +
                ", Target=" + Target +
                ", Achievement=" + Achievement +
                ", TaskTag='" + TaskTag + '\'' +
                '}';
    }
}
