/*
 * Pairs a task id with a record count that the constructor works out once, through the repository
 * for classData, using condition and value.
 */
package ege.education.savethechildren.bangladesh.models.target;

import base.library.droidTool.DroidTool;

public class Achievement {

    public int TaskId;
    public int Achievement;

    public Achievement(DroidTool dt, int taskId, Class classData, String condition, String value) {
        TaskId = taskId;
        // The count is taken right away, and the stored int stays the same unless setAchievement
        // replaces it.
        Achievement = dt.tools.getRepo(classData).getRecordCount(condition, value);
    }

    public int getTaskId() {
        return TaskId;
    }

    public void setTaskId(int taskId) {
        TaskId = taskId;
    }

    public int getAchievement() {
        return Achievement;
    }

    public void setAchievement(int achievement) {
        Achievement = achievement;
    }

}
