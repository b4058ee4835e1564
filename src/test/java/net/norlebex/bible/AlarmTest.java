/*
 * Drives the alarm feature under Robolectric: it opens AlarmActivity, taps its controls, and
 * checks the saved preferences, the icons and the alarms registered with the shadow AlarmManager.
 * Each test first sets the phone's clock, usually to a Wednesday morning. It then gets alarms
 * scheduled by building and destroying AlarmActivity, by a boot broadcast, or by starting
 * MainActivity, and compares trigger times to the second. Expected times are built in the default
 * time zone, the same one the clock is set in. Firing is simulated by sending a scheduled alarm's
 * PendingIntent, and the popup is driven through its dialog buttons.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.norlebex.bible.util.PreferenceIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/**
 * The alarm settings, the alarm firing and at boot, the popup. The app's own
 * classes are instrumented so that the clock they read is the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.norlebex.bible")
public class AlarmTest {

    /**
     * One day in milliseconds, 86,400,000, held as a long so that products such as 36 * DAY,
     * 3,110,400,000, do not overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Wednesday 14 January 2026 at the given time, on the phone's clock. */
    private static long wednesdayAt(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        // Clearing first leaves seconds and milliseconds at zero, so the clock sits exactly on the
        // minute.
        now.clear();
        now.set(2026, Calendar.JANUARY, 14, hour, minute);
        // Moves the device clock the app reads, so every scheduling step after this takes its
        // "now" from here.
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        return now.getTimeInMillis();
    }

    /**
     * A whole hour on a January 2026 date; jan2026(14, 22) is 14 January at 22:00.
     */
    private static long jan2026(int date, int hour) {
        return in2026(Calendar.JANUARY, date, hour, 0);
    }

    /**
     * Cleared the same way, so the result falls on the exact minute, but unlike wednesdayAt this
     * leaves the clock alone.
     */
    private static long in2026(int month, int date, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.clear();
        at.set(2026, month, date, hour, minute);
        return at.getTimeInMillis();
    }

    private static List<ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // Copies the shadow's scheduled alarms and sorts the copy in ScheduledAlarm's natural
        // order, earliest trigger first, so get(0) is always the next alarm to go off.
        List<ScheduledAlarm> alarms = new ArrayList<>(shadowOf(manager).getScheduledAlarms());
        alarms.sort(null);
        return alarms;
    }

    /** The app sets the seconds of an alarm time, not the milliseconds. */
    private static void assertAt(long expected, ScheduledAlarm alarm) {
        // Compares whole seconds, so an alarm at 22:59:00.400 matches an expected 22:59:00.000:
        // both divide to the same second count.
        assertEquals(expected / 1000, alarm.getTriggerAtMs() / 1000);
    }

    private static void save(String key, boolean value) {
        PreferenceIO.savePreferenceBoolean(context(), key, value);
    }

    private static int icon(AlarmActivity screen, int id) {
        // The background drawable remembers the resource it was created from, which shows which
        // icon a control currently has, for example icon_alarm_on against icon_alarm_off.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Opens the alarm screen from the settings screen, as the user does. */
    private static ActivityController<AlarmActivity> openAlarmSettings() {
        // Goes through the real menu, the settings slide row and then the alarm row. That row must
        // start AlarmActivity, and the recorded intent is then used to build the screen.
        MainActivity app = start();
        tap(app, R.id.layoutSlideSetting);
        tap(app, R.id.layoutAlarmTitle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup();
    }

    @Test
    public void settingsAreShownSavedAndScheduledOnClose() {
        wednesdayAt(8, 0);
        ActivityController<AlarmActivity> controller = openAlarmSettings();
        AlarmActivity screen = controller.get();
        // A fresh install shows 09:00, with the popup off and AM chosen.
        assertEquals("09", text(screen, R.id.editHourDisplay));
        assertEquals("00", text(screen, R.id.editMinDisplay));
        assertEquals(R.drawable.icon_alarm_off, icon(screen, R.id.imgPopupAlarm));
        assertEquals(R.drawable.icon_alarm_am, icon(screen, R.id.imgAMPM));

        // Each tap saves at once: popup and manner on, AM to PM, hour 9 up to 10, minute 00 down
        // with a wrap to 59, and Wednesday and Monday chosen.
        tap(screen, R.id.imgPopupAlarm);
        tap(screen, R.id.imgMannerAlarm);
        tap(screen, R.id.imgAMPM);
        tap(screen, R.id.imgHourUp);
        tap(screen, R.id.imgMinDown);
        tap(screen, R.id.textWed);
        tap(screen, R.id.textMon);
        assertEquals(R.drawable.icon_alarm_on, icon(screen, R.id.imgPopupAlarm));
        assertEquals(R.drawable.icon_alarm_pm, icon(screen, R.id.imgAMPM));
        assertEquals(R.drawable.icon_alarm_day_on, icon(screen, R.id.textWed));
        assertTrue(PreferenceIO.loadPreferenceBoolean(screen, "ALARM_POPUP"));
        assertTrue(PreferenceIO.loadPreferenceBoolean(screen, "ALARM_MANNER"));
        assertTrue(PreferenceIO.loadPreferenceBoolean(screen, "ALARM_AMPM"));
        assertEquals(10, PreferenceIO.loadPreferenceInt(screen, "ALARM_HOUR"));
        assertEquals(59, PreferenceIO.loadPreferenceInt(screen, "ALARM_MIN"));

        tap(screen, R.id.btnClose);
        assertTrue(screen.isFinishing());
        controller.destroy();
        // The toast and alarms are read only after the activity is destroyed.
        assertEquals(screen.getString(R.string.text_alarm_setted), ShadowToast.getTextOfLatestToast());
        List<ScheduledAlarm> alarms = alarms();
        // PM turns hour 10 into 22, giving 22:59. At 08:00 that is still ahead today, so
        // Wednesday's alarm is 14 January, and Monday's is 19 January, each repeating every seven
        // days.
        assertEquals(2, alarms.size());
        assertAt(jan2026(14, 22) + 59 * 60 * 1000L, alarms.get(0));
        assertAt(jan2026(19, 22) + 59 * 60 * 1000L, alarms.get(1));
        assertEquals(7 * DAY, alarms.get(0).getIntervalMs());
    }

    @Test
    public void todaysWeekdayAlarmIsTodayBeforeItsTimeAndNextWeekAfter() {
        save("ALARM_DAY_WED", true);
        // The default 09:00 is one minute ahead, so today's Wednesday is used.
        wednesdayAt(8, 59);
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        assertAt(jan2026(14, 9), alarms().get(0));

        // At 09:01 today's time has passed, so the alarm moves a week on, to 21 January.
        // Rebuilding the screen replaces the earlier alarm rather than adding one.
        wednesdayAt(9, 1);
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        assertEquals(1, alarms().size());
        assertAt(jan2026(21, 9), alarms().get(0));
    }

    @Test
    public void periodAlarmStepsFromTheTenTimesStartDate() {
        wednesdayAt(8, 0);
        // The start date is 5 December 2025. With an 18-day period the steps fall on 23 December,
        // 10 January and 28 January, and the first one after 14 January 08:00 is 28 January at
        // 09:00.
        PreferenceIO.savePreferenceString(context(), "TEN_TIME_START_DATE", "25/12/05");
        PreferenceIO.savePreferenceString(context(), "ALARM_PERIOD", "18");
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        assertAt(jan2026(28, 9), alarms().get(0));
        assertEquals(18 * DAY, alarms().get(0).getIntervalMs());

        // With 36 days the steps are 10 January and then 15 February, written as 10 January plus
        // 36 days. Changing the period still leaves a single alarm.
        PreferenceIO.savePreferenceString(context(), "ALARM_PERIOD", "36");
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        assertEquals(1, alarms().size());
        assertAt(jan2026(10, 9) + 36 * DAY, alarms().get(0));
        assertEquals(36 * DAY, alarms().get(0).getIntervalMs());
    }

    @Test
    public void bootAndTheResetAtStartGiveThe36DayAlarmTheAlarmScreensTime() {
        // The clock is 12 June 2026 at 20:50 and the start date is 20 April 2026. The 36-day steps
        // give 26 May and then 1 July, so boot schedules 1 July at 09:00.
        SystemClock.setCurrentTimeMillis(in2026(Calendar.JUNE, 12, 20, 50));
        PreferenceIO.savePreferenceString(context(), "TEN_TIME_START_DATE", "26/04/20");
        PreferenceIO.savePreferenceString(context(), "ALARM_PERIOD", "36");
        PreferenceIO.savePreferenceInt(context(), "ALARM_HOUR", 9);
        PreferenceIO.savePreferenceInt(context(), "ALARM_MIN", 0);
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle lets the boot broadcast be delivered before the alarms are read.
        idle(0);
        assertAt(in2026(Calendar.JULY, 1, 9, 0), alarms().get(0));
        // Opening and closing the alarm screen schedules the same time again and keeps one alarm.
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        assertEquals(1, alarms().size());
        assertAt(in2026(Calendar.JULY, 1, 9, 0), alarms().get(0));

        // On 2 July the 1 July step is past. The first app start in this test schedules again, to
        // 1 July plus 36 days, which is 6 August at 09:00.
        SystemClock.setCurrentTimeMillis(in2026(Calendar.JULY, 2, 8, 0));
        start();
        assertEquals(1, alarms().size());
        assertAt(in2026(Calendar.AUGUST, 6, 9, 0), alarms().get(0));
    }

    @Test
    public void twelveOClockIsMidnightBeforeNoonAndNoonAfter() {
        wednesdayAt(8, 0);
        // Hour 12 with AM, the unsaved default, maps to 00. A Thursday alarm at 12:30 therefore
        // lands at 00:30 on 15 January, the Thursday after this Wednesday.
        save("ALARM_DAY_THI", true);
        PreferenceIO.savePreferenceInt(context(), "ALARM_HOUR", 12);
        PreferenceIO.savePreferenceInt(context(), "ALARM_MIN", 30);
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        assertAt(in2026(Calendar.JANUARY, 15, 0, 30), alarms().get(0));

        // With PM, hour 12 gives 12:30, and the boot broadcast reschedules using the new setting.
        save("ALARM_AMPM", true);
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertAt(in2026(Calendar.JANUARY, 15, 12, 30), alarms().get(0));

        // Back on AM, the first app start in this test reschedules to 00:30 again.
        save("ALARM_AMPM", false);
        start();
        assertAt(in2026(Calendar.JANUARY, 15, 0, 30), alarms().get(0));
    }

    @Test
    public void nothingChosenSchedulesNothing() {
        wednesdayAt(8, 0);
        // A start date alone, with no weekday and no period saved, leaves the alarm list empty.
        PreferenceIO.savePreferenceString(context(), "TEN_TIME_START_DATE", "25/12/05");
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        assertEquals(0, alarms().size());
    }

    @Test
    public void weekdaysAndPeriodExcludeEachOther() {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // Choosing a period after a weekday clears that weekday's preference and its icon.
        tap(screen, R.id.textMon);
        tap(screen, R.id.imgAlarm18);
        assertEquals("18", PreferenceIO.loadPreferenceString(screen, "ALARM_PERIOD"));
        assertFalse(PreferenceIO.loadPreferenceBoolean(screen, "ALARM_DAY_MON"));
        assertEquals(R.drawable.icon_alarm_day_off, icon(screen, R.id.textMon));

        // Only one period stays chosen, so choosing 36 turns the 18 icon off.
        tap(screen, R.id.imgAlarm36);
        assertEquals("36", PreferenceIO.loadPreferenceString(screen, "ALARM_PERIOD"));
        assertEquals(R.drawable.icon_18_off, icon(screen, R.id.imgAlarm18));
        // Choosing a weekday saves the period as "0" and turns the 36 icon off.
        tap(screen, R.id.textSat);
        assertEquals("0", PreferenceIO.loadPreferenceString(screen, "ALARM_PERIOD"));
        assertEquals(R.drawable.icon_36_off, icon(screen, R.id.imgAlarm36));
        assertTrue(PreferenceIO.loadPreferenceBoolean(screen, "ALARM_DAY_SAT"));
    }

    @Test
    public void timeArrowsWrapAndTypedTimeIsClamped() {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        // From the default 09, four taps go 10, 11, 12 and then wrap to 01. Down from 01 wraps
        // back to 12, and minutes wrap between 00 and 59 both ways.
        for (int i = 0; i < 4; i++) {
            tap(screen, R.id.imgHourUp);
        }
        assertEquals("01", text(screen, R.id.editHourDisplay));
        tap(screen, R.id.imgHourDown);
        assertEquals("12", text(screen, R.id.editHourDisplay));
        tap(screen, R.id.imgMinDown);
        assertEquals("59", text(screen, R.id.editMinDisplay));
        tap(screen, R.id.imgMinUp);
        assertEquals("00", text(screen, R.id.editMinDisplay));

        ((EditText) screen.findViewById(R.id.editHourDisplay)).setText("15");
        ((EditText) screen.findViewById(R.id.editMinDisplay)).setText("75");
        // Typed values are clamped as soon as they are set, with no idle needed: 15 becomes 12 and
        // 75 becomes 59, and the clamped values are what gets saved.
        assertEquals("12", text(screen, R.id.editHourDisplay));
        assertEquals("59", text(screen, R.id.editMinDisplay));
        assertEquals(12, PreferenceIO.loadPreferenceInt(screen, "ALARM_HOUR"));
        assertEquals(59, PreferenceIO.loadPreferenceInt(screen, "ALARM_MIN"));
    }

    @Test
    public void firingAlarmShowsThePopupAndANotificationThatOpensTheApp() throws Exception {
        wednesdayAt(8, 0);
        save("ALARM_DAY_WED", true);
        save("ALARM_POPUP", true);
        Robolectric.buildActivity(AlarmActivity.class).setup().destroy();
        // Fires the Wednesday 09:00 alarm by sending its PendingIntent; idle lets the receiving
        // code run.
        alarms().get(0).operation.send();
        idle(0);

        Application app = (Application) context();
        assertEquals(PopupMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1313 and uses the default sound while manner is off.
        Notification notification = shadowOf(notifications).getNotification(1313);
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // Settings are read when the alarm fires, not when it was scheduled. The same alarm, sent
        // again after popup is turned off and manner on, starts no popup and switches the
        // notification to vibrate.
        save("ALARM_POPUP", false);
        save("ALARM_MANNER", true);
        alarms().get(0).operation.send();
        idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(notifications).getNotification(1313).defaults);
    }

    @Test
    public void bootSchedulesTheSavedAlarmsAgain() {
        wednesdayAt(8, 0);
        // Friday 16 January at 07:30 is the next Friday after Wednesday 08:00, and the boot
        // broadcast alone schedules it, with no screen opened.
        save("ALARM_DAY_FRI", true);
        PreferenceIO.savePreferenceInt(context(), "ALARM_HOUR", 7);
        PreferenceIO.savePreferenceInt(context(), "ALARM_MIN", 30);
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertEquals(1, alarms().size());
        assertAt(jan2026(16, 7) + 30 * 60 * 1000L, alarms().get(0));
    }

    @Test
    public void popupOkOpensTheAppAndCancelJustCloses() {
        PopupMessageActivity popup = Robolectric.buildActivity(PopupMessageActivity.class).setup().get();
        // The popup shows an alert dialog whose positive button finishes the popup and opens
        // MainActivity.
        assertEquals(popup.getString(R.string.text_settings_alarm_message), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(popup.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());

        popup = Robolectric.buildActivity(PopupMessageActivity.class).setup().get();
        // Cancelling the dialog also finishes the popup but starts nothing.
        dialog().cancel();
        idle(0);
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(popup).getNextStartedActivity());
    }
}
