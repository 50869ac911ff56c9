/*
 * Describes one answer choice for a question: its own id, the ids of the question and question set
 * it belongs to, its title text and a correctness int. Question keeps these in a list, and
 * Question.toString prints each one through the toString below.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

public class Options {

	public long OptionId;
	public long QuestionSetId;
	public long QuestionId;
	public String OptionTitle;
	public int IsCorrect;

	public long getOptionId() {
		return OptionId;
	}

	public void setOptionId(long optionId) {
		OptionId = optionId;
	}

	public long getQuestionSetId() {
		return QuestionSetId;
	}

	public void setQuestionSetId(long questionSetId) {
		QuestionSetId = questionSetId;
	}

	public long getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(long questionId) {
		QuestionId = questionId;
	}

	public String getOptionTitle() {
		return OptionTitle;
	}

	public void setOptionTitle(String optionTitle) {
		OptionTitle = optionTitle;
	}

	public int getIsCorrect() {
		return IsCorrect;
	}

	public void setIsCorrect(int isCorrect) {
		IsCorrect = isCorrect;
	}

	@Override
	public String toString() {
		return "Options{" +
				"OptionId=" + OptionId +
				", QuestionSetId=" + QuestionSetId +
				", QuestionId=" + QuestionId +
				", OptionTitle='" + OptionTitle + '\'' +
				", IsCorrect=" + IsCorrect +
				'}';
	}
}
