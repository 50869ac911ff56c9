/*
 * Holds an achievement percentage as a whole int beside a task tag; nothing here computes or
 * bounds the percentage, so it is whatever callers set.
 */
package ege.education.savethechildren.bangladesh.models.target;

public class TargetGraph {

    public int AchievePercentage;
    public String TaskTag;

    public int getAchievePercentage() {
        return AchievePercentage;
    }

    public void setAchievePercentage(int achievePercentage) {
        AchievePercentage = achievePercentage;
    }

    public String getTaskTag() {
        return TaskTag;
    }

    public void setTaskTag(String taskTag) {
        TaskTag = taskTag;
    }
}
