/*
 * Describes one quiz question with its id, its question set id, title text, a view type code and
 * the list of Options that can be chosen for it.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

import java.util.List;

public class Question {

	public long QuestionId;
	public long QuestionSetId;
	public String QuestionTitle;
	public int ViewTypeId;
	public List<Options> Options;

	public long getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(long questionId) {
		QuestionId = questionId;
	}

	public long getQuestionSetId() {
		return QuestionSetId;
	}

	public void setQuestionSetId(long questionSetId) {
		QuestionSetId = questionSetId;
	}

	public String getQuestionTitle() {
		return QuestionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		QuestionTitle = questionTitle;
	}

	public int getViewTypeId() {
		return ViewTypeId;
	}

	public void setViewTypeId(int viewTypeId) {
		ViewTypeId = viewTypeId;
	}

	public List<Options> getOptions() {
		return Options;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show up through
	 * getOptions and toString.
	 */
	public void setOptions(List<Options> options) {
		Options = options;
	}

	@Override
	public String toString() {
		return "Question{" +
				"QuestionId=" + QuestionId +
				", QuestionSetId=" + QuestionSetId +
				", QuestionTitle='" + QuestionTitle + '\'' +
				", ViewTypeId=" + ViewTypeId +
				", Options=" + Options +
				'}';
	}
}
