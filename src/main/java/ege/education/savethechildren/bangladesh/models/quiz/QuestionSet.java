/*
 * Describes a question set: its id, name, set type code, period text, the grade, course and unit
 * ids it belongs to, an Otp string and a year. All fields are public, with getters and setters
 * that store values unchecked, and toString lists them all.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

public class QuestionSet {
	/**
	 * The ids are long and default to 0 when never set, matching the long QuestionSetId in Answer,
	 * Options and Question and the long CourseId and UnitId in Answer.
	 */
	public long QuestionSetId;
	public String SetName;
	public int SetTypeId;
	public String Period;
	public long GradeId;
	public long CourseId;
	public long UnitId;
	public String Otp;
	public int Year;

	public long getQuestionSetId() {
		return QuestionSetId;
	}

	public void setQuestionSetId(long questionSetId) {
		QuestionSetId = questionSetId;
	}

	public String getSetName() {
		return SetName;
	}

	public void setSetName(String setName) {
		SetName = setName;
	}

	public int getSetTypeId() {
		return SetTypeId;
	}

	public void setSetTypeId(int setTypeId) {
		SetTypeId = setTypeId;
	}

	public String getPeriod() {
		return Period;
	}

	public void setPeriod(String period) {
		Period = period;
	}

	public long getGradeId() {
		return GradeId;
	}

	public void setGradeId(long gradeId) {
		GradeId = gradeId;
	}

	public long getCourseId() {
		return CourseId;
	}

	public void setCourseId(long courseId) {
		CourseId = courseId;
	}

	public long getUnitId() {
		return UnitId;
	}

	public void setUnitId(long unitId) {
		UnitId = unitId;
	}

	public String getOtp() {
		return Otp;
	}

	public void setOtp(String otp) {
		Otp = otp;
	}

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	@Override
	public String toString() {
		return "QuestionSet{" +
				"QuestionSetId=" + QuestionSetId +
				", SetName='" + SetName + '\'' +
				", SetTypeId=" + SetTypeId +
				", Period='" + Period + '\'' +
				", GradeId=" + GradeId +
				", CourseId=" + CourseId +
				", UnitId=" + UnitId +
				", Otp='" + Otp + '\'' +
				", Year=" + Year +
				'}';
	}
}
