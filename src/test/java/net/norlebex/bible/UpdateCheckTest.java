/*
 * Runs the start-up version check against a local server that answers version.txt with a JSON
 * versionCode, routed in as the HTTP proxy. Code 2 brings an update dialog whose yes button opens
 * a market URI. Code 1, or a proxy that cannot be reached, leaves the home screen with no dialog.
 * Each test waits in real time and then idles the main looper before looking for a dialog.
 */
package net.norlebex.bible;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import net.norlebex.bible.stubs.FolderHttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update check at start against the version server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FolderHttpServer server;

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity startWithServerVersion(int versionCode) throws Exception {
        // For version 2, the file reads {"versionCode": 2}.
        Files.write(new File(folder.getRoot(), "version.txt").toPath(), ("{\"versionCode\": " + versionCode + "}").getBytes());
        // Port 0 lets the server take any free port.
        server = new FolderHttpServer(folder.getRoot(), 0);
        server.useAsProxy();
        MainActivity home = start();
        // Waits up to 100 × 50 ms, 5 s, for the first request. It then allows 300 ms more for the
        // answer to be handled before idling the main looper.
        for (int i = 0; i < 100 && server.answered() == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        idle(0);
        return home;
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseYesOpensTheMarket() throws Exception {
        MainActivity home = startWithServerVersion(2);

        assertEquals("새로운 버전이 있습니다.\n업데이트 하시겠습니까?", message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=net.norlebex.bible", market.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        startWithServerVersion(1);
        // Exactly one request reached the server, yet no dialog appears.
        assertEquals(1, server.answered());
        assertNull(dialog());
    }

    @Test
    public void unreachableServerShowsNothingAndTheAppRunsOn() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the request fails. The app must
        // carry on and still show day 001 on home.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        MainActivity home = start();
        Thread.sleep(500);
        idle(0);
        assertNull(dialog());
        assertEquals("001", text(home, R.id.textHome365Date));
    }
}
