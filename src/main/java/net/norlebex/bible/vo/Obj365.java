package net.norlebex.bible.vo;

/**
 * One day of the 365-day plan: its day number, title and chapters, and for the first day of a
 * section the section heading (null on every other day).
 */
public class Obj365 {
	private String day;
	private String name;
	private String phase;
	private String additionalDesc;

	public Obj365(String day, String name, String phase) {
		this(day, name, phase, null);
	}

	public Obj365(String day, String name, String phase, String additionalDesc) {
		this.day = day;
		this.name = name;
		this.phase = phase;
		this.additionalDesc = additionalDesc;
	}

	public String getDay() {
		return day;
	}

	public String getName() {
		return name;
	}

	public String getPhase() {
		return phase;
	}

	public String getAdditionalDesc() {
		return additionalDesc;
	}
}
