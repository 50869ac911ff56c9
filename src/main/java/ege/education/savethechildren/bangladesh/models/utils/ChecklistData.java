/*
 * Builds option lists of ListCheckBox entries. Each entry holds a string id, a label read from the
 * app's string resources and a false flag. Every call creates a new ArrayList, so a caller may
 * tick or remove entries without touching lists returned by other calls. The methods use no
 * instance state and look up labels through the static DroidTool.getStr, so they need no DroidTool
 * instance. Ids are strings, and in some lists they do not match list positions.
 */
package ege.education.savethechildren.bangladesh.models.utils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.model.ListCheckBox;

import ege.education.savethechildren.bangladesh.R;

import java.util.ArrayList;

public class ChecklistData {


    /**
     * Returns thirteen disability options, with id "13" first and then ids "1" to "12" in order.
     */
    public ArrayList<ListCheckBox> getRegAutismGovCheckList() {
        // Labels are fetched on every call rather than cached in a field.
        ArrayList<ListCheckBox> regTypeCheckBoxList = new ArrayList<>();
        // Putting "13" first shifts the rest: index 0 holds id "13", index 1 holds id "1" and
        // index 12 holds id "12", so entries must be looked up by id, not by position.
        regTypeCheckBoxList.add(new ListCheckBox("13", DroidTool.getStr(R.string.disability_13), false));
        // From here on, ids and resource suffixes match, for example "5" with disability_5.
        regTypeCheckBoxList.add(new ListCheckBox("1", DroidTool.getStr(R.string.disability_1), false));
        regTypeCheckBoxList.add(new ListCheckBox("2", DroidTool.getStr(R.string.disability_2), false));
        regTypeCheckBoxList.add(new ListCheckBox("3", DroidTool.getStr(R.string.disability_3), false));
        regTypeCheckBoxList.add(new ListCheckBox("4", DroidTool.getStr(R.string.disability_4), false));
        regTypeCheckBoxList.add(new ListCheckBox("5", DroidTool.getStr(R.string.disability_5), false));
        regTypeCheckBoxList.add(new ListCheckBox("6", DroidTool.getStr(R.string.disability_6), false));
        regTypeCheckBoxList.add(new ListCheckBox("7", DroidTool.getStr(R.string.disability_7), false));
        regTypeCheckBoxList.add(new ListCheckBox("8", DroidTool.getStr(R.string.disability_8), false));
        regTypeCheckBoxList.add(new ListCheckBox("9", DroidTool.getStr(R.string.disability_9), false));
        regTypeCheckBoxList.add(new ListCheckBox("10", DroidTool.getStr(R.string.disability_10), false));
        regTypeCheckBoxList.add(new ListCheckBox("11", DroidTool.getStr(R.string.disability_11), false));
        regTypeCheckBoxList.add(new ListCheckBox("12", DroidTool.getStr(R.string.disability_12), false));
        return regTypeCheckBoxList;
    }

    /**
     * Returns a single placeholder entry with id "0" and the no_data label, so this list is never
     * empty.
     */
    public ArrayList<ListCheckBox> getSessionTopicCheckList() {
        ArrayList<ListCheckBox> tempCheckBoxList = new ArrayList<>();
        // The id "0" stands apart from the ids starting at "1" used by the other lists, so a
        // selection of "0" can be recognized as the placeholder.
        tempCheckBoxList.add(new ListCheckBox("0", DroidTool.getStr(R.string.no_data), false));
        return tempCheckBoxList;
    }

    /**
     * Returns thirteen admission-note options with ids "1" to "13", where index i holds id i + 1,
     * so index 4 holds "5".
     */
    public ArrayList<ListCheckBox> getCurrentAdmissionNoteCheckList() {
        ArrayList<ListCheckBox> currentAdmissionNoteCheckList = new ArrayList<>();
        // Each id matches the number in its resource name, for example id "7" is paired with
        // CurrentAdmissionNote_7.
        currentAdmissionNoteCheckList.add(new ListCheckBox("1", DroidTool.getStr(R.string.CurrentAdmissionNote_1), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("2", DroidTool.getStr(R.string.CurrentAdmissionNote_2), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("3", DroidTool.getStr(R.string.CurrentAdmissionNote_3), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("4", DroidTool.getStr(R.string.CurrentAdmissionNote_4), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("5", DroidTool.getStr(R.string.CurrentAdmissionNote_5), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("6", DroidTool.getStr(R.string.CurrentAdmissionNote_6), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("7", DroidTool.getStr(R.string.CurrentAdmissionNote_7), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("8", DroidTool.getStr(R.string.CurrentAdmissionNote_8), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("9", DroidTool.getStr(R.string.CurrentAdmissionNote_9), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("10", DroidTool.getStr(R.string.CurrentAdmissionNote_10), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("11", DroidTool.getStr(R.string.CurrentAdmissionNote_11), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("12", DroidTool.getStr(R.string.CurrentAdmissionNote_12), false));
        currentAdmissionNoteCheckList.add(new ListCheckBox("13", DroidTool.getStr(R.string.CurrentAdmissionNote_13), false));
        return currentAdmissionNoteCheckList;
    }

    /**
     * Returns ten non-participation reasons with ids "1" to "10" in order.
     */
    public ArrayList<ListCheckBox> getNotParticipationReasonCheckList() {
        ArrayList<ListCheckBox> notParticipationReasonCheckList = new ArrayList<>();
        // Each id matches the suffix of its resource name, for example "3" with
        // homevisit_NotParticipationReason_3.
        notParticipationReasonCheckList.add(new ListCheckBox("1", DroidTool.getStr(R.string.homevisit_NotParticipationReason_1), false));
        notParticipationReasonCheckList.add(new ListCheckBox("2", DroidTool.getStr(R.string.homevisit_NotParticipationReason_2), false));
        notParticipationReasonCheckList.add(new ListCheckBox("3", DroidTool.getStr(R.string.homevisit_NotParticipationReason_3), false));
        notParticipationReasonCheckList.add(new ListCheckBox("4", DroidTool.getStr(R.string.homevisit_NotParticipationReason_4), false));
        notParticipationReasonCheckList.add(new ListCheckBox("5", DroidTool.getStr(R.string.homevisit_NotParticipationReason_5), false));
        notParticipationReasonCheckList.add(new ListCheckBox("6", DroidTool.getStr(R.string.homevisit_NotParticipationReason_6), false));
        notParticipationReasonCheckList.add(new ListCheckBox("7", DroidTool.getStr(R.string.homevisit_NotParticipationReason_7), false));
        notParticipationReasonCheckList.add(new ListCheckBox("8", DroidTool.getStr(R.string.homevisit_NotParticipationReason_8), false));
        notParticipationReasonCheckList.add(new ListCheckBox("9", DroidTool.getStr(R.string.homevisit_NotParticipationReason_9), false));
        notParticipationReasonCheckList.add(new ListCheckBox("10", DroidTool.getStr(R.string.homevisit_NotParticipationReason_10), false));
        return notParticipationReasonCheckList;
    }

    /**
     * Returns three discussed-topic options with ids "1" to "3".
     */
    public ArrayList<ListCheckBox> getDiscussedTopicByEFCheckList() {
        ArrayList<ListCheckBox> discussedTopicByEFCheckList = new ArrayList<>();
        // Ids pair with resource suffixes the same way, for example "2" with
        // homevisit_DiscussedTopicByEF_2.
        discussedTopicByEFCheckList.add(new ListCheckBox("1", DroidTool.getStr(R.string.homevisit_DiscussedTopicByEF_1), false));
        discussedTopicByEFCheckList.add(new ListCheckBox("2", DroidTool.getStr(R.string.homevisit_DiscussedTopicByEF_2), false));
        discussedTopicByEFCheckList.add(new ListCheckBox("3", DroidTool.getStr(R.string.homevisit_DiscussedTopicByEF_3), false));
        return discussedTopicByEFCheckList;
    }
}
