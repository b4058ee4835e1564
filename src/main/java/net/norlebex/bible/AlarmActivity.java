/*
 * Lets the user pick an alarm time, a set of weekdays or an 18- or 36-day cycle, and saves every
 * choice in preferences through PreferenceIO. When the screen is destroyed, it turns those
 * preferences into repeating AlarmManager broadcasts aimed at AlarmReceiver. onCreate gets the
 * alarm service, builds eight PendingIntents, wires the hour and minute fields and paints each
 * control from the stored values. After that, onClick and the two text watchers flip fields,
 * repaint icons and save at once. setAlarm reads the preferences rather than the fields, so a
 * change only counts if it was saved before onDestroy runs. Picking a weekday clears the cycle,
 * and any press on a cycle button clears the weekdays.
 */
package net.norlebex.bible;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import net.norlebex.bible.alarm.AlarmReceiver;
import net.norlebex.bible.util.PreferenceIO;

public class AlarmActivity extends Activity {

	/**
	 * Views are looked up once in onCreate; onClick and the watchers repaint the image and text
	 * views through their background resources.
	 */
	private ImageView imgPopupAlarm, imgMannerAlarm, imgAlarm18, imgAlarm36;
	private ImageView imgHourUp, imgHourDown, imgMinUp, imgMinDown, imgAMPM;
	private EditText editHourDisplay, editMinDisplay;
	private TextView textMon, textTue, textWed, textThi, textFri, textSat, textSun;
	
	/**
	 * Each flag mirrors a preference key and is flipped in onClick before being saved; amPm true
	 * means PM, matching how setAlarm shifts the hour by 12.
	 */
	private boolean popupAlarm = false, mannerAlarm = false, amPm = false;
	/**
	 * Defaults of 9:00 stay in effect when the stored hour or minute reads back as -1. Buttons
	 * keep hour in 1 to 12 and minute in 0 to 59.
	 */
	private int hour = 9, min = 0;
	private boolean mon = false, tue = false, wed = false, thi = false, fri = false, sat = false, sun = false;
	/**
	 * Holds "0", "18" or "36" as a string, the same value saved under ALARM_PERIOD; "0" means no
	 * cycle is selected.
	 */
	private String period = "0";
	
	/**
	 * Filled in onCreate; cancelAlarm checks alarmMgr for null before using it.
	 */
	private AlarmManager alarmMgr;
    /**
     * One broadcast per weekday plus one for the cycle, so each schedule can be replaced or
     * cancelled on its own.
     */
    private PendingIntent alarmIntentMon, alarmIntentTue, alarmIntentWed, alarmIntentThi,
    					   alarmIntentFri, alarmIntentSat, alarmIntentSun, alarmIntentPeriod;
	
	/**
	 * Schedules are rebuilt only here. Every PendingIntent is cancelled first so a weekday or
	 * cycle that was switched off stops firing, then setAlarm registers only what the preferences
	 * still enable.
	 */
	@Override
	protected void onDestroy() {
		
		cancelAlarm();//알람 취소
		setAlarm();//알람 다시설정
		
		super.onDestroy();
	}

	/**
	 * Registers one repeating RTC_WAKEUP alarm per enabled weekday, each with a one-week interval,
	 * plus at most one cycle alarm. Each weekday block rebuilds a calendar from now at the alarm
	 * time and moves it forward by (target day − today + 7) mod 7 days. Only when today is the
	 * target day does it compare with the current time and push a week ahead if that time has
	 * passed.
	 */
	private void setAlarm() {
		
		// The toast is shown on every call, even when no day or cycle is enabled.
		Toast.makeText(this, getString(R.string.text_alarm_setted), Toast.LENGTH_LONG).show();
		
		//AlarmManager 설정 이전에 현재 날짜와 시간을 취득한다.
		amPm = PreferenceIO.loadPreferenceBoolean(this, "ALARM_AMPM");
		// ALARM_HOUR holds 1 to 12 from the buttons or 0 to 12 from typing; the % 12 folds 12 into
		// 0 before the PM shift.
		int hour24 = PreferenceIO.loadPreferenceInt(this, "ALARM_HOUR") % 12;
		// amPm true means PM, so a stored hour of 9 with PM gives 21; 12 counts as 0, so 12 AM
		// gives 0 and 12 PM gives 12.
		if(amPm) hour24 += 12;
		int minute = PreferenceIO.loadPreferenceInt(this, "ALARM_MIN");
		
		// This calendar keeps today's date and is used only for the two saves below.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTimeInMillis(System.currentTimeMillis());
		tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
		tomorrow.set(Calendar.MINUTE, minute);
		tomorrow.set(Calendar.SECOND, 0);
		
		// Saves today's month as Calendar gives it (zero-based) and today's day of month, whether
		// or not any alarm is enabled.
		PreferenceIO.savePreferenceInt(this, "ALARM_MONTH", tomorrow.get(Calendar.MONTH));
		PreferenceIO.savePreferenceInt(this, "ALARM_DATE", tomorrow.get(Calendar.DATE));
		
		//각각의 요일
		//Calendar.SUNDAY: 1, Calendar.MONDAY: 2, Calendar.TUESDAY: 3, Calendar.WEDNESDAY: 4
		//Calendar.THURSDAY: 5, Calendar.FRIDAY: 6, Calendar.SATURDAY: 7 
		
		//====================================================================================
		//월요일
		if(PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_MON")){
			
			// A fresh calendar in each block keeps one day's offset from leaking into the next
			// block.
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			// Example: today is Wednesday (4) and the target is Monday (2), so (2 − 4 + 7) % 7 =
			// 5, which is what the WEDNESDAY branch adds.
			int dayOfWeek = tomorrow.get(Calendar.DAY_OF_WEEK);
			if(dayOfWeek == Calendar.SUNDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
				
			}else if(dayOfWeek == Calendar.MONDAY){
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				// Seconds are zeroed but milliseconds still come from now. Example: with a 09:00
				// alarm on a Monday at 09:30 the target is earlier, so it moves to next Monday; at
				// 08:00 it stays today.
				if(tomorrow.compareTo(cal) <= 0 ){//목표시간이 현재시간보다 작거나 같을때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 7);
				}else{//더 클때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 0);
				}
				
			}else if(dayOfWeek == Calendar.TUESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 6);
				
			}else if(dayOfWeek == Calendar.WEDNESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 5);
				
			}else if(dayOfWeek == Calendar.THURSDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 4);
				
			}else if(dayOfWeek == Calendar.FRIDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 3);
				
			}else if(dayOfWeek == Calendar.SATURDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 2);
				
			}
			
			Log.d("", "MON alarm setted time = " + tomorrow.getTime());
			// 604800000 ms = 7 × 24 × 60 × 60 × 1000, one week. Registering the same PendingIntent
			// again replaces its earlier alarm.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 604800000L, alarmIntentMon);
		}
		
		
		//====================================================================================
		//화요일
		if(PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_TUE")){
			
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			int dayOfWeek = tomorrow.get(Calendar.DAY_OF_WEEK);
			// Same pattern with Tuesday (3) as the target: from Saturday (7), (3 − 7 + 7) % 7 = 3
			// days are added.
			if(dayOfWeek == Calendar.SUNDAY){//1
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 2);
				
			}else if(dayOfWeek == Calendar.MONDAY){//2
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
				
			}else if(dayOfWeek == Calendar.TUESDAY){//3
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				if(tomorrow.compareTo(cal) <= 0 ){//목표시간이 현재시간보다 작거나 같을때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 7);
				}else{//더 클때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 0);
				}
				
			}else if(dayOfWeek == Calendar.WEDNESDAY){//4
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 6);
				
			}else if(dayOfWeek == Calendar.THURSDAY){//5
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 5);
				
			}else if(dayOfWeek == Calendar.FRIDAY){//6
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 4);
				
			}else if(dayOfWeek == Calendar.SATURDAY){//7
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 3);
				
			}
			
			Log.d("", "TUE alarm setted time = " + tomorrow.getTime());
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 604800000L, alarmIntentTue);
		}
		
		
		
		//====================================================================================
		//수요일
		if(PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_WED")){
			
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			// Wednesday (4) as the target: from Sunday (1), (4 − 1 + 7) % 7 = 3, and from Thursday
			// it is 6.
			int dayOfWeek = tomorrow.get(Calendar.DAY_OF_WEEK);
			if(dayOfWeek == Calendar.SUNDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 3);
				
			}else if(dayOfWeek == Calendar.MONDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 2);
				
			}else if(dayOfWeek == Calendar.TUESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
				
			}else if(dayOfWeek == Calendar.WEDNESDAY){
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				if(tomorrow.compareTo(cal) <= 0 ){//목표시간이 현재시간보다 작거나 같을때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 7);
				}else{//더 클때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 0);
				}
				
			}else if(dayOfWeek == Calendar.THURSDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 6);
				
			}else if(dayOfWeek == Calendar.FRIDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 5);
				
			}else if(dayOfWeek == Calendar.SATURDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 4);
				
			}
			
			Log.d("", "WED alarm setted time = " + tomorrow.getTime());
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 604800000L, alarmIntentWed);
		}
		
		
		
		//====================================================================================
		//목요일
		if(PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_THI")){
			
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			// Thursday (5) as the target; only the THURSDAY branch checks whether today's time has
			// already passed.
			int dayOfWeek = tomorrow.get(Calendar.DAY_OF_WEEK);
			if(dayOfWeek == Calendar.SUNDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 4);
				
			}else if(dayOfWeek == Calendar.MONDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 3);
				
			}else if(dayOfWeek == Calendar.TUESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 2);
				
			}else if(dayOfWeek == Calendar.WEDNESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
				
			}else if(dayOfWeek == Calendar.THURSDAY){
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				if(tomorrow.compareTo(cal) <= 0 ){//목표시간이 현재시간보다 작거나 같을때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 7);
				}else{//더 클때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 0);
				}
				
			}else if(dayOfWeek == Calendar.FRIDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 6);
				
			}else if(dayOfWeek == Calendar.SATURDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 5);
				
			}
			
			Log.d("", "THI alarm setted time = " + tomorrow.getTime());
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 604800000L, alarmIntentThi);
		}
		
		
		//====================================================================================
		//금요일
		if(PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_FRI")){
			
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			// Friday (6) as the target: from Monday, (6 − 2 + 7) % 7 = 4.
			int dayOfWeek = tomorrow.get(Calendar.DAY_OF_WEEK);
			if(dayOfWeek == Calendar.SUNDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 5);
				
			}else if(dayOfWeek == Calendar.MONDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 4);
				
			}else if(dayOfWeek == Calendar.TUESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 3);
				
			}else if(dayOfWeek == Calendar.WEDNESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 2);
				
			}else if(dayOfWeek == Calendar.THURSDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
				
			}else if(dayOfWeek == Calendar.FRIDAY){
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				if(tomorrow.compareTo(cal) <= 0 ){//목표시간이 현재시간보다 작거나 같을때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 7);
				}else{//더 클때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 0);
				}
				
			}else if(dayOfWeek == Calendar.SATURDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 6);
				
			}
			
			Log.d("", "FRI alarm setted time = " + tomorrow.getTime());
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 604800000L, alarmIntentFri);
		}
		
		//====================================================================================
		//토요일
		if(PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_SAT")){
			
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			// Saturday (7) as the target; the largest step is 6 days, from Sunday.
			int dayOfWeek = tomorrow.get(Calendar.DAY_OF_WEEK);
			if(dayOfWeek == Calendar.SUNDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 6);
				
			}else if(dayOfWeek == Calendar.MONDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 5);
				
			}else if(dayOfWeek == Calendar.TUESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 4);
				
			}else if(dayOfWeek == Calendar.WEDNESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 3);
				
			}else if(dayOfWeek == Calendar.THURSDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 2);
				
			}else if(dayOfWeek == Calendar.FRIDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
				
			}else if(dayOfWeek == Calendar.SATURDAY){
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				if(tomorrow.compareTo(cal) <= 0 ){//목표시간이 현재시간보다 작거나 같을때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 7);
				}else{//더 클때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 0);
				}
				
			}
			
			Log.d("", "SAT alarm setted time = " + tomorrow.getTime());
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 604800000L, alarmIntentSat);
		}
		
		//====================================================================================
		//일요일
		if(PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_SUN")){
			
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			// Sunday (1) as the target, so the same-day time check sits in the SUNDAY branch and
			// Saturday adds just 1.
			int dayOfWeek = tomorrow.get(Calendar.DAY_OF_WEEK);
			if(dayOfWeek == Calendar.SUNDAY){
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				if(tomorrow.compareTo(cal) <= 0 ){//목표시간이 현재시간보다 작거나 같을때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 7);
				}else{//더 클때
					tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 0);
				}
				
			}else if(dayOfWeek == Calendar.MONDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 6);
				
			}else if(dayOfWeek == Calendar.TUESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 5);
				
			}else if(dayOfWeek == Calendar.WEDNESDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 4);
				
			}else if(dayOfWeek == Calendar.THURSDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 3);
				
			}else if(dayOfWeek == Calendar.FRIDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 2);
				
			}else if(dayOfWeek == Calendar.SATURDAY){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 1);
				
			}
			
			Log.d("", "SUN alarm setted time = " + tomorrow.getTime());
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 604800000L, alarmIntentSun);
		}
		
		//====================================================================================
		//18 또는 36주기
		String alarmDate = PreferenceIO.loadPreferenceString(this, "TEN_TIME_START_DATE");
		// With no start date the method returns here, so no cycle alarm is set; weekday alarms
		// registered above stay in place.
		if(alarmDate == null || alarmDate.equals("")){
			return;	
		}
		
		// The stored date needs at least eight characters: a two-digit year at 0–1 (prefixed with
		// "20" to make four digits), the month at 3–4 and the day at 6–7. The characters at 2 and
		// 5 are skipped. Shorter or non-numeric text makes substring or parseInt throw.
		int tenTimeStartYear = Integer.parseInt("20" + alarmDate.substring(0, 2));
		int tenTimeStartMon = Integer.parseInt(alarmDate.substring(3, 5));
		int tenTimeStartDay = Integer.parseInt(alarmDate.substring(6, 8));
		
		Log.e("", "tenTimeStartYear = " + tenTimeStartYear);
		Log.e("", "tenTimeStartMon = " + tenTimeStartMon);
		Log.e("", "tenTimeStartDay = " + tenTimeStartDay);
		
		// A null value is treated as empty. Neither an empty value nor "0" matches the branches
		// below, so no cycle alarm is set for them.
		String alarmPeriod = PreferenceIO.loadPreferenceString(this, "ALARM_PERIOD");
		if(alarmPeriod == null) alarmPeriod = "";
		
		if(alarmPeriod.equals("18")){
			
			// The calendar starts on the stored start date at the alarm time, so every later
			// firing lines up with that date.
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.YEAR, tenTimeStartYear);
			tomorrow.set(Calendar.MONTH, tenTimeStartMon-1);//0부터 시작하기때문에
			tomorrow.set(Calendar.DATE, tenTimeStartDay);
			
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			
			// Steps forward in whole cycles until the time is strictly after now. Example: a start
			// 40 days ago at the alarm time becomes 22 days ago, then 4 days ago, then 14 days
			// ahead. A start date in the future is used as is.
			while( tomorrow.compareTo(cal) <= 0 ){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 18);
			}
			
			Log.d("", "18 alarm setted time = " + tomorrow.getTime());
			// 1555200000 ms = 18 × 86400000, one 18-day cycle.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 1555200000L, alarmIntentPeriod);
			
		}else if(alarmPeriod.equals("36")){
			
			tomorrow = Calendar.getInstance();
			tomorrow.setTimeInMillis(System.currentTimeMillis());
			tomorrow.set(Calendar.YEAR, tenTimeStartYear);
			tomorrow.set(Calendar.MONTH, tenTimeStartMon-1);//0부터 시작하기때문에
			tomorrow.set(Calendar.DATE, tenTimeStartDay);
			
			tomorrow.set(Calendar.HOUR_OF_DAY, hour24);
			tomorrow.set(Calendar.MINUTE, minute);
			tomorrow.set(Calendar.SECOND, 0);
			
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			
			// Same stepping as the 18-day branch, but 36 days at a time from the start date.
			while( tomorrow.compareTo(cal) <= 0 ){
				tomorrow.add(java.util.Calendar.DAY_OF_YEAR, 36);
			}
			
			Log.d("", "36 alarm setted time = " + tomorrow.getTime());
			// 3110400000 ms = 36 × 86400000; this is past the int range, so the L suffix is
			// required.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, 
					tomorrow.getTimeInMillis(), 3110400000L, alarmIntentPeriod);
		}
	}

	/**
	 * Removes all eight schedules. Each PendingIntent carries its own request code, so cancelling
	 * one leaves the others untouched.
	 */
	private void cancelAlarm() {

		//cancel Alarm
		if(alarmMgr != null){
	        alarmMgr.cancel(alarmIntentMon);
	        alarmMgr.cancel(alarmIntentTue);
	        alarmMgr.cancel(alarmIntentWed);
	        alarmMgr.cancel(alarmIntentThi);
	        alarmMgr.cancel(alarmIntentFri);
	        alarmMgr.cancel(alarmIntentSat);
	        alarmMgr.cancel(alarmIntentSun);
	        alarmMgr.cancel(alarmIntentPeriod);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);

        // Must run before any PendingIntent is built and before onDestroy, since both setAlarm and
        // cancelAlarm use this manager.
        alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // A single Intent is shared by all eight PendingIntents; only the request code tells them
        // apart.
        Intent intent = new Intent(this, AlarmReceiver.class);
        
        // Request codes 0 to 6 stand for Monday through Sunday and 7 for the cycle. Equal intents
        // with different request codes give separate PendingIntents that the alarm service tracks
        // one by one.
        alarmIntentMon = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmIntentTue = PendingIntent.getBroadcast(this, 1, intent, 0);
        alarmIntentWed = PendingIntent.getBroadcast(this, 2, intent, 0);
        alarmIntentThi = PendingIntent.getBroadcast(this, 3, intent, 0);
        alarmIntentFri = PendingIntent.getBroadcast(this, 4, intent, 0);
        alarmIntentSat = PendingIntent.getBroadcast(this, 5, intent, 0);
        alarmIntentSun = PendingIntent.getBroadcast(this, 6, intent, 0);
        alarmIntentPeriod = PendingIntent.getBroadcast(this, 7, intent, 0);
        
		imgPopupAlarm = (ImageView) findViewById(R.id.imgPopupAlarm);
		imgMannerAlarm = (ImageView) findViewById(R.id.imgMannerAlarm);		
		imgAMPM = (ImageView) findViewById(R.id.imgAMPM);
		imgHourUp = (ImageView) findViewById(R.id.imgHourUp);	
		imgHourDown = (ImageView) findViewById(R.id.imgHourDown);	
		imgMinUp = (ImageView) findViewById(R.id.imgMinUp);	
		imgMinDown = (ImageView) findViewById(R.id.imgMinDown);	
		
		editHourDisplay = (EditText) findViewById(R.id.editHourDisplay);
		// Clamps a typed hour to 0 to 12 and saves it at once. Any setText on this field,
		// including those in onCreate and onClick, also passes through here and saves the value
		// again.
		editHourDisplay.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Empty text, such as after deleting every digit, is skipped, so the last saved
				// hour is kept.
				String txt = editHourDisplay.getText().toString();
				if(txt != null && !txt.equals("")){
					
					int hour = Integer.parseInt(txt);
					
					if(hour > 12){
						// setText runs this watcher again; the second pass sees "12", which is in
						// range and simply saved. Example: typing "15" becomes "12", and
						// setSelection(2) puts the cursor after both digits.
						editHourDisplay.setText("12");
						hour = 12;
						editHourDisplay.setSelection(2);
					}
					
					// A negative number is reset to "0"; its length of one is why the selection
					// index here is 1.
					if(hour < 0){
						hour = 0;
						editHourDisplay.setText("0");
						editHourDisplay.setSelection(1);
					}
					
					// Qualified with AlarmActivity.this because the local hour shadows the field.
					AlarmActivity.this.hour = hour;
					PreferenceIO.savePreferenceInt(AlarmActivity.this, "ALARM_HOUR", AlarmActivity.this.hour);
				}
				
			}
		});
		
		editMinDisplay = (EditText) findViewById(R.id.editMinDisplay);
		// Same handling as the hour field, but the minute is clamped to 0 to 59 and saved under
		// ALARM_MIN.
		editMinDisplay.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String txt = editMinDisplay.getText().toString();
				if(txt != null && !txt.equals("")){
					
					int min = Integer.parseInt(txt);
					
					// Example: typing "75" is rewritten to "59", which runs the watcher once more
					// and saves 59.
					if(min > 59){
						editMinDisplay.setText("59");
						min = 59;
						editMinDisplay.setSelection(2);
					}
						
					if(min < 0){
						min = 0;
						editMinDisplay.setText("0");
						editMinDisplay.setSelection(1);
					}
					
					AlarmActivity.this.min = min;
					PreferenceIO.savePreferenceInt(AlarmActivity.this, "ALARM_MIN", AlarmActivity.this.min);
				}
			}
		});
		
		textMon = (TextView) findViewById(R.id.textMon);
		textTue = (TextView) findViewById(R.id.textTue);
		textWed = (TextView) findViewById(R.id.textWed);
		textThi = (TextView) findViewById(R.id.textThi);
		textFri = (TextView) findViewById(R.id.textFri);
		textSat = (TextView) findViewById(R.id.textSat);
		textSun = (TextView) findViewById(R.id.textSun);
		
		imgAlarm18 = (ImageView) findViewById(R.id.imgAlarm18);	
		imgAlarm36 = (ImageView) findViewById(R.id.imgAlarm36);	
		
		//====================================================================================
		//값 가져오기
		popupAlarm = PreferenceIO.loadPreferenceBoolean(this, "ALARM_POPUP");
		if(popupAlarm){
			imgPopupAlarm.setBackgroundResource(R.drawable.icon_alarm_on);
		}else{
			imgPopupAlarm.setBackgroundResource(R.drawable.icon_alarm_off);
		}
		
		


		mannerAlarm = PreferenceIO.loadPreferenceBoolean(this, "ALARM_MANNER");
		if(mannerAlarm){
			imgMannerAlarm.setBackgroundResource(R.drawable.icon_alarm_on);
		}else{
			imgMannerAlarm.setBackgroundResource(R.drawable.icon_alarm_off);
		}
		
		
		
		
		amPm = PreferenceIO.loadPreferenceBoolean(this, "ALARM_AMPM");
		
		if(amPm){
			imgAMPM.setBackgroundResource(R.drawable.icon_alarm_pm);
		}else{
			imgAMPM.setBackgroundResource(R.drawable.icon_alarm_am);
		}
		
		
		
		
		// A read of -1 is treated as no stored value, so the default of 9 is kept.
		int saveData = PreferenceIO.loadPreferenceInt(this, "ALARM_HOUR");
		
		if(saveData != -1){
			hour = saveData;
		}
		
		// Pads one digit with a leading zero, e.g. 9 becomes "09". Both branches give two
		// characters, so setSelection(2) stays in range.
		if(hour >= 10){
			editHourDisplay.setText(hour + "");
			editHourDisplay.setSelection(2);
		}else{
			editHourDisplay.setText("0" + hour);
			editHourDisplay.setSelection(2);
		}
		
		
		// Same -1 check for the minute; the default 0 is shown as "00".
		saveData = PreferenceIO.loadPreferenceInt(this, "ALARM_MIN");
		
		if(saveData != -1){
			min = saveData;
		}
		
		if(min >= 10){
			editMinDisplay.setText(min + "");
			editMinDisplay.setSelection(2);
		}else{
			editMinDisplay.setText("0" + min);
			editMinDisplay.setSelection(2);
		}
		
		
		
		mon = PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_MON");
		if(mon){
			textMon.setBackgroundResource(R.drawable.icon_alarm_day_on);
		}else{
			textMon.setBackgroundResource(R.drawable.icon_alarm_day_off);
		}
		
		
		
		
		tue = PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_TUE");
		if(tue){
			textTue.setBackgroundResource(R.drawable.icon_alarm_day_on);
		}else{
			textTue.setBackgroundResource(R.drawable.icon_alarm_day_off);
		}
		
		
		
		
		wed = PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_WED");
		if(wed){
			textWed.setBackgroundResource(R.drawable.icon_alarm_day_on);
		}else{
			textWed.setBackgroundResource(R.drawable.icon_alarm_day_off);
		}
		
		
		
		
		thi = PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_THI");
		if(thi){
			textThi.setBackgroundResource(R.drawable.icon_alarm_day_on);
		}else{
			textThi.setBackgroundResource(R.drawable.icon_alarm_day_off);
		}
		
		
		
		
		fri = PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_FRI");
		if(fri){
			textFri.setBackgroundResource(R.drawable.icon_alarm_day_on);
		}else{
			textFri.setBackgroundResource(R.drawable.icon_alarm_day_off);
		}
		
		
		
		
		sat = PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_SAT");
		if(sat){
			textSat.setBackgroundResource(R.drawable.icon_alarm_day_on);
		}else{
			textSat.setBackgroundResource(R.drawable.icon_alarm_day_off);
		}
		
		
		
		
		sun = PreferenceIO.loadPreferenceBoolean(this, "ALARM_DAY_SUN");
		if(sun){
			textSun.setBackgroundResource(R.drawable.icon_alarm_day_on);
		}else{
			textSun.setBackgroundResource(R.drawable.icon_alarm_day_off);
		}
		
		// A null read keeps the default "0".
		String data = PreferenceIO.loadPreferenceString(this, "ALARM_PERIOD");
		if(data != null) period = data;
		
		// A stored value other than "0", "18" or "36" matches no branch here, so no cycle icon is
		// set.
		if(period.equals("0")){
			imgAlarm18.setBackgroundResource(R.drawable.icon_18_off);
			imgAlarm36.setBackgroundResource(R.drawable.icon_36_off);
		}else if(period.equals("18")){
			imgAlarm18.setBackgroundResource(R.drawable.icon_18_on);
			imgAlarm36.setBackgroundResource(R.drawable.icon_36_off);
		}else if(period.equals("36")){
			imgAlarm18.setBackgroundResource(R.drawable.icon_18_off);
			imgAlarm36.setBackgroundResource(R.drawable.icon_36_on);
		}
		
		
	}
	
	/**
	 * Dispatches on the clicked view's id. Each branch flips or steps a field, repaints its icon
	 * and saves it. Nothing is scheduled here; that waits for onDestroy.
	 */
	public void onClick(View view){
		
		if(view.getId() == R.id.btnClose){
			finish();
			
		}else if(view.getId() == R.id.imgPopupAlarm){
			// The icon is picked from the old value before it is flipped, so it shows the new
			// state.
			if(popupAlarm){
				imgPopupAlarm.setBackgroundResource(R.drawable.icon_alarm_off);
			}else{
				imgPopupAlarm.setBackgroundResource(R.drawable.icon_alarm_on);
			}
			popupAlarm  = !popupAlarm;
			PreferenceIO.savePreferenceBoolean(this, "ALARM_POPUP", popupAlarm);
			
		}else if(view.getId() == R.id.imgMannerAlarm){
			if(mannerAlarm){
				imgMannerAlarm.setBackgroundResource(R.drawable.icon_alarm_off);
			}else{
				imgMannerAlarm.setBackgroundResource(R.drawable.icon_alarm_on);
			}
			mannerAlarm  = !mannerAlarm;
			
			PreferenceIO.savePreferenceBoolean(this, "ALARM_MANNER", mannerAlarm);
				
		}else if(view.getId() == R.id.imgAMPM){
			if(amPm){
				imgAMPM.setBackgroundResource(R.drawable.icon_alarm_am);
			}else{
				imgAMPM.setBackgroundResource(R.drawable.icon_alarm_pm);
			}
			amPm  = !amPm;
			
			PreferenceIO.savePreferenceBoolean(this, "ALARM_AMPM", amPm);
			
		}else if(view.getId() == R.id.imgHourUp){
			// Wraps 12 to 1. A typed 0 steps up to 1.
			hour++;
			if(hour > 12) hour = 1;
			PreferenceIO.savePreferenceInt(this, "ALARM_HOUR", hour);
			if(hour >= 10){
				editHourDisplay.setText(hour + "");
				editHourDisplay.setSelection(2);
			}else{
				editHourDisplay.setText("0" + hour);
				editHourDisplay.setSelection(2);
			}
			
		}else if(view.getId() == R.id.imgHourDown){
			hour--;
			// Wraps 1 to 12. A typed 0 drops to -1 and is also caught here as 12.
			if(hour <= 0) hour = 12;
			PreferenceIO.savePreferenceInt(this, "ALARM_HOUR", hour);
			if(hour >= 10){
				editHourDisplay.setText(hour + "");
				editHourDisplay.setSelection(2);
			}else{
				editHourDisplay.setText("0" + hour);
				editHourDisplay.setSelection(2);
			}
			
		}else if(view.getId() == R.id.imgMinUp){
			// Wraps 59 to 0 so the minute stays in 0 to 59.
			min++;
			if(min > 59) min = 0;
			PreferenceIO.savePreferenceInt(this, "ALARM_MIN", min);
			if(min >= 10){
				editMinDisplay.setText(min + "");
				editMinDisplay.setSelection(2);
			}else{
				editMinDisplay.setText("0" + min);
				editMinDisplay.setSelection(2);
			}
			
		}else if(view.getId() == R.id.imgMinDown){
			min--;
			// Wraps 0 to 59.
			if(min < 0) min = 59;
			PreferenceIO.savePreferenceInt(this, "ALARM_MIN", min);
			if(min >= 10){
				editMinDisplay.setText(min + "");
				editMinDisplay.setSelection(2);
			}else{
				editMinDisplay.setText("0" + min);
				editMinDisplay.setSelection(2);
			}
			
		}else if(view.getId() == R.id.textMon){//요일을 선택하면 기간은 죽어야 한다.
			// Monday assigns the flag in each branch while the other days negate it; the result is
			// the same.
			if(mon){
				textMon.setBackgroundResource(R.drawable.icon_alarm_day_off);
				mon = false;
			}else{
				textMon.setBackgroundResource(R.drawable.icon_alarm_day_on);
				mon = true;
			}
			PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_MON", mon);
			
			//요일을 선택하면 기간은 죽어야 한다.
			turnoffPeriod();
			
		}else if(view.getId() == R.id.textTue){
			
			if(tue){
				textTue.setBackgroundResource(R.drawable.icon_alarm_day_off);
			}else{
				textTue.setBackgroundResource(R.drawable.icon_alarm_day_on);
			}
			tue = !tue;
			PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_TUE", tue);
			
			//요일을 선택하면 기간은 죽어야 한다.
			turnoffPeriod();
			
		}else if(view.getId() == R.id.textWed){
			
			if(wed){
				textWed.setBackgroundResource(R.drawable.icon_alarm_day_off);
			}else{
				textWed.setBackgroundResource(R.drawable.icon_alarm_day_on);
			}
			wed = !wed;
			PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_WED", wed);
			
			//요일을 선택하면 기간은 죽어야 한다.
			turnoffPeriod();
			
		}else if(view.getId() == R.id.textThi){
			
			if(thi){
				textThi.setBackgroundResource(R.drawable.icon_alarm_day_off);
			}else{
				textThi.setBackgroundResource(R.drawable.icon_alarm_day_on);
			}
			thi = !thi;
			PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_THI", thi);
			
			//요일을 선택하면 기간은 죽어야 한다.
			turnoffPeriod();
			
		}else if(view.getId() == R.id.textFri){
			
			if(fri){
				textFri.setBackgroundResource(R.drawable.icon_alarm_day_off);
			}else{
				textFri.setBackgroundResource(R.drawable.icon_alarm_day_on);
			}
			fri = !fri;
			PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_FRI", fri);
			
			//요일을 선택하면 기간은 죽어야 한다.
			turnoffPeriod();
			
		}else if(view.getId() == R.id.textSat){
			
			if(sat){
				textSat.setBackgroundResource(R.drawable.icon_alarm_day_off);
			}else{
				textSat.setBackgroundResource(R.drawable.icon_alarm_day_on);
			}
			sat = !sat;
			PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_SAT", sat);
			
			//요일을 선택하면 기간은 죽어야 한다.
			turnoffPeriod();
			
		}else if(view.getId() == R.id.textSun){
			
			if(sun){
				textSun.setBackgroundResource(R.drawable.icon_alarm_day_off);
			}else{
				textSun.setBackgroundResource(R.drawable.icon_alarm_day_on);
			}
			sun = !sun;
			PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_SUN", sun);
			
			//요일을 선택하면 기간은 죽어야 한다.
			turnoffPeriod();
			
		}else if(view.getId() == R.id.imgAlarm18){
			// Transitions: "0" or "36" go to "18", and "18" goes back to "0". Any other value of
			// period leaves everything unchanged.
			if(period.equals("0")){
				imgAlarm18.setBackgroundResource(R.drawable.icon_18_on);
				imgAlarm36.setBackgroundResource(R.drawable.icon_36_off);
				PreferenceIO.savePreferenceString(this, "ALARM_PERIOD", "18");
				period = "18";
				turnoffDays();
			}else if(period.equals("36")){
				imgAlarm18.setBackgroundResource(R.drawable.icon_18_on);
				imgAlarm36.setBackgroundResource(R.drawable.icon_36_off);
				PreferenceIO.savePreferenceString(this, "ALARM_PERIOD", "18");
				period = "18";
				turnoffDays();
			}else if(period.equals("18")){
				imgAlarm18.setBackgroundResource(R.drawable.icon_18_off);
				imgAlarm36.setBackgroundResource(R.drawable.icon_36_off);
				PreferenceIO.savePreferenceString(this, "ALARM_PERIOD", "0");
				period = "0";
				// Turning the 18-day cycle off still clears all seven weekdays.
				turnoffDays();
			}
			
		}else if(view.getId() == R.id.imgAlarm36){
			
			// Mirrors the 18-day button: "0" or "18" go to "36", and "36" goes back to "0"; each
			// transition clears the weekdays.
			if(period.equals("0")){
				imgAlarm18.setBackgroundResource(R.drawable.icon_18_off);
				imgAlarm36.setBackgroundResource(R.drawable.icon_36_on);
				period = "36";
				PreferenceIO.savePreferenceString(this, "ALARM_PERIOD", "36");
				turnoffDays();
			}else if(period.equals("18")){
				imgAlarm18.setBackgroundResource(R.drawable.icon_18_off);
				imgAlarm36.setBackgroundResource(R.drawable.icon_36_on);
				period = "36";
				PreferenceIO.savePreferenceString(this, "ALARM_PERIOD", "36");
				turnoffDays();
			}else if(period.equals("36")){
				imgAlarm18.setBackgroundResource(R.drawable.icon_18_off);
				imgAlarm36.setBackgroundResource(R.drawable.icon_36_off);
				period = "0";
				PreferenceIO.savePreferenceString(this, "ALARM_PERIOD", "0");
				turnoffDays();
			}
			
		}
	}
	
	/**
	 * Resets the cycle in the icons, the field and the ALARM_PERIOD preference, keeping the three
	 * in step.
	 */
	private void turnoffPeriod(){

		imgAlarm18.setBackgroundResource(R.drawable.icon_18_off);
		imgAlarm36.setBackgroundResource(R.drawable.icon_36_off);
		period = "0";
		PreferenceIO.savePreferenceString(this, "ALARM_PERIOD", "0");
	}
	
	/**
	 * Clears every weekday in its icon, its field and its preference, so setAlarm will register no
	 * weekday alarm until a day is picked again.
	 */
	private void turnoffDays(){
		
		textMon.setBackgroundResource(R.drawable.icon_alarm_day_off);
		mon = false;
		PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_MON", mon);
		
		textTue.setBackgroundResource(R.drawable.icon_alarm_day_off);
		tue = false;
		PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_TUE", tue);
		
		textWed.setBackgroundResource(R.drawable.icon_alarm_day_off);
		wed = false;
		PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_WED", wed);
		
		textThi.setBackgroundResource(R.drawable.icon_alarm_day_off);
		thi = false;
		PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_THI", thi);
		
		textFri.setBackgroundResource(R.drawable.icon_alarm_day_off);
		fri = false;
		PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_FRI", fri);
		
		textSat.setBackgroundResource(R.drawable.icon_alarm_day_off);
		sat = false;
		PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_SAT", sat);
		
		textSun.setBackgroundResource(R.drawable.icon_alarm_day_off);
		sun = false;
		PreferenceIO.savePreferenceBoolean(this, "ALARM_DAY_SUN", sun);
		
	}
}
