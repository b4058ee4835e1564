/*
 * Plays the theme songs through the music screen and tells which one plays by the duration shown.
 * The lyrics alone don't tell them apart, because the instrumental shows the Korean lyrics. The
 * player is caught through Robolectric's create listener, and screens are driven by taps and back
 * presses.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The theme songs from the assets. The three placeholder songs last 3, 4 and 5 seconds
 * (instrumental, Korean, English), which tells them apart.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void watchThePlayer() {
        // The listener has to be set before start(), so the test gets every player the app makes.
        watchPlayer();
    }

    /**
     * Checks that the last created player is playing, and reads the duration shown as mm:ss and
     * the lyric text.
     */
    private void assertPlays(MainActivity app, String duration, int lyrics) {
        assertTrue(player().isPlaying());
        assertEquals(duration, text(app, R.id.textPlayDurationMusic));
        assertEquals(app.getString(lyrics), text(app, R.id.textPlayInfo1_1));
    }

    @Test
    public void songsPlayAndMoveByButtonsAndList() {
        MainActivity app = start();
        tap(app, R.id.layoutMusic);
        assertEquals("성경 노래", text(app, R.id.textMainTitle));
        // Opening the music screen starts the Korean song, 4 seconds long.
        assertPlays(app, "00:04", R.string.tong_song_lyrics);

        tap(app, R.id.btnPlayFFMusic);
        assertPlays(app, "00:05", R.string.tong_song_lyrics_eng);
        // Forward from the English song stays on it, so the list does not wrap, and back returns
        // to the Korean song.
        tap(app, R.id.btnPlayFFMusic);
        assertPlays(app, "00:05", R.string.tong_song_lyrics_eng);
        tap(app, R.id.btnPlayFRMusic);
        assertPlays(app, "00:04", R.string.tong_song_lyrics);

        // The arrow shows the song list and swaps the titles. The first list item is the
        // instrumental, 3 seconds long, shown with the Korean lyrics.
        tap(app, R.id.imgArrowDown);
        assertEquals("통", text(app, R.id.textMainTitle));
        assertEquals("성경 노래", text(app, R.id.textMainTitle3));
        assertEquals(View.VISIBLE, app.findViewById(R.id.layoutListMusic).getVisibility());
        ((ListView) app.findViewById(R.id.listMusic)).performItemClick(null, 0, 0);
        idle(0);
        assertPlays(app, "00:03", R.string.tong_song_lyrics);
        tap(app, R.id.layoutArrowUp);
        assertEquals(View.GONE, app.findViewById(R.id.layoutListMusic).getVisibility());
        assertEquals("성경 노래", text(app, R.id.textMainTitle));

        TextView lyrics = app.findViewById(R.id.textPlayInfo1_1);
        // The lyrics button switches the text size between 23 and 16 pixels.
        tap(app, R.id.btnLyricsMusic);
        assertEquals(23f, lyrics.getTextSize(), 0.01f);
        tap(app, R.id.btnLyricsMusic);
        assertEquals(16f, lyrics.getTextSize(), 0.01f);
    }

    @Test
    public void theHomeCardsButtonsChooseTheSong() {
        MainActivity app = start();
        tap(app, R.id.btnMusicStartEnglish);
        assertPlays(app, "00:05", R.string.tong_song_lyrics_eng);

        // Going back to home between taps lets each card button start its own song.
        app.onBackPressed();
        tap(app, R.id.btnMusicStartInst);
        assertPlays(app, "00:03", R.string.tong_song_lyrics);

        app.onBackPressed();
        tap(app, R.id.btnMusicStartKorean);
        assertPlays(app, "00:04", R.string.tong_song_lyrics);
    }
}
