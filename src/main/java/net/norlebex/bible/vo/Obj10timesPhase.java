package net.norlebex.bible.vo;

/**
 * First and last day of a ten-times phase, both 1-based and inclusive.
 */
public class Obj10timesPhase {
	private int startDay;
	private int endDay;

	public int getStartDay() {
		return startDay;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}
}
