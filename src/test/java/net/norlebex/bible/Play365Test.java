/*
 * Drives the 365-day player from the home screen's layout365 entry, with day files put in place
 * beforehand. It checks playback, moving between days, speed, resuming, and the PROGRESS_365,
 * SAVE_365_POSITION and IS_365_STARTED preferences. Every test but the last reaches the player
 * through start() and a tap; the last reads C.obj365 directly. Day 1 shows a 00:10 duration, so
 * idle(10000) is what lets a track run to its end. A key that was cleared or never saved reads
 * back as -1, "" or false, which is what these assertions expect.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;


import net.norlebex.bible.config.C;
import net.norlebex.bible.util.PreferenceIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 365-day plan's player, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class Play365Test {

    @Before
    public void watchThePlayer() {
        watchPlayer();
    }

    /**
     * Opens the player the way a user does. The resume test calls start() and taps by itself,
     * because a dialog comes between the two steps.
     */
    private MainActivity startAndOpen365() {
        MainActivity home = start();
        tap(home, R.id.layout365);
        return home;
    }

    @Test
    public void playsTheDayAndMovesAlongItsButtonsListAndEnd() throws Exception {
        // Files for days 1 to 3 give the FF and FR steps below something to play.
        putDayFiles(1, 3);
        MainActivity app = startAndOpen365();

        assertEquals("365일 통독", text(app, R.id.textMainTitle));
        assertEquals("001", text(app, R.id.textPlayInfo1_1));
        assertEquals("천지창조-심히 좋으신 하나님의 마음 ", text(app, R.id.textPlayInfo2_1));
        assertEquals("00:10", text(app, R.id.textPlayDurationMusic));
        assertTrue(plays(1));

        // Day 1 ends and the player moves to day 2. PROGRESS_365 holds the 0-based index of the
        // playing day, so it becomes 1.
        idle(10000);
        assertTrue(plays(2));
        assertEquals("002", text(app, R.id.textPlayInfo1_1));
        assertEquals(1, PreferenceIO.loadPreferenceInt(app, "PROGRESS_365"));

        tap(app, R.id.btnPlayFF);
        assertTrue(plays(3));
        tap(app, R.id.btnPlayFR);
        assertTrue(plays(2));

        // The arrow opens the day list, and position 0 jumps back to day 1. The up arrow then
        // hides the list again.
        tap(app, R.id.imgArrowDown);
        ListView list = app.findViewById(R.id.list365Play);
        assertEquals(View.VISIBLE, app.findViewById(R.id.layoutList365).getVisibility());
        list.performItemClick(null, 0, 0);
        idle(0);
        assertTrue(plays(1));
        tap(app, R.id.layoutArrowUp);
        assertEquals(View.GONE, app.findViewById(R.id.layoutList365).getVisibility());

        // After the activity is recreated, the same day keeps playing and the title stays on the
        // 365 screen.
        rotate();
        assertTrue(plays(1));
        assertEquals("365일 통독", text(app, R.id.textMainTitle));

        // btnPlayPlay toggles: the first tap pauses and the second resumes.
        tap(app, R.id.btnPlayPlay);
        assertFalse(player().isPlaying());
        tap(app, R.id.btnPlayPlay);
        assertTrue(player().isPlaying());

        // Leaving at day 2 makes home show 002 and marks the plan as started.
        tap(app, R.id.btnPlayFF);
        app.onBackPressed();
        idle(0);
        assertEquals("홈", text(app, R.id.textMainTitle));
        assertEquals("002", text(app, R.id.textHome365Date));
        assertTrue(PreferenceIO.loadPreferenceBoolean(app, "IS_365_STARTED"));
    }

    /**
     * Reads which drawable the speed button's background came from, the only visible sign of the
     * current speed step.
     */
    private static int speedImage(MainActivity app) {
        return shadowOf(app.findViewById(R.id.btnPlaySpeed).getBackground()).getCreatedFromResId();
    }

    @Test
    public void speedButtonStepsTheSpeedAppliesItAndKeepsIt() throws Exception {
        putDayFiles(1, 1);
        MainActivity app = startAndOpen365();
        // Rates are relative to 1.4. Step 3 is the starting step, and step 4 gives 1.6/1.4, about
        // 1.143.
        assertEquals(R.drawable.speed3, speedImage(app));
        tap(app, R.id.btnPlaySpeed);
        assertEquals(R.drawable.speed4, speedImage(app));
        assertEquals(1.6f / 1.4f, player().getPlaybackParams().getSpeed(), 0f);

        // A fresh start still shows step 4 and applies its rate, so the step outlives the
        // activity.
        app = startAndOpen365();
        assertEquals(R.drawable.speed4, speedImage(app));
        assertEquals(1.6f / 1.4f, player().getPlaybackParams().getSpeed(), 0f);
        // Two taps from step 4 reach step 6, and one more wraps round to step 1. That gives a rate
        // of 1.0/1.4, and the application's speed string reads 1.0.
        tap(app, R.id.btnPlaySpeed);
        tap(app, R.id.btnPlaySpeed);
        assertEquals(R.drawable.speed6, speedImage(app));
        tap(app, R.id.btnPlaySpeed);
        assertEquals(R.drawable.speed1, speedImage(app));
        assertEquals(1.0f / 1.4f, player().getPlaybackParams().getSpeed(), 0f);
        assertEquals("1.0", ((GlobalApplication) context()).getSpeed());
    }

    @Test
    public void savedPositionIsOfferedAndResumedAndLeavingSavesIt() throws Exception {
        putDayFiles(1, 1);
        // A saved position of 500 ms makes the entry tap ask whether to resume instead of playing
        // at once.
        PreferenceIO.savePreferenceInt(context(), "SAVE_365_POSITION", 500);
        MainActivity app = start();
        tap(app, R.id.layout365);

        assertEquals(app.getString(R.string.text_home_play_already), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(plays(1));
        // Pausing straight away shows where playback got to. A value from 500 to 999 means it
        // resumed at the saved 500 rather than at 0.
        tap(app, R.id.btnPlayPlay);
        int at = player().getCurrentPosition();
        assertTrue(at >= 500 && at < 1000);

        // Backing out writes the paused position back to SAVE_365_POSITION.
        app.onBackPressed();
        idle(0);
        assertEquals(at, PreferenceIO.loadPreferenceInt(app, "SAVE_365_POSITION"));
    }

    @Test
    public void finishingDay365CongratulatesAndClearsTheProgress() throws Exception {
        putDayFiles(365, 365);
        // Index 364 is day 365, the last day, so its end brings the completion dialog.
        PreferenceIO.savePreferenceInt(context(), "PROGRESS_365", 364);
        MainActivity app = startAndOpen365();
        assertTrue(plays(365));

        idle(10000);
        assertEquals(app.getString(R.string.text_365_complete), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        // Confirming resets the plan: home shows 001, and the progress, saved position and started
        // flag are all cleared.
        assertEquals("홈", text(app, R.id.textMainTitle));
        assertEquals("001", text(app, R.id.textHome365Date));
        assertEquals(-1, PreferenceIO.loadPreferenceInt(app, "PROGRESS_365"));
        assertEquals(-1, PreferenceIO.loadPreferenceInt(app, "SAVE_365_POSITION"));
        assertFalse(PreferenceIO.loadPreferenceBoolean(app, "IS_365_STARTED"));
    }

    @Test
    public void aMissingFileShowsTheErrorAndGoesBack() {
        // No putDayFiles here, so day 1's file is absent.
        MainActivity app = startAndOpen365();

        assertEquals(app.getString(R.string.text_play_error), ShadowToast.getTextOfLatestToast());
        assertEquals("홈", text(app, R.id.textMainTitle));
        // The error returns to home without finishing the activity, and no progress is written.
        assertFalse(app.isFinishing());
        assertEquals(-1, PreferenceIO.loadPreferenceInt(app, "PROGRESS_365"));
    }

    @Test
    public void aFileThatFailsWhilePlayingGoesBackWithoutMovingOn() throws Exception {
        putDayFiles(1, 2);
        MainActivity app = startAndOpen365();
        // Fires the shadow player's error listener as if playback failed. idle(500) gives the
        // app's response time to run.
        shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idle(500);

        assertEquals(app.getString(R.string.text_play_error), ShadowToast.getTextOfLatestToast());
        assertEquals("홈", text(app, R.id.textMainTitle));
        // PROGRESS_365 stays at 0, day 1's index, instead of moving on to 1.
        assertEquals(0, PreferenceIO.loadPreferenceInt(app, "PROGRESS_365"));
    }

    @Test
    public void eachDaySitsAtItsIndexAndSectionsStartWhereTheirHeadingsSay() {
        // Day n must sit at index n-1. Only the six days that open a section carry an additional
        // description.
        for (int day = 1; day <= 365; day++) {
            assertEquals(String.valueOf(day), C.obj365[day - 1].getDay());
            boolean sectionStart = day == 1 || day == 88 || day == 243 || day == 281 || day == 316 || day == 351;
            assertEquals(sectionStart, C.obj365[day - 1].getAdditionalDesc() != null);
        }
        assertEquals(365, C.obj365.length);
    }
}
