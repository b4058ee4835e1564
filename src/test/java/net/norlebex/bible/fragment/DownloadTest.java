/*
 * Checks the home screen's download of the 365 day files: the conditions checked before it starts,
 * the success path, server-side failures and cancelling. Setup serves 365 files of 100 bytes from
 * a temporary folder through a local server used as HTTP proxy. It also grants storage permission,
 * connects only Wi-Fi, registers plenty of free storage blocks and starts the main activity.
 * HomeFragment's downloadTask is awaited by polling its AsyncTask status. The number of .wma files
 * in dayFolder() is the main check, and failure and cancel paths are expected to leave DOWNLOADED
 * false.
 */
package net.norlebex.bible.fragment;

import static net.norlebex.bible.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.norlebex.bible.MainActivity;
import net.norlebex.bible.R;
import net.norlebex.bible.stubs.FolderHttpServer;
import net.norlebex.bible.util.PreferenceIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The download of the 365 day files from the media server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private FolderHttpServer server;
    private MainActivity home;

    @Before
    public void phoneWithWifiSpaceAndPermission() throws Exception {
        // Files are named norlebex (n).wma for n from 1 to 365, each holding 100 zero bytes.
        for (int day = 1; day <= 365; day++) {
            Files.write(new File(served.getRoot(), "norlebex (" + day + ").wma").toPath(), new byte[100]);
        }
        server = new FolderHttpServer(served.getRoot(), 0);
        server.useAsProxy();
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        network(false, true);
        // 400000 blocks with 300000 free passes the space check. Later steps cut the free count to
        // 1000 to make it fail.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400000, 300000, 300000);
        home = start();
    }

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Marks mobile data and Wi-Fi as available, with each one's connected flag taken from the
     * arguments.
     */
    private static void network(boolean mobile, boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    private HomeFragment homeFragment() {
        return (HomeFragment) home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void awaitDownload() throws Exception {
        // Polls up to 300 times at 50 ms each, 15 s in all. It idles the main looper every round
        // so the task's main-thread steps can run, and the assert fails if the task never
        // finishes.
        for (int i = 0; i < 300 && homeFragment().downloadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(AsyncTask.Status.FINISHED, homeFragment().downloadTask.getStatus());
    }

    private static int dayFiles() {
        // Counts only .wma names. list returns null when the folder does not exist, which reads as
        // 0.
        String[] names = dayFolder().list((dir, name) -> name.endsWith(".wma"));
        return names == null ? 0 : names.length;
    }

    private String string(int id) {
        return home.getString(id);
    }

    @Test
    public void onWifiAll365FilesArriveWhereThePlayersReadThem() throws Exception {
        tap(home, R.id.layoutDownTitle);
        awaitDownload();
        // A ProgressDialog must have been shown during the run.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog));

        assertEquals(365, dayFiles());
        assertEquals(string(R.string.text_home_down_success), message(dialog()));
        assertTrue(PreferenceIO.loadPreferenceBoolean(home, "DOWNLOADED"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.textDownTitle2).getVisibility());

        // Downloading again clears the old files first; when space then runs short, the files
        // are no longer shown as downloaded.
        dialog().dismiss();
        // Cutting free blocks to 1000 makes the space check fail on the second attempt.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400000, 1000, 1000);
        tap(home, R.id.layoutDownTitle);
        // The already-downloaded dialog has to be confirmed before the checks run again.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.text_home_down_check_space), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dayFiles());
        assertFalse(PreferenceIO.loadPreferenceBoolean(home, "DOWNLOADED"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.textDownTitle2).getVisibility());
    }

    @Test
    public void whatIsCheckedBeforeTheDownloadStarts() {
        // Each condition is set up alone while the others pass. With permission denied there is a
        // toast, and the day folder is never created.
        shadowOf((Application) context()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(home, R.id.layoutDownTitle);
        assertEquals("권한 승인이 필요합니다", ShadowToast.getTextOfLatestToast());
        assertFalse(dayFolder().exists());
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PreferenceIO.savePreferenceBoolean(home, "DOWNLOADED", true);
        tap(home, R.id.layoutDownTitle);
        assertEquals(string(R.string.text_home_down_already), message(dialog()));
        dialog().dismiss();
        PreferenceIO.savePreferenceBoolean(home, "DOWNLOADED", false);

        // With mobile data connected, the warning appears even though Wi-Fi is connected too.
        network(true, true);
        tap(home, R.id.layoutDownTitle);
        assertEquals(string(R.string.text_home_down_3g_warn), message(dialog()));
        dialog().dismiss();

        // With neither network connected, a toast appears instead of a dialog.
        network(false, false);
        tap(home, R.id.layoutDownTitle);
        assertEquals(string(R.string.text_home_down_check_network), ShadowToast.getTextOfLatestToast());

        network(false, true);
        // Wi-Fi is back but only 1000 blocks are free: the space toast appears and no files are
        // written.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400000, 1000, 1000);
        tap(home, R.id.layoutDownTitle);
        assertEquals(string(R.string.text_home_down_check_space), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dayFiles());
    }

    @Test
    public void mobileDataWarningsThenDownloadsOnContinue() throws Exception {
        // On mobile data alone, the warning's positive button goes on to the full download.
        network(true, false);
        tap(home, R.id.layoutDownTitle);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        awaitDownload();
        assertEquals(365, dayFiles());
    }

    @Test
    public void aFileMissingOnTheServerFailsTheDownload() throws Exception {
        // With day 200's file deleted, that one request fails late in the run.
        new File(served.getRoot(), "norlebex (200).wma").delete();
        tap(home, R.id.layoutDownTitle);
        awaitDownload();

        assertEquals(string(R.string.text_home_down_fail), message(dialog()));
        assertFalse(PreferenceIO.loadPreferenceBoolean(home, "DOWNLOADED"));
    }

    @Test
    public void aConnectionBrokenMidwayFailsAndEmptiesTheFolders() throws Exception {
        // Day 5's file is replaced by a directory of the same name, so the download breaks early.
        // The day folder must end up empty, not just missing day 5.
        File broken = new File(served.getRoot(), "norlebex (5).wma");
        broken.delete();
        broken.mkdir();
        tap(home, R.id.layoutDownTitle);
        awaitDownload();

        assertEquals(string(R.string.text_home_down_fail), message(dialog()));
        assertEquals(0, dayFolder().list().length);
        assertFalse(PreferenceIO.loadPreferenceBoolean(home, "DOWNLOADED"));
    }

    @Test
    public void cancelInTheProgressDialogEmptiesTheFoldersAlsoAfterTheScreenTurns() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        // This server holds every request until cancel is pressed or 5 s pass, so the task is
        // still running at the cancel.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            try {
                cancelled.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        slow.start();
        // The proxy host stays as it was set before; only the port moves to the slow server.
        System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
        // Puts a file in the app's own music folder, which the cancel must also empty.
        File appMusic = context().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        Files.write(new File(appMusic, "norlebex (1).wma").toPath(), new byte[100]);

        tap(home, R.id.layoutDownTitle);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Rotating recreates the activity. The progress dialog must still be showing, and its
        // cancel must still work.
        rotate();
        assertTrue(progress.isShowing());
        press(progress, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(0, dayFolder().list().length);
        assertEquals(0, appMusic.list().length);
        assertFalse(PreferenceIO.loadPreferenceBoolean(home, "DOWNLOADED"));
        // Releases the blocked request so the task can finish before the server stops.
        cancelled.countDown();
        awaitDownload();
        slow.stop(0);
    }
}
