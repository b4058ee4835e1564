/*
 * Covers the one-year ten-times plan: 10 rounds, each read in 36 phases. The setup screen picks
 * the round and phase, the player works through a phase's day files, and a list shows the rounds.
 * State lives in preferences. TEN_TIME_NUM holds the round and TEN_TIME_DAY the phase, while
 * number-prefixed keys hold each round's and phase's status and dates. The tests seed these
 * through setUp and read them back through loadInt and loadString, comparing dates as yy/MM/dd
 * strings counted from today. The setup activity is built from the intent MainActivity starts for
 * a result, and its result is delivered back by hand.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import net.norlebex.bible.config.C;
import net.norlebex.bible.util.PreferenceIO;
import net.norlebex.bible.vo.Obj10times;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ten-times setup, its player and the rounds list. */
@RunWith(RobolectricTestRunner.class)
public class TenTimesTest {

    @Before
    public void watchThePlayer() {
        watchPlayer();
    }

    /**
     * Returns today plus the given days in the yy/MM/dd form the plan stores, such as 26/10/01.
     */
    private static String date(int daysFromToday) {
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("yy/MM/dd"));
    }

    private static int loadInt(String key) {
        return PreferenceIO.loadPreferenceInt(context(), key);
    }

    private static String loadString(String key) {
        return PreferenceIO.loadPreferenceString(context(), key);
    }

    /** The plan as the setup screen leaves it at this round and phase. */
    private static void setUp(int round, int phase) {
        Context c = context();
        PreferenceIO.savePreferenceBoolean(c, "IS_10_TIME_SETTED", true);
        PreferenceIO.savePreferenceInt(c, "TEN_TIME_NUM", round);
        PreferenceIO.savePreferenceInt(c, "TEN_TIME_DAY", phase);
        for (int i = 1; i < phase; i++) {
            PreferenceIO.savePreferenceInt(c, i + "TEN_TIME_DAY_STATUS", 1);
        }
    }

    private TenTimesSettingsActivity openSetup(MainActivity app) {
        tap(app, R.id.layout1Year);
        // peek leaves the intent in the queue, so the setup test can still take it with
        // getNextStartedActivityForResult to deliver the result.
        Intent intent = shadowOf(app).peekNextStartedActivityForResult().intent;
        assertEquals(TenTimesSettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TenTimesSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void setupSavesTheScheduleAndOpensThePlayer() throws Exception {
        putDayFiles(130, 130);
        MainActivity app = start();
        TenTimesSettingsActivity settings = openSetup(app);

        // Two right taps move the round from 1 to 3, and list position 13 picks phase 14.
        tap(settings, R.id.imgArrowRightNum);
        tap(settings, R.id.imgArrowRightNum);
        ((ListView) settings.findViewById(R.id.list)).performItemClick(null, 13, 13);
        assertEquals("3", text(settings, R.id.textSettingsNumber));
        assertEquals("14", text(settings, R.id.textSettingsDay));
        tap(settings, R.id.layoutBottomRight);

        // Saving finishes setup with RESULT_OK and writes the schedule. Round 2 is marked done as
        // of today, and round 3 starts today at phase 14.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(PreferenceIO.loadPreferenceBoolean(app, "IS_10_TIME_SETTED"));
        assertEquals(date(0), loadString("TEN_TIME_START_DATE"));
        assertEquals(1, loadInt("2TEN_TIME_NUM_STATUS"));
        assertEquals(date(0), loadString("2TEN_TIME_NUM_END_DATE"));
        assertEquals(0, loadInt("3TEN_TIME_NUM_STATUS"));
        assertEquals(date(0), loadString("3TEN_TIME_NUM_START_DATE"));
        // Round 3 has phases 14 to 36 left, 23 phases, so it ends at today+22. Round 4 takes 36
        // days, +23 to +58. Rounds 4 to 10 therefore end at 23 + 7*36 - 1 = 274.
        assertEquals(date(22), loadString("3TEN_TIME_NUM_END_DATE"));
        assertEquals(date(23), loadString("4TEN_TIME_NUM_START_DATE"));
        assertEquals(date(58), loadString("4TEN_TIME_NUM_END_DATE"));
        assertEquals(date(274), loadString("10TEN_TIME_NUM_END_DATE"));
        // Phases before 14 are marked done; phase 14 itself still reads -1, unset.
        assertEquals(1, loadInt("13TEN_TIME_DAY_STATUS"));
        assertEquals(-1, loadInt("14TEN_TIME_DAY_STATUS"));

        // Returns the setup's RESULT_OK to MainActivity, which opens the player on phase 14. That
        // phase starts at day 130 and its label reads 130-140.
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(500);
        assertEquals("1년 10독", text(app, R.id.textMainTitle));
        assertEquals("14", text(app, R.id.textPlayInfo1_1));
        assertEquals("130-140일", text(app, R.id.textPlayInfo2_2));
        assertTrue(plays(130));
    }

    @Test
    public void setupArrowsStayWithinTheRoundsAndPhasesAndCloseSavesNothing() {
        TenTimesSettingsActivity settings = openSetup(start());

        // Left taps at 1 stay at 1. Forty right taps stop at the upper bounds, round 10 and phase
        // 36.
        tap(settings, R.id.imgArrowLeftNum);
        tap(settings, R.id.imgArrowLeftDay);
        assertEquals("1", text(settings, R.id.textSettingsNumber));
        assertEquals("1", text(settings, R.id.textSettingsDay));
        for (int i = 0; i < 40; i++) {
            settings.findViewById(R.id.imgArrowRightNum).performClick();
            settings.findViewById(R.id.imgArrowRightDay).performClick();
        }
        assertEquals("10", text(settings, R.id.textSettingsNumber));
        assertEquals("36", text(settings, R.id.textSettingsDay));

        // Closing without saving leaves the plan unset.
        tap(settings, R.id.btnClose);
        assertTrue(settings.isFinishing());
        assertFalse(PreferenceIO.loadPreferenceBoolean(settings, "IS_10_TIME_SETTED"));
    }

    @Test
    public void playerPlaysThePhaseRecordsItAndCrossesPhases() throws Exception {
        // Files for days 1 to 11 are used because phase 1 covers days 1 to 10, so day 11 opens
        // phase 2.
        putDayFiles(1, 11);
        setUp(1, 1);
        MainActivity app = start();
        tap(app, R.id.layout1Year);

        assertTrue(plays(1));
        assertEquals("01", text(app, R.id.textPlayInfo1_1));
        assertEquals("창세기1장~30장", text(app, R.id.textPlayInfo3_2));
        // Starting a phase stamps its start date and marks round 1 as in progress with status 0.
        assertEquals(date(0), loadString("1TEN_TIME_DAY_START_DATE"));
        assertEquals(0, loadInt("1TEN_TIME_NUM_STATUS"));

        // Nine FF taps reach day 10, while TEN_TIME_DAY stays at 1.
        for (int i = 0; i < 9; i++) {
            tap(app, R.id.btnPlayFF);
        }
        assertTrue(plays(10));
        assertEquals(1, loadInt("TEN_TIME_DAY"));
        // The end of day 10 moves into phase 2. TEN_TIME_DAY becomes 2, and phase 1 gets its end
        // date and a done status.
        idle(10000);
        assertTrue(plays(11));
        assertEquals(2, loadInt("TEN_TIME_DAY"));
        assertEquals("02", text(app, R.id.textPlayInfo1_1));
        assertEquals(date(0), loadString("1TEN_TIME_DAY_END_DATE"));
        assertEquals(1, loadInt("1TEN_TIME_DAY_STATUS"));

        // FR from day 11, the first track of phase 2, goes back into phase 1 at day 1.
        tap(app, R.id.btnPlayFR);
        assertTrue(plays(1));
        assertEquals(1, loadInt("TEN_TIME_DAY"));
        // This player uses the same speed steps as the 365 player: one tap goes to step 4, at a
        // rate of 1.6/1.4.
        tap(app, R.id.btnPlaySpeed);
        assertEquals(1.6f / 1.4f, player().getPlaybackParams().getSpeed(), 0f);
        assertEquals(R.drawable.speed4, shadowOf(app.findViewById(R.id.btnPlaySpeed).getBackground()).getCreatedFromResId());

        // In the phase list, position 1 is phase 2, whose first track is day 11.
        tap(app, R.id.imgArrowDown);
        assertEquals(View.VISIBLE, app.findViewById(R.id.layoutList10Times).getVisibility());
        ((ListView) app.findViewById(R.id.list10TimesPlay)).performItemClick(null, 1, 1);
        idle(0);
        assertTrue(plays(11));
        assertEquals(2, loadInt("TEN_TIME_DAY"));
        tap(app, R.id.layoutArrowUp);
        assertEquals(View.GONE, app.findViewById(R.id.layoutList10Times).getVisibility());

        // Pausing and then leaving stores the position and track index 10, which is day 11 counted
        // from 0. Home then shows round 01, phase 02.
        tap(app, R.id.btnPlayPlay);
        int at = player().getCurrentPosition();
        app.onBackPressed();
        idle(0);
        assertEquals(at, loadInt("SAVE_TEN_TIME_POSITION"));
        assertEquals(10, loadInt("SAVE_TEN_TIME_IDX"));
        assertEquals("01", text(app, R.id.text10TimesCount));
        assertEquals("02", text(app, R.id.text1YearDay));
    }

    /** Resumes round's last track (day 365) and lets it end. */
    private MainActivity finishRound(int round) throws Exception {
        // Only day 365's file is needed, since play resumes at its index.
        putDayFiles(365, 365);
        setUp(round, 36);
        // Index 364 is day 365. The saved position makes the entry tap show a resume dialog, which
        // is confirmed below.
        PreferenceIO.savePreferenceInt(context(), "SAVE_TEN_TIME_IDX", 364);
        PreferenceIO.savePreferenceInt(context(), "SAVE_TEN_TIME_POSITION", 0);
        MainActivity app = start();
        tap(app, R.id.layout1Year);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(plays(365));
        // The 10-second track runs out, which ends phase 36 and with it the round, whose status
        // becomes 1.
        idle(10000);
        assertEquals(1, loadInt(round + "TEN_TIME_NUM_STATUS"));
        return app;
    }

    @Test
    public void aRoundsLastTrackMovesToTheNextRound() throws Exception {
        MainActivity app = finishRound(3);
        // The message carries the number of the finished round, 3.
        assertEquals("3회독을 마쳤습니다. 다음 회독을 시작합니다.", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        // Confirming starts round 4 at phase 1. It also clears the last phase's status and both
        // saved resume values.
        assertEquals(4, loadInt("TEN_TIME_NUM"));
        assertEquals(1, loadInt("TEN_TIME_DAY"));
        assertEquals(-1, loadInt("36TEN_TIME_DAY_STATUS"));
        assertEquals(-1, loadInt("SAVE_TEN_TIME_POSITION"));
        assertEquals(-1, loadInt("SAVE_TEN_TIME_IDX"));
        assertEquals("04", text(app, R.id.text10TimesCount));
    }

    @Test
    public void round10EndsThePlan() throws Exception {
        MainActivity app = finishRound(10);
        // After round 10 there is no next round. The final dialog leads to today's date as the
        // plan's end date, the round left at 10, and a return home.
        assertEquals(app.getString(R.string.text_1_year_complete_all), message(dialog()));
        assertEquals("확인", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(date(0), loadString("TEN_TIME_END_DATE"));
        assertEquals(10, loadInt("TEN_TIME_NUM"));
        assertEquals("홈", text(app, R.id.textMainTitle));
    }

    /**
     * The h320dp qualifier gives a short screen, so the ten-row list has to scroll to reach the
     * current round.
     */
    @Test
    @Config(qualifiers = "h320dp")
    public void roundsListShowsEachRoundAtTheCurrentOne() throws Exception {
        putDayFiles(1, 1);
        setUp(3, 1);
        Context c = context();
        // Round 2 is finished, with stored dates; round 3 is in progress.
        PreferenceIO.savePreferenceInt(c, "2TEN_TIME_NUM_STATUS", 1);
        PreferenceIO.savePreferenceString(c, "2TEN_TIME_NUM_START_DATE", "26/10/01");
        PreferenceIO.savePreferenceString(c, "2TEN_TIME_NUM_END_DATE", "26/11/05");
        PreferenceIO.savePreferenceInt(c, "3TEN_TIME_NUM_STATUS", 0);
        MainActivity app = start();
        tap(app, R.id.layout1Year);
        tap(app, R.id.layoutOpen10Times);

        Intent intent = shadowOf(app).getNextStartedActivity();
        TenTimesListActivity rounds = Robolectric.buildActivity(TenTimesListActivity.class, intent).setup().get();
        ListView list = rounds.findViewById(R.id.list);
        assertEquals(10, list.getCount());
        // The list opens scrolled so that row 2, which is round 3, comes first.
        assertEquals(2, list.getFirstVisiblePosition());
        View done = list.getAdapter().getView(1, null, list);
        // A stored date such as 26/10/01 is shown as 2026.10.01.
        assertEquals("2026.10.01", text(done, R.id.textStartDate));
        assertEquals("2026.11.05", text(done, R.id.textEndDate));
        assertEquals(View.VISIBLE, done.findViewById(R.id.imgIconComplete).getVisibility());
        // Only the current round shows the in-progress icon; round 4, at row 3, keeps it
        // invisible.
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.imgIconIng).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.imgIconIng).getVisibility());
        // A row the list reuses for a round of the other status shows that round's icon alone.
        View reused = list.getAdapter().getView(2, done, list);
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.imgIconComplete).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, reused, list).findViewById(R.id.imgIconIng).getVisibility());

        tap(rounds, R.id.btnClose);
        assertTrue(rounds.isFinishing());
    }

    @Test
    public void phasesCoverTheYearWithoutGapsAndUnevenLengths() {
        // There are 36 phases, each starting the day after the previous one ends and together
        // running from day 1 to 365. isInPhase must accept a phase's first day but not the day
        // before it, and isEnd must accept its last day.
        assertEquals(36, C.obj10times.length);
        int next = 1;
        for (Obj10times phase : C.obj10times) {
            assertEquals(next, phase.getObjPhase().getStartDay());
            assertTrue(phase.isInPhase(next));
            assertFalse(phase.isInPhase(next - 1));
            next = phase.getObjPhase().getEndDay() + 1;
            assertTrue(phase.isEnd(next - 1));
        }
        assertEquals(366, next);
        // Phase 14, at index 13, holds day 130 and phase 13 does not, so phase 14 starts there.
        // Day 139 is not its last day.
        assertTrue(C.obj10times[13].isInPhase(130));
        assertFalse(C.obj10times[12].isInPhase(130));
        assertFalse(C.obj10times[13].isEnd(139));
    }
}
