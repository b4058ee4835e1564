package net.norlebex.bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests do as the phone's user: start the app, tap, wait, read the screen. */
public final class Phone {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ActivityController<MainActivity> app;

    /** Starts the app as the launcher does; what it started itself (the permission request) is set aside. */
    public static MainActivity start() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        idle(0);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Turns the phone with the last started app to landscape. */
    public static void rotate() {
        RuntimeEnvironment.setQualifiers("+land");
        app.configurationChange();
        idle(500);
    }

    /** Lets the given time pass on the main thread, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, then lets the app's delayed steps (250 ms and less) run. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(500);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(500);
    }

    private static MediaPlayer player;
    private static ShadowMediaPlayer shadowPlayer;

    /** From now on remembers the last media player the app makes. */
    public static void watchPlayer() {
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            player = created;
            shadowPlayer = shadow;
        });
    }

    public static MediaPlayer player() {
        return player;
    }

    /** Whether the player is playing the given day's file. */
    public static boolean plays(int day) {
        return player.isPlaying() && shadowPlayer.getDataSource().equals(
                DataSource.toDataSource(new File(dayFolder(), "norlebex (" + day + ").wma").getPath()));
    }

    /** The folder the players read the day files from, and the download writes them to. */
    public static File dayFolder() {
        return new File(Environment.getExternalStorageDirectory(), "net.norlebex.bible");
    }

    /** Puts day files first..last of 40000 bytes (10 s of sound) where the players look for them. */
    public static void putDayFiles(int first, int last) throws IOException {
        dayFolder().mkdirs();
        for (int day = first; day <= last; day++) {
            Files.write(new File(dayFolder(), "norlebex (" + day + ").wma").toPath(), new byte[40000]);
        }
    }
}
