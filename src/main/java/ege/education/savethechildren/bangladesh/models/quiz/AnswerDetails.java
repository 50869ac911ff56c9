/*
 * Carries a question title, its answer text, the title of the answer given and a correctness int,
 * all as public fields with matching getters and setters and no toString override.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

public class AnswerDetails {

	public String QuestionTitle;
	public String QuestionAnswer;
	public String GivenAnswerTitle;
	/**
	 * Unlike the other fields this one starts lowercase; getIsCorrect and setIsCorrect read and
	 * write it.
	 */
	public int isCorrect;

	public String getGivenAnswerTitle() {
		return GivenAnswerTitle;
	}

	public void setGivenAnswerTitle(String givenAnswerTitle) {
		this.GivenAnswerTitle = givenAnswerTitle;
	}

	public String getQuestionTitle() {
		return QuestionTitle;
	}

	public void setQuestionTitle(String questionTitle) {
		this.QuestionTitle = questionTitle;
	}

	public String getQuestionAnswer() {
		return QuestionAnswer;
	}

	public void setQuestionAnswer(String questionAnswer) {
		this.QuestionAnswer = questionAnswer;
	}

	public int getIsCorrect() {
		return isCorrect;
	}

	public void setIsCorrect(int isCorrect) {
		this.isCorrect = isCorrect;
	}

}
