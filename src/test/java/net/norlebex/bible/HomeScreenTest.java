/*
 * Checks what MainActivity shows and sets up when it starts: the home card texts drawn from saved
 * progress, the size and speed values it stores in GlobalApplication, the one-time rescheduling of
 * alarms, and the permission request with its denied dialog. Each test writes preferences or files
 * first and then calls start(), which builds, resumes and idles the activity, so every check sees
 * a finished start-up.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import java.io.RandomAccessFile;

import net.norlebex.bible.util.PreferenceIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app opens on the home screen, and the start-up steps behind it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void freshInstallShowsTheDefaults() {
        // With no preferences saved, the day and the round both start at 1, the ten-times range
        // reads 1-10, and the date row stays hidden.
        MainActivity home = start();

        assertEquals("홈", text(home, R.id.textMainTitle));
        assertEquals("001", text(home, R.id.textHome365Date));
        assertEquals("창 1~2장", text(home, R.id.textNorleBexSungKyungPhase));
        assertEquals("01", text(home, R.id.text10TimesCount));
        assertEquals("01", text(home, R.id.text1YearDay));
        assertEquals("1-10", text(home, R.id.text1YearNorleBexSungKyungProgress));
        assertEquals(View.VISIBLE, home.findViewById(R.id.text1YearDesc).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutDate).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.textDownTitle2).getVisibility());
    }

    @Test
    public void savedProgressShowsTheSavedDayRoundPhaseAndDates() {
        Context c = context();
        // PROGRESS_365 of 41 shows as 042, one more and padded to three digits. Ten-times day 14
        // shows the range 130-140, against 1-10 for day 1.
        PreferenceIO.savePreferenceBoolean(c, "IS_365_STARTED", true);
        PreferenceIO.savePreferenceInt(c, "PROGRESS_365", 41);
        PreferenceIO.savePreferenceBoolean(c, "IS_10_TIME_SETTED", true);
        PreferenceIO.savePreferenceInt(c, "TEN_TIME_NUM", 3);
        PreferenceIO.savePreferenceInt(c, "TEN_TIME_DAY", 14);
        // The start-date key begins with the round number, 3 here as in TEN_TIME_NUM. No end date
        // is saved, so the end shows dashes.
        PreferenceIO.savePreferenceString(c, "3TEN_TIME_NUM_START_DATE", "26/12/01");
        PreferenceIO.savePreferenceBoolean(c, "DOWNLOADED", true);

        MainActivity home = start();

        assertEquals("042", text(home, R.id.textHome365Date));
        assertEquals("레 26~27장", text(home, R.id.textNorleBexSungKyungPhase));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img365Ing).getVisibility());
        assertEquals("03", text(home, R.id.text10TimesCount));
        assertEquals("14", text(home, R.id.text1YearDay));
        assertEquals("130-140", text(home, R.id.text1YearNorleBexSungKyungProgress));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutDate).getVisibility());
        assertEquals("26/12/01", text(home, R.id.textStartDateData));
        assertEquals("--/--/--", text(home, R.id.textEndDateData));
        assertEquals(View.VISIBLE, home.findViewById(R.id.textDownTitle2).getVisibility());
    }

    @Test
    public void sizeFlagFollowsTheMusicInTheAppFolder() throws Exception {
        start();
        // start() stores the size flag in the shared GlobalApplication, and with the music folder
        // empty the flag is 11.
        GlobalApplication app = (GlobalApplication) context();
        assertEquals("11", app.getSize());

        try (RandomAccessFile big = new RandomAccessFile(
                context().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/norlebex (1).wma", "rw")) {
            // setLength makes the file 600,000,001 bytes, one byte over the limit, without writing
            // them out; the next start then reports 10.
            big.setLength(600_000_001L);
        }
        start();
        assertEquals("10", app.getSize());
    }

    @Test
    public void speedIsTheSavedOneOrElse14() {
        GlobalApplication app = (GlobalApplication) context();
        start();
        // With no speed saved under "speed" in the store named "pref" the value is 1.4, and a
        // saved 1.8 is taken as it is on the next start.
        assertEquals("1.4", app.getSpeed());

        context().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("speed", "1.8").commit();
        start();
        assertEquals("1.8", app.getSpeed());
    }

    @Test
    public void alarmsAreScheduledAgainOnTheFirstStartOnly() {
        Context c = context();
        AlarmManager alarms = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        PreferenceIO.savePreferenceBoolean(c, "ALARM_DAY_MON", true);
        PreferenceIO.savePreferenceInt(c, "ALARM_HOUR", 9);
        PreferenceIO.savePreferenceInt(c, "ALARM_MIN", 0);

        // The first start schedules the Monday alarm and sets ALARM_UPDATE_JUST_ONCE. The second
        // start does not reschedule, so the Tuesday saved in between adds no alarm.
        start();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(PreferenceIO.loadPreferenceBoolean(c, "ALARM_UPDATE_JUST_ONCE"));

        PreferenceIO.savePreferenceBoolean(c, "ALARM_DAY_TUE", true);
        start();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void deniedPermissionShowsTheDialogThatOpensTheAppSettings() {
        // A change the app does not handle itself recreates it while the request is open, which
        // cuts the request off with empty results: nothing is shown.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        assertNull(dialog());

        MainActivity home = start();
        // Starting the app asks for permissions with request code 1000.
        assertEquals(1000, shadowOf(home).getLastRequestedPermission().requestCode);

        // The second and third results are 0, which is PERMISSION_GRANTED, so only the first entry
        // differs between the two calls: granted shows nothing, and denied shows the dialog.
        home.onRequestPermissionsResult(1000, home.permissions, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        assertNull(dialog());

        home.onRequestPermissionsResult(1000, home.permissions, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        AlertDialog denied = dialog();
        assertEquals("전체 음원을 다운받으시려면 애플리케이션 정보>권한> 에서 모든 권한을 허용해 주세요", message(denied));
        // The positive button opens this package's details page in the system settings.
        press(denied, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:net.norlebex.bible", settings.getDataString());
    }
}
