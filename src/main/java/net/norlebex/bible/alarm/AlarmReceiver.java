/*
 * Handles two kinds of broadcast. After boot it rebuilds the alarm schedule from saved
 * preferences. Any other broadcast, which includes the scheduled alarms since they all target this
 * same receiver, can wake the screen and open a popup, and always posts a notification. On boot,
 * onReceive fills the shared fields: the alarm manager and eight pending intents, one per weekday
 * plus one for the period alarm. cancelAlarm and then setAlarm use those fields in that order, so
 * previously registered alarms are removed before new ones are set. setAlarm schedules a weekly
 * repeat at the next future saved time for each enabled weekday, plus an optional alarm every 18
 * or 36 days counted from a saved start date.
 */
package net.norlebex.bible.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

import net.norlebex.bible.MainActivity;
import net.norlebex.bible.PopupMessageActivity;
import net.norlebex.bible.R;
import net.norlebex.bible.util.PreferenceIO;

public class AlarmReceiver extends BroadcastReceiver {
	public static final String TAG = "AlarmReceiver";
	
	/**
	 * Assigned only in the boot branch of onReceive. cancelAlarm does nothing while it is null,
	 * but setAlarm uses it directly, so both must run after that branch has set it.
	 */
	private AlarmManager alarmMgr;
	/**
	 * One pending intent per weekday alarm, each with its own request code, so cancelling or
	 * replacing one leaves the others alone.
	 */
	private PendingIntent alarmIntentMon;
	private PendingIntent alarmIntentTue;
	private PendingIntent alarmIntentWed;
	private PendingIntent alarmIntentThi;
	private PendingIntent alarmIntentFri;
	private PendingIntent alarmIntentSat;
	private PendingIntent alarmIntentSun;
	/**
	 * Shared by the 18-day and the 36-day alarm, so at most one period alarm is registered at a
	 * time.
	 */
	private PendingIntent alarmIntentPeriod;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "onReceive");
		
		// after boot the alarms are registered again
		if(intent != null && intent.getAction()!= null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){

			Log.e(TAG, "BOOT_COMPLETE onReceive");
			
			alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// Every alarm broadcasts this action-less intent back to this receiver, which is why
			// those broadcasts fall through to the else branch below.
			Intent intentTmp = new Intent(context, AlarmReceiver.class);
			// Request codes 0 to 6 stand for Monday to Sunday and 7 for the period alarm. Equal
			// intents with different request codes give distinct pending intents, and cancel
			// matches on the same code.
			alarmIntentMon = PendingIntent.getBroadcast(context, 0, intentTmp, 0);
			alarmIntentTue = PendingIntent.getBroadcast(context, 1, intentTmp, 0);
			alarmIntentWed = PendingIntent.getBroadcast(context, 2, intentTmp, 0);
			alarmIntentThi = PendingIntent.getBroadcast(context, 3, intentTmp, 0);
			alarmIntentFri = PendingIntent.getBroadcast(context, 4, intentTmp, 0);
			alarmIntentSat = PendingIntent.getBroadcast(context, 5, intentTmp, 0);
			alarmIntentSun = PendingIntent.getBroadcast(context, 6, intentTmp, 0);
			alarmIntentPeriod = PendingIntent.getBroadcast(context, 7, intentTmp, 0);		
			
			// Cancelling first removes alarms for days that are no longer enabled, since setAlarm
			// only registers the enabled ones.
			cancelAlarm();
			// setAlarm reads alarmMgr and the pending intents assigned just above; without them it
			// would throw NullPointerException as soon as any day is enabled.
			setAlarm(context);
		}else{
			// Reached for any other intent, including a null one or one with a null action, which
			// is how the scheduled alarms arrive.
			Log.e(TAG, "Alarm onReceive");
			
			// ALARM_POPUP decides whether the screen is woken and PopupMessageActivity started
			// ahead of the notification.
			boolean alarmPopup = PreferenceIO.loadPreferenceBoolean(context, "ALARM_POPUP");			
			if(alarmPopup){				
		        /* wake the screen */
		        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
		        // ON_AFTER_RELEASE keeps it on for a while after release.
		        PowerManager.WakeLock wl = pm.newWakeLock(
		            PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
		            PowerManager.ON_AFTER_RELEASE, 
		            TAG);

		        // Acquire and release run back to back, so the lock is held only for the instant
		        // needed to switch the screen on for the popup.
		        wl.acquire();
		        wl.release();
				Intent intentAlarmPopup = new Intent(context, PopupMessageActivity.class);
				// A broadcast receiver's context is not an activity, so starting an activity from
				// it needs FLAG_ACTIVITY_NEW_TASK.
				intentAlarmPopup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentAlarmPopup);
			}	
			
			// The notification is posted whether or not the popup was shown.
			boolean alarmManner= PreferenceIO.loadPreferenceBoolean(context, "ALARM_MANNER");
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
			Notification notification = new Notification( R.drawable.ic_launcher,"Nomal Notification",System.currentTimeMillis());
			// FLAG_AUTO_CANCEL removes the notification once the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL; 
			
			// A true ALARM_MANNER gives vibration only; false gives the default sound instead.
			if(alarmManner){
				notification.defaults = Notification.DEFAULT_VIBRATE;
			}else{
				notification.defaults = Notification.DEFAULT_SOUND;
			}
					
			Intent alarmMainIntent = new Intent(context, MainActivity.class);
			// FLAG_UPDATE_CURRENT reuses an existing pending intent with request code 0 for
			// MainActivity and refreshes its extras instead of creating a new one.
			notification.contentIntent = PendingIntent.getActivity(context, 0, alarmMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);			
			
			// The fixed id 1313 makes each new alarm replace the previous notification instead of
			// stacking another.
			notificationManager.notify(1313, notification);	
		}
		
	}
	
	
	/**
	 * cancel removes any registered alarm whose pending intent matches one of these eight.
	 */
	private void cancelAlarm(){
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
	
	/**
	 * Registers a weekly repeating alarm for each enabled weekday preference and at most one
	 * period alarm, all at the same hour and minute. Every weekday block works the same way: start
	 * from today at the alarm time, add the days up to the target weekday, then add whole weeks
	 * until the time lies after now.
	 */
	@SuppressWarnings("deprecation")
	private void setAlarm(Context context){
		// ALARM_HOUR is on a 12-hour clock, 12 counting as 0, and PM adds 12, so 7 with ALARM_AMPM
		// true gives 19, 12 AM gives 0 and 12 PM gives 12. The same hour and minute are used for
		// the period alarm.
		boolean booleanAmpm = PreferenceIO.loadPreferenceBoolean(context, "ALARM_AMPM");
		// For a non-negative stored hour the result lies in 0 to 23.
		int alarmHour = PreferenceIO.loadPreferenceInt(context, "ALARM_HOUR") % 12;
				
		if(booleanAmpm){
			alarmHour = alarmHour + 12;
		}
		
		// ALARM_MIN goes straight into Calendar.MINUTE. A default Calendar is lenient, so a value
		// of 60 or more rolls into the following hour.
		int alarmMin = PreferenceIO.loadPreferenceInt(context, "ALARM_MIN");
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
		calendar.set(Calendar.MINUTE, alarmMin);
		calendar.set(Calendar.SECOND, 0);
		
		
		if(PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_MON")){
			Calendar calendarMon = Calendar.getInstance();
			calendarMon.setTimeInMillis(System.currentTimeMillis());
			calendarMon.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendarMon.set(Calendar.MINUTE, alarmMin);
			calendarMon.set(Calendar.SECOND, 0);	
			
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTimeInMillis(System.currentTimeMillis());	

			// The day is read from calendarMon, which still holds today's date because only time
			// fields were set. Each offset is the number of days from today to the next Monday, 0
			// when today is Monday.
			int currDay = calendarMon.get(Calendar.DAY_OF_WEEK);
			
			if(currDay == Calendar.SUNDAY){ // next day is monday
				calendarMon.add(Calendar.DAY_OF_YEAR, 1);
			}else if(currDay == Calendar.MONDAY){ // today is monday 
				calendarMon.add(Calendar.DAY_OF_YEAR, 0);
			}else if(currDay == Calendar.TUESDAY){
				calendarMon.add(Calendar.DAY_OF_YEAR, 6);
			}else if(currDay == Calendar.WEDNESDAY){
				calendarMon.add(Calendar.DAY_OF_YEAR, 5);
			}else if(currDay == Calendar.THURSDAY){
				calendarMon.add(Calendar.DAY_OF_YEAR, 4);
			}else if(currDay == Calendar.FRIDAY){
				calendarMon.add(Calendar.DAY_OF_YEAR, 3);
			}else if(currDay == Calendar.SATURDAY){
				calendarMon.add(Calendar.DAY_OF_YEAR, 2);
			}			
			
			// move forward until the alarm time is in the future
			while(calendarMon.compareTo(calendarCurrent) <= 0){
				// Example: on a Monday at 08:00 with an alarm at 07:00, the offset is 0 and the
				// time has passed, so one 7-day step moves it to next Monday at 07:00. A time
				// exactly equal to now also moves, because of the <= test.
				calendarMon.add(Calendar.DAY_OF_YEAR, 7);
			}
			Log.d("", "MON alarm setted time = " + calendarMon.getTime());
			// 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms, which fits in int arithmetic before
			// widening to long.
			long intervalTime = (1000 * 60 * 60 * 24 * 7);
			// RTC_WAKEUP uses wall-clock time and wakes the device. setRepeating replaces any
			// earlier alarm registered with the same pending intent.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarMon.getTimeInMillis(), intervalTime, alarmIntentMon);		
		}

		if(PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_TUE")){
			Calendar calendarTue = Calendar.getInstance();
			calendarTue.setTimeInMillis(System.currentTimeMillis());
			calendarTue.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendarTue.set(Calendar.MINUTE, alarmMin);
			calendarTue.set(Calendar.SECOND, 0);
			
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTimeInMillis(System.currentTimeMillis());	

			// Same scheme for Tuesday: a Saturday gives an offset of 3, landing on the Tuesday
			// three days later.
			int currDay = calendarTue.get(Calendar.DAY_OF_WEEK);
			
			if(currDay == Calendar.SUNDAY){
				calendarTue.add(Calendar.DAY_OF_YEAR, 2);
			}else if(currDay == Calendar.MONDAY){ 
				calendarTue.add(Calendar.DAY_OF_YEAR, 1);
			}else if(currDay == Calendar.TUESDAY){ // today is tuesday 
				calendarTue.add(Calendar.DAY_OF_YEAR, 0);
			}else if(currDay == Calendar.WEDNESDAY){
				calendarTue.add(Calendar.DAY_OF_YEAR, 6);
			}else if(currDay == Calendar.THURSDAY){
				calendarTue.add(Calendar.DAY_OF_YEAR, 5);
			}else if(currDay == Calendar.FRIDAY){
				calendarTue.add(Calendar.DAY_OF_YEAR, 4);
			}else if(currDay == Calendar.SATURDAY){
				calendarTue.add(Calendar.DAY_OF_YEAR, 3);
			}				
			
			// move forward until the alarm time is in the future
			while(calendarTue.compareTo(calendarCurrent) <= 0){
				calendarTue.add(Calendar.DAY_OF_YEAR, 7);
			}
			Log.d("", "TUE alarm setted time = " + calendarTue.getTime());
			long intervalTime = (1000 * 60 * 60 * 24 * 7);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarTue.getTimeInMillis(), intervalTime, alarmIntentTue);			
		}
		
		if(PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_WED")){
			Calendar calendarWed = Calendar.getInstance();
			calendarWed.setTimeInMillis(System.currentTimeMillis());
			calendarWed.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendarWed.set(Calendar.MINUTE, alarmMin);
			calendarWed.set(Calendar.SECOND, 0);
			
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTimeInMillis(System.currentTimeMillis());	

			// For Wednesday, a Thursday gives an offset of 6, the Wednesday of the following week.
			int currDay = calendarWed.get(Calendar.DAY_OF_WEEK);
			
			if(currDay == Calendar.SUNDAY){
				calendarWed.add(Calendar.DAY_OF_YEAR, 3);
			}else if(currDay == Calendar.MONDAY){ 
				calendarWed.add(Calendar.DAY_OF_YEAR, 2);
			}else if(currDay == Calendar.TUESDAY){ 
				calendarWed.add(Calendar.DAY_OF_YEAR, 1);
			}else if(currDay == Calendar.WEDNESDAY){ // today is wednesday 
				calendarWed.add(Calendar.DAY_OF_YEAR, 0);
			}else if(currDay == Calendar.THURSDAY){
				calendarWed.add(Calendar.DAY_OF_YEAR, 6);
			}else if(currDay == Calendar.FRIDAY){
				calendarWed.add(Calendar.DAY_OF_YEAR, 5);
			}else if(currDay == Calendar.SATURDAY){
				calendarWed.add(Calendar.DAY_OF_YEAR, 4);
			}		
			
			// move forward until the alarm time is in the future
			while(calendarWed.compareTo(calendarCurrent) <= 0){
				calendarWed.add(Calendar.DAY_OF_YEAR, 7);
			}
			Log.d("", "WED alarm setted time = " + calendarWed.getTime());
			long intervalTime = (1000 * 60 * 60 * 24 * 7);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarWed.getTimeInMillis(), intervalTime, alarmIntentWed);
		}
		
		if(PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_THI")){
			Calendar calendarThi = Calendar.getInstance();
			calendarThi.setTimeInMillis(System.currentTimeMillis());
			calendarThi.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendarThi.set(Calendar.MINUTE, alarmMin);
			calendarThi.set(Calendar.SECOND, 0);
			
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTimeInMillis(System.currentTimeMillis());

			// For Thursday, a Sunday gives 4 and a Thursday gives 0; the loop below adds a week if
			// today's time has passed.
			int currDay = calendarThi.get(Calendar.DAY_OF_WEEK);
			
			if(currDay == Calendar.SUNDAY){
				calendarThi.add(Calendar.DAY_OF_YEAR, 4);
			}else if(currDay == Calendar.MONDAY){ 
				calendarThi.add(Calendar.DAY_OF_YEAR, 3);
			}else if(currDay == Calendar.TUESDAY){ 
				calendarThi.add(Calendar.DAY_OF_YEAR, 2);
			}else if(currDay == Calendar.WEDNESDAY){ 
				calendarThi.add(Calendar.DAY_OF_YEAR, 1);
			}else if(currDay == Calendar.THURSDAY){  // today is thursday
				calendarThi.add(Calendar.DAY_OF_YEAR, 0);
			}else if(currDay == Calendar.FRIDAY){
				calendarThi.add(Calendar.DAY_OF_YEAR, 6);
			}else if(currDay == Calendar.SATURDAY){
				calendarThi.add(Calendar.DAY_OF_YEAR, 5);
			}					
			
			// move forward until the alarm time is in the future
			while(calendarThi.compareTo(calendarCurrent) <= 0){
				calendarThi.add(Calendar.DAY_OF_YEAR, 7);
			}
			Log.d("", "THI alarm setted time = " + calendarThi.getTime());			
			long intervalTime = (1000 * 60 * 60 * 24 * 7);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarThi.getTimeInMillis(), intervalTime, alarmIntentThi);
		}
		

		if(PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_FRI")){
			Calendar calendarFri = Calendar.getInstance();
			calendarFri.setTimeInMillis(System.currentTimeMillis());
			calendarFri.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendarFri.set(Calendar.MINUTE, alarmMin);
			calendarFri.set(Calendar.SECOND, 0);
			
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTimeInMillis(System.currentTimeMillis());

			// For Friday, a Saturday gives 6 and a Friday gives 0.
			int currDay = calendarFri.get(Calendar.DAY_OF_WEEK);
			
			if(currDay == Calendar.SUNDAY){
				calendarFri.add(Calendar.DAY_OF_YEAR, 5);
			}else if(currDay == Calendar.MONDAY){ 
				calendarFri.add(Calendar.DAY_OF_YEAR, 4);
			}else if(currDay == Calendar.TUESDAY){ 
				calendarFri.add(Calendar.DAY_OF_YEAR, 3);
			}else if(currDay == Calendar.WEDNESDAY){ 
				calendarFri.add(Calendar.DAY_OF_YEAR, 2);
			}else if(currDay == Calendar.THURSDAY){  
				calendarFri.add(Calendar.DAY_OF_YEAR, 1);
			}else if(currDay == Calendar.FRIDAY){ // today is friday
				calendarFri.add(Calendar.DAY_OF_YEAR, 0);
			}else if(currDay == Calendar.SATURDAY){
				calendarFri.add(Calendar.DAY_OF_YEAR, 6);
			}				
			
			// move forward until the alarm time is in the future
			while(calendarFri.compareTo(calendarCurrent) <=0){
				calendarFri.add(Calendar.DAY_OF_YEAR, 7);
			}
			Log.d("", "FRI alarm setted time = " + calendarFri.getTime());			
			long intervalTime = (1000 * 60 * 60 * 24 * 7);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarFri.getTimeInMillis(), intervalTime, alarmIntentFri);
		}
				
		
		if(PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_SAT")){
			Calendar calendarSat = Calendar.getInstance();
			calendarSat.setTimeInMillis(System.currentTimeMillis());
			calendarSat.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendarSat.set(Calendar.MINUTE, alarmMin);
			calendarSat.set(Calendar.SECOND, 0);
			
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTimeInMillis(System.currentTimeMillis());

			// For Saturday, a Sunday gives 6 and a Friday gives 1.
			int currDay = calendarSat.get(Calendar.DAY_OF_WEEK);
			
			if(currDay == Calendar.SUNDAY){
				calendarSat.add(Calendar.DAY_OF_YEAR, 6);
			}else if(currDay == Calendar.MONDAY){ 
				calendarSat.add(Calendar.DAY_OF_YEAR, 5);
			}else if(currDay == Calendar.TUESDAY){ 
				calendarSat.add(Calendar.DAY_OF_YEAR, 4);
			}else if(currDay == Calendar.WEDNESDAY){ 
				calendarSat.add(Calendar.DAY_OF_YEAR, 3);
			}else if(currDay == Calendar.THURSDAY){  
				calendarSat.add(Calendar.DAY_OF_YEAR, 2);
			}else if(currDay == Calendar.FRIDAY){ 
				calendarSat.add(Calendar.DAY_OF_YEAR, 1);
			}else if(currDay == Calendar.SATURDAY){ // today is saturday
				calendarSat.add(Calendar.DAY_OF_YEAR, 0);
			}						
			
			// move forward until the alarm time is in the future
			while(calendarSat.compareTo(calendarCurrent) <=0){
				calendarSat.add(Calendar.DAY_OF_YEAR, 7);
			}
			Log.d("", "SAT alarm setted time = " + calendarSat.getTime());			
			long intervalTime = (1000 * 60 * 60 * 24 * 7);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarSat.getTimeInMillis(), intervalTime, alarmIntentSat);
		}
		

		if(PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_SUN")){
			Calendar calendarSun = Calendar.getInstance();
			calendarSun.setTimeInMillis(System.currentTimeMillis());
			calendarSun.set(Calendar.HOUR_OF_DAY, alarmHour);
			calendarSun.set(Calendar.MINUTE, alarmMin);
			calendarSun.set(Calendar.SECOND, 0);
			
			Calendar calendarCurrent = Calendar.getInstance();
			calendarCurrent.setTimeInMillis(System.currentTimeMillis());

			// For Sunday, a Monday gives 6 and a Saturday gives 1.
			int currDay = calendarSun.get(Calendar.DAY_OF_WEEK);
			
			if(currDay == Calendar.SUNDAY){ // today is sunday
				calendarSun.add(Calendar.DAY_OF_YEAR, 0);
			}else if(currDay == Calendar.MONDAY){ 
				calendarSun.add(Calendar.DAY_OF_YEAR, 6);
			}else if(currDay == Calendar.TUESDAY){ 
				calendarSun.add(Calendar.DAY_OF_YEAR, 5);
			}else if(currDay == Calendar.WEDNESDAY){ 
				calendarSun.add(Calendar.DAY_OF_YEAR, 4);
			}else if(currDay == Calendar.THURSDAY){  
				calendarSun.add(Calendar.DAY_OF_YEAR, 3);
			}else if(currDay == Calendar.FRIDAY){ 
				calendarSun.add(Calendar.DAY_OF_YEAR, 2);
			}else if(currDay == Calendar.SATURDAY){ 
				calendarSun.add(Calendar.DAY_OF_YEAR, 1);
			}				
			
			// move forward until the alarm time is in the future
			while(calendarSun.compareTo(calendarCurrent) <= 0){
				calendarSun.add(Calendar.DAY_OF_YEAR, 7);
			}
			Log.d("", "SUN alarm setted time = " + calendarSun.getTime());			
			long intervalTime = (1000 * 60 * 60 * 24 * 7);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarSun.getTimeInMillis(), intervalTime, alarmIntentSun);
		}
		
		
		// period alarm	
		int tenTimeStartYear, tenTimeStartMon, tenTimeStartDay;
		// The start date needs two-digit year, month and day at characters 0-1, 3-4 and 6-7. A
		// null or empty value skips the period alarm entirely.
		String tenTimeStartDate = PreferenceIO.loadPreferenceString(context, "TEN_TIME_START_DATE");
	   	if(tenTimeStartDate != null && !tenTimeStartDate.equals("")){	   	
			// The year field is prefixed with 20, so it always falls in 2000 to 2099. A value
			// shorter than 8 characters throws StringIndexOutOfBoundsException, and a non-digit
			// field throws NumberFormatException; neither is caught here.
			tenTimeStartYear = Integer.parseInt("20" + tenTimeStartDate.substring(0, 2));
			tenTimeStartMon = Integer.parseInt(tenTimeStartDate.substring(3, 5));
			tenTimeStartDay = Integer.parseInt(tenTimeStartDate.substring(6, 8));
			
			Log.e("", "tenTimeStartYear = " + tenTimeStartYear);
			Log.e("", "tenTimeStartMon = " + tenTimeStartMon);
			Log.e("", "tenTimeStartDay = " + tenTimeStartDay);
			
			String period = PreferenceIO.loadPreferenceString(context, "ALARM_PERIOD");
			// A missing ALARM_PERIOD becomes empty, which matches no branch below, so no period
			// alarm is set.
			if(period == null){
				period = "";
			}
			
			// Any value other than 18 or 36 also registers nothing. The cancel done before
			// setAlarm in the boot branch has already removed any earlier period alarm.
			if(period.equals("0")){  // no period alarm
			}else if(period.equals("18")){
				Calendar calendarPeriod = Calendar.getInstance();
				calendarPeriod.setTimeInMillis(System.currentTimeMillis());
				
				calendarPeriod.set(Calendar.YEAR, tenTimeStartYear);
				// Calendar.MONTH counts from 0, so a stored month of 03 becomes 2.
				calendarPeriod.set(Calendar.MONTH, tenTimeStartMon - 1);
				calendarPeriod.set(Calendar.DATE, tenTimeStartDay);
				
				// The period alarm uses the same hour and minute as the weekday alarms, only
				// anchored to the start date.
				calendarPeriod.set(Calendar.HOUR_OF_DAY, alarmHour);
				calendarPeriod.set(Calendar.MINUTE, alarmMin);
				calendarPeriod.set(Calendar.SECOND, 0);
				
				Calendar calendarCurrent = Calendar.getInstance();
				calendarCurrent.setTimeInMillis(System.currentTimeMillis());
				
				// move forward until the alarm time is in the future
				while(calendarPeriod.compareTo(calendarCurrent) <= 0){
					// Stepping in 18-day units keeps the alarm on start date + 18k days: if the
					// start was 10 days ago and today's time has passed, one step lands 8 days
					// from now.
					calendarPeriod.add(Calendar.DAY_OF_YEAR, 18);
				}
				Log.d("", "18 alarm setted time = " + calendarPeriod.getTime());			
				long intervalTime = (1000 * 60 * 60 * 24 * 18);  // 18 days in milliseconds
				// Because it uses alarmIntentPeriod, this replaces any 36-day alarm registered
				// earlier with that intent.
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarPeriod.getTimeInMillis(), intervalTime, alarmIntentPeriod);
			}else if(period.equals("36")){
				Calendar calendarPeriod = Calendar.getInstance();
				calendarPeriod.setTimeInMillis(System.currentTimeMillis());
				
				calendarPeriod.set(Calendar.YEAR, tenTimeStartYear);
				calendarPeriod.set(Calendar.MONTH, tenTimeStartMon - 1);
				calendarPeriod.set(Calendar.DATE, tenTimeStartDay);
				
				calendarPeriod.set(Calendar.HOUR_OF_DAY, alarmHour);
				calendarPeriod.set(Calendar.MINUTE, alarmMin);
				calendarPeriod.set(Calendar.SECOND, 0);
				
				Calendar calendarCurrent = Calendar.getInstance();
				calendarCurrent.setTimeInMillis(System.currentTimeMillis());
				
				// move forward until the alarm time is in the future
				while(calendarPeriod.compareTo(calendarCurrent) <= 0){
					// Same stepping with 36 days: a start 40 days ago needs two steps, giving
					// start + 72, which is 32 days from now.
					calendarPeriod.add(Calendar.DAY_OF_YEAR, 36);
				}
				Log.d("", "36 alarm setted time = " + calendarPeriod.getTime());			
				// 36 days is 3,110,400,000 ms, above Integer.MAX_VALUE of 2,147,483,647, so the
				// long literal 1000L keeps the product from overflowing. The 18-day product of
				// 1,555,200,000 still fits in int.
				long intervalTime = (1000L * 60 * 60 * 24 * 36);
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarPeriod.getTimeInMillis(), intervalTime, alarmIntentPeriod);
			}
		}		
	}
}
