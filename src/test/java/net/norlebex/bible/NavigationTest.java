/*
 * Checks MainActivity's navigation: the slide-out drawer opening and closing from its rows, the
 * home row leaving the music player, back at home finishing the app, the banner starting a view
 * intent, and the notice screen closing on a tap. The drawer only moves as frames are drawn, so
 * animate() draws the window frame by frame while time passes.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice, the banner, the drawer and back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Lets the drawer's slide run: it moves a step each time the screen is drawn. */
    private static void animate(MainActivity app) {
        View screen = app.getWindow().getDecorView();
        // A bitmap the size of the window gives the draw calls a canvas to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames 16 ms apart, 640 ms in all, give the slide time to finish.
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            screen.draw(canvas);
        }
    }

    @Test
    public void drawerOpensAndClosesFromItsRows() {
        MainActivity app = start();
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);

        tap(app, R.id.layoutOpenSlideMenu);
        animate(app);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        tap(app, R.id.layoutSlideTitle);
        animate(app);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // Opened without animation, so only the close from the main row needs frames.
        drawer.openDrawer(GravityCompat.START, false);
        tap(app, R.id.layoutSlideMain);
        animate(app);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void homeRowLeavesThePlayerAndBackAtHomeFinishes() {
        MainActivity app = start();
        tap(app, R.id.layoutMusic);
        assertEquals("성경 노래", text(app, R.id.textMainTitle));

        tap(app, R.id.layoutSlideHome);
        assertEquals("홈", text(app, R.id.textMainTitle));
        // One back stack entry is left after returning home, and the music list has gone from the
        // view tree.
        assertEquals(1, app.getFragmentManager().getBackStackEntryCount());
        assertNull(app.findViewById(R.id.listMusic));
        assertFalse(app.isFinishing());

        // Back on the home screen finishes the activity rather than popping that entry.
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void bannerOpensTheChannel() {
        MainActivity app = start();
        // The banner starts a view intent for the channel's web address.
        tap(app, R.id.banner_1);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL", view.getDataString());
    }

    @Test
    public void noticeShowsAndATapClosesIt() {
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        View content = notice.findViewById(android.R.id.content);
        // The notice's first content child is a single TextView, and tapping it finishes the
        // activity.
        View shown = ((android.view.ViewGroup) content).getChildAt(0);
        assertEquals(notice.getString(R.string.text_notice), ((android.widget.TextView) shown).getText().toString());
        shown.performClick();
        assertTrue(notice.isFinishing());
    }
}
