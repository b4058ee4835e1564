/*
 * Opens the settings screen from the layoutSlideSetting row and checks what each row does. These
 * are the ten-times reset dialog and the keys it clears, the invite chooser built on an SMS
 * intent, and the help pager. The settings views live inside MainActivity and are removed again on
 * back. Intents started by the rows are read from the shadow activity's queue instead of being
 * launched, and HelpActivity is built by hand from the captured intent.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.norlebex.bible.util.PreferenceIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static MainActivity openSettings() {
        MainActivity app = start();
        tap(app, R.id.layoutSlideSetting);
        return app;
    }

    @Test
    public void settingsScreenShowsItsRowsAndBackReturnsHome() {
        MainActivity app = openSettings();
        assertEquals("설정", text(app, R.id.textMainTitle));
        // Each of the four rows must be shown, not just present in the layout.
        for (int row : new int[]{R.id.layoutAlarmTitle, R.id.layout1YearResetTitle, R.id.layoutFriendTitle, R.id.layoutHelpTitle}) {
            assertTrue(app.findViewById(row).isShown());
        }

        app.onBackPressed();
        idle(0);
        assertEquals("홈", text(app, R.id.textMainTitle));
        // Back removes the settings views from the hierarchy but keeps the activity alive on the
        // home screen.
        assertNull(app.findViewById(R.id.layoutAlarmTitle));
        assertFalse(app.isFinishing());
    }

    @Test
    public void tenTimesResetClearsThePlanOnlyWhenConfirmed() {
        Context c = context();
        // Seeds a plan at round 4, phase 7. Per-phase and per-round keys take a number prefix;
        // here they are the last phase, 36, and the last round, 10.
        PreferenceIO.savePreferenceBoolean(c, "IS_10_TIME_SETTED", true);
        PreferenceIO.savePreferenceInt(c, "TEN_TIME_NUM", 4);
        PreferenceIO.savePreferenceInt(c, "TEN_TIME_DAY", 7);
        PreferenceIO.savePreferenceInt(c, "SAVE_TEN_TIME_POSITION", 1234);
        PreferenceIO.savePreferenceString(c, "TEN_TIME_START_DATE", "26/01/02");
        PreferenceIO.savePreferenceInt(c, "36TEN_TIME_DAY_STATUS", 1);
        PreferenceIO.savePreferenceString(c, "10TEN_TIME_NUM_END_DATE", "26/12/20");
        MainActivity app = openSettings();

        tap(app, R.id.layout1YearResetTitle);
        // Cancelling the dialog leaves the plan untouched.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, PreferenceIO.loadPreferenceInt(c, "TEN_TIME_NUM"));

        tap(app, R.id.layout1YearResetTitle);
        // Confirming clears every seeded key: ints become -1, strings become empty and the set
        // flag becomes false.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.text_settings_1_year_result), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceIO.loadPreferenceBoolean(c, "IS_10_TIME_SETTED"));
        assertEquals(-1, PreferenceIO.loadPreferenceInt(c, "TEN_TIME_NUM"));
        assertEquals(-1, PreferenceIO.loadPreferenceInt(c, "TEN_TIME_DAY"));
        assertEquals(-1, PreferenceIO.loadPreferenceInt(c, "SAVE_TEN_TIME_POSITION"));
        assertEquals("", PreferenceIO.loadPreferenceString(c, "TEN_TIME_START_DATE"));
        assertEquals(-1, PreferenceIO.loadPreferenceInt(c, "36TEN_TIME_DAY_STATUS"));
        assertEquals("", PreferenceIO.loadPreferenceString(c, "10TEN_TIME_NUM_END_DATE"));

        // Back on home, the plan shows round 01 with its description visible. Tapping the one-year
        // entry now opens the setup screen, since no plan is set.
        app.onBackPressed();
        idle(0);
        assertEquals("01", text(app, R.id.text10TimesCount));
        assertEquals(View.VISIBLE, app.findViewById(R.id.text1YearDesc).getVisibility());
        tap(app, R.id.layout1Year);
        assertEquals(TenTimesSettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The chooser that the invite row starts, checked for its SMS intent, text and title. */
    private static Intent inviteChooser(MainActivity app) {
        // The SMS target travels as the chooser's EXTRA_INTENT. It has an empty smsto: recipient,
        // and the message sits in the sms_body extra.
        tap(app, R.id.layoutFriendTitle);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.text_settings_friend_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(app.getString(R.string.text_settings_friend_message), sms.getStringExtra("sms_body"));
        return chooser;
    }

    @Test
    public void inviteOffersSmsAloneWithoutKakaoTalk() {
        // With no plain-text ACTION_SEND handler registered in the shadow package manager, the
        // chooser gets an empty list of extra targets.
        assertEquals(0, inviteChooser(openSettings()).getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    public void inviteOffersSmsAndKakaoTalkWhenKakaoTalkIsInstalled() {
        MainActivity app = openSettings();
        // Registers a handler in package com.kakao.talk for a plain-text ACTION_SEND. The invite
        // then adds exactly one extra target for that package, carrying the message as EXTRA_TEXT.
        ResolveInfo kakao = new ResolveInfo();
        kakao.activityInfo = new ActivityInfo();
        kakao.activityInfo.packageName = "com.kakao.talk";
        kakao.activityInfo.name = "com.kakao.talk.Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), kakao);
        Parcelable[] targets = inviteChooser(app).getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        String message = app.getString(R.string.text_settings_friend_message);
        assertEquals(1, targets.length);
        assertEquals("com.kakao.talk", ((Intent) targets[0]).getPackage());
        assertEquals(message, ((Intent) targets[0]).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpShowsFivePagesNumberedAndCloses() {
        MainActivity app = openSettings();
        tap(app, R.id.layoutHelpTitle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The shadow only records the started intent, so HelpActivity is built from it here.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();

        ViewPager pager = help.findViewById(R.id.pager);
        // textCurPage shows the page counted from 1, so item 4 reads 5 and item 1 reads 2. Passing
        // false for smoothScroll makes each page change take effect at once.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("1", text(help, R.id.textCurPage));
        pager.setCurrentItem(4, false);
        assertEquals("5", text(help, R.id.textCurPage));
        pager.setCurrentItem(1, false);
        assertEquals("2", text(help, R.id.textCurPage));

        // Close finishes HelpActivity itself.
        tap(help, R.id.btnClose);
        assertTrue(help.isFinishing());
    }
}
