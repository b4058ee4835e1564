/*
 * Holds a named period whose day range is text such as "3-7일", and answers whether a given day
 * falls within it or ends it. Every query reparses that text into a fresh Obj10timesPhase, so a
 * setPhase change applies on the next call.
 */
package net.norlebex.bible.vo;

import java.util.StringTokenizer;

public class Obj10times {
	private String phase = null; 
	private String name;
	private Obj10timesPhase objPhase;
	
	public Obj10times(String phase, String name) {
		super();
		this.phase = phase;
		this.name = name;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Obj10timesPhase getObjPhase() {
		makePhaseDay();
		return objPhase;
	}
	public boolean isInPhase(int day){
		makePhaseDay();
		// Both ends are inclusive, so for "3-7일" days 3 through 7 return true.
		return objPhase.getStartDay()<=day && day<=objPhase.getEndDay();
	}
	public boolean isEnd(int day){
		makePhaseDay();
		return objPhase.getEndDay()==day;
	}
	private void makePhaseDay(){
		objPhase = new Obj10timesPhase();
		String subStr =  phase.replace("일", "");
		StringTokenizer tokenizer = new StringTokenizer(subStr,"-");
		
		// strip the day suffix, then read start and end day split on '-'
		if(tokenizer.hasMoreElements())
			objPhase.setStartDay(Integer.parseInt(tokenizer.nextElement().toString()));
		// A phase with no '-' sets only the start day, and a non-numeric token makes parseInt
		// throw.
		if(tokenizer.hasMoreElements())
			objPhase.setEndDay(Integer.parseInt(tokenizer.nextElement().toString()));
	}
}
