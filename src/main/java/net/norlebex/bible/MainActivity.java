/*
 * Main screen of the app. It hosts one content frame where HomeFragment and the playback and
 * settings fragments are stacked with add() on the back stack, plus a side drawer and a header
 * whose title and arrows follow the EView passed to setTopView. onCreate measures the music
 * folder, reschedules reminder alarms once, starts a background version check, registers a screen
 * on/off receiver, binds the views and pushes the home fragment, then asks for permissions. View
 * clicks routed to onClick are dispatched by view id, and mTitle tells which screen is on top. The
 * alarm code turns stored day, time and period settings into weekly and 18- or 36-day repeating
 * broadcasts to AlarmReceiver.
 */
package net.norlebex.bible;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.JsonReader;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.norlebex.bible.alarm.AlarmReceiver;
import net.norlebex.bible.config.C;
import net.norlebex.bible.fragment.HomeFragment;
import net.norlebex.bible.fragment.Play10TimesFragment;
import net.norlebex.bible.fragment.Play365Fragment;
import net.norlebex.bible.fragment.PlayMusicFragment;
import net.norlebex.bible.fragment.ScreenReceiver;
import net.norlebex.bible.fragment.SettingsFragment;
import net.norlebex.bible.util.PreferenceIO;

/**
 * The fields hold the header views, the alarm PendingIntents and the fragment on top. curFragment
 * and homeFragment are assigned only on the main thread: from onCreate, click handlers and
 * runnables posted to main-thread handlers.
 */
public class MainActivity extends Activity {

    /**
     * Screens the header can show. Each play screen has a base value and a _LIST value that differ
     * only in which arrow is visible. Both map to the same title string, and onClick relies on
     * that when it toggles between them.
     */
    public enum EView {
        HOME,
        PLAY_10_TIMES,
        PLAY_10_TIMES_LIST,
        PLAY_365,
        PLAY_365_LIST,
        PLAY_MUSIC,
        PLAY_MUSIC_LIST,
        SETTINGS
    }

    /**
     * Milliseconds that drawer-item handlers wait before changing fragments. closeDrawers() is
     * called on the same click without waiting.
     */
    private static final int DELAY = 250;
    /**
     * Request code for TenTimesSettingsActivity. onActivityResult opens the ten-times fragment
     * when that activity returns RESULT_OK.
     */
    public static final int REQUEST_SETTING = 1001;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Title of the current screen, set by setTopView. onClick compares it with string resources to
     * decide whether to pop a fragment first and which fragment type curFragment holds, so it
     * serves as the screen state as well as the label.
     */
    private String mTitle = "홈";
    /**
     * Overlay shown by setClickLock and hidden by releaseClickLock.
     */
    private ViewGroup layoutProgress;
    private TextView textMainTitle;
    private TextView textMainTitle2;
    private TextView textMainTitle3;

    /**
     * One PendingIntent per weekday plus one for the period alarm, built in resetAlarm with
     * request codes 0 to 7. The codes keep them distinct although they wrap the same intent, and
     * cancelAlarm must be given these same objects.
     */
    private PendingIntent alarmIntentMon;
    private PendingIntent alarmIntentTue;
    private PendingIntent alarmIntentWed;
    private PendingIntent alarmIntentThi;
    private PendingIntent alarmIntentFri;
    private PendingIntent alarmIntentSat;
    private PendingIntent alarmIntentSun;
    private PendingIntent alarmIntentPeriod;
    private AlarmManager alarmMgr;

    /**
     * Header controls toggled by setTopView: the arrow area, the down arrow that opens a sub-list,
     * the up arrow that closes it, and the button that opens TenTimesListActivity.
     */
    private ViewGroup layoutArrowArea;
    private ImageView imgArrowDown;
    private ViewGroup layoutArrowUp;
    private ViewGroup layoutOpen10Times;

    /**
     * Application object, cast in onCreate, that receives the size flag and the playback speed.
     */
    private GlobalApplication globalApplication;
    /**
     * Request code for the permission request at the end of onCreate, matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Requested together. onRequestPermissionsResult looks only at the result for the first entry,
     * and the download click checks WRITE_EXTERNAL_STORAGE on its own.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and it belongs to the first entry of permissions
        // (READ_PHONE_NUMBERS). A denial of that one opens a dialog that links to this app's
        // settings page. A cancelled request, such as one cut off when the activity is recreated,
        // comes with empty arrays and shows nothing.
        if (requestCode == REQUEST_CODE) {
            // A SecurityException raised while building or showing the dialog is caught and
            // dropped, so this callback does not throw it.
            try {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("앱 권한");
                    builder.setMessage("전체 음원을 다운받으시려면 애플리케이션 정보>권한> 에서 모든 권한을 허용해 주세요");
                    // The positive button opens this app's details page in system settings, where
                    // permissions can be granted by hand. The package URI is built from the
                    // running package name.
                    builder.setPositiveButton("권한설정",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                                    startActivity(intent);
                                    dialog.cancel();
                                }
                            });
                    builder.setNegativeButton("취소",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builder.show();
                }
            } catch (SecurityException e) {
            }
        }
    }

    /**
     * Shows the progress overlay. The fragment-opening paths call it just before committing the
     * new fragment. In this file it is hidden again only when a resume dialog is cancelled.
     */
    public void setClickLock() {
        layoutProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay with INVISIBLE, so it keeps its place in the layout.
     */
    public void releaseClickLock() {
        layoutProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets mTitle and the header from the screen value. Example: PLAY_365 gives the 365 title with
     * the down arrow shown and the up arrow gone, and PLAY_365_LIST keeps the title and swaps the
     * arrows. HOME and SETTINGS hide the whole arrow area, and only PLAY_10_TIMES shows
     * layoutOpen10Times.
     */
    public void setTopView(EView view) {

        if (view.equals(EView.HOME)) {
            mTitle = getString(R.string.text_home);
            layoutArrowArea.setVisibility(View.GONE);
            imgArrowDown.setVisibility(View.GONE);
            layoutArrowUp.setVisibility(View.GONE);
            layoutOpen10Times.setVisibility(View.GONE);
        } else if (view.equals(EView.PLAY_10_TIMES)) {
            mTitle = getString(R.string.text_home_1_year);
            layoutArrowArea.setVisibility(View.VISIBLE);
            imgArrowDown.setVisibility(View.VISIBLE);
            layoutArrowUp.setVisibility(View.GONE);
            layoutOpen10Times.setVisibility(View.VISIBLE);
        } else if (view.equals(EView.PLAY_10_TIMES_LIST)) {
            mTitle = getString(R.string.text_home_1_year);
            layoutArrowArea.setVisibility(View.VISIBLE);
            imgArrowDown.setVisibility(View.GONE);
            layoutArrowUp.setVisibility(View.VISIBLE);
            layoutOpen10Times.setVisibility(View.GONE);
        } else if (view.equals(EView.PLAY_365)) {
            mTitle = getString(R.string.text_home_365);
            layoutArrowArea.setVisibility(View.VISIBLE);
            imgArrowDown.setVisibility(View.VISIBLE);
            layoutArrowUp.setVisibility(View.GONE);
            layoutOpen10Times.setVisibility(View.GONE);
        } else if (view.equals(EView.PLAY_365_LIST)) {
            mTitle = getString(R.string.text_home_365);
            layoutArrowArea.setVisibility(View.VISIBLE);
            imgArrowDown.setVisibility(View.GONE);
            layoutArrowUp.setVisibility(View.VISIBLE);
            layoutOpen10Times.setVisibility(View.GONE);
        } else if (view.equals(EView.PLAY_MUSIC)) {
            mTitle = getString(R.string.text_home_music);
            layoutArrowArea.setVisibility(View.VISIBLE);
            imgArrowDown.setVisibility(View.VISIBLE);
            layoutArrowUp.setVisibility(View.GONE);
            layoutOpen10Times.setVisibility(View.GONE);
        } else if (view.equals(EView.PLAY_MUSIC_LIST)) {
            mTitle = getString(R.string.text_home_music);
            layoutArrowArea.setVisibility(View.VISIBLE);
            imgArrowDown.setVisibility(View.GONE);
            layoutArrowUp.setVisibility(View.VISIBLE);
            layoutOpen10Times.setVisibility(View.GONE);
        } else if (view.equals(EView.SETTINGS)) {
            mTitle = getString(R.string.s_menu_setting);
            layoutArrowArea.setVisibility(View.GONE);
            imgArrowDown.setVisibility(View.GONE);
            layoutArrowUp.setVisibility(View.GONE);
            layoutOpen10Times.setVisibility(View.GONE);
        }

        // The music sub-list uses a three-part header with fixed text. Every other screen puts
        // mTitle in the first view and clears the other two, so text from the music list never
        // lingers.
        if (view.equals(EView.PLAY_MUSIC_LIST)) {
            textMainTitle.setText("통");
            textMainTitle2.setText("通");
            textMainTitle3.setText("성경 노래");
        } else {
            textMainTitle.setText(mTitle);
            textMainTitle2.setText("");
            textMainTitle3.setText("");
        }
    }

    /**
     * Returns the total byte size of all files under dir, recursing into subdirectories. A missing
     * path gives 0, and so does a directory whose listFiles() returns null, such as an unreadable
     * one. Example: a folder with a 3-byte file and a subfolder holding a 5-byte file gives 8.
     */
    private static long dirSize(File dir) {

        if (dir.exists()) {
            long result = 0;
            // listFiles() returns null rather than an empty array when the path cannot be listed,
            // hence the check.
            File[] fileList = dir.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    // Recursive call if it's a directory
                    if (fileList[i].isDirectory()) {
                        result += dirSize(fileList[i]);
                    } else {
                        // Sum the file size in bytes
                        result += fileList[i].length();
                    }
                }
            }
            return result; // return the file size
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_main);
        globalApplication = (GlobalApplication) getApplicationContext();


        // Byte sizes of the two candidate music folders. The first path is the app's music
        // directory with the /sdcard/ segment replaced by /sdcard/external_sd/. When the path has
        // no such segment, both File objects name the same folder and the two sums come out equal.
        long size = 0;
        long sizeExternal = 0;
        File fileExternal = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath().replace("/sdcard/", "/sdcard/external_sd/") + "/");  //폴더의 경로입력
        File fileInternal = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/");  //폴더의 경로입력

        // Same top-level walk as dirSize, done inline for each root. A missing folder leaves its
        // sum at 0.
        if (fileExternal.exists()) {
            File[] flist = fileExternal.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    // Recursive call if it's a directory
                    if (flist[i].isDirectory()) {
                        sizeExternal += dirSize(flist[i]);
                    } else {
                        // Sum the file size in bytes
                        sizeExternal += flist[i].length();
                    }
                }
            }
        }

        if (fileInternal.exists()) {
            File[] flist = fileInternal.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    // Recursive call if it's a directory
                    if (flist[i].isDirectory()) {
                        size += dirSize(flist[i]);
                    } else {
                        // Sum the file size in bytes
                        size += flist[i].length();
                    }
                }
            }
        }

        // use the larger of the two folders
        if (sizeExternal > size) {
            size = sizeExternal;
        }

        Log.d("++++", String.valueOf(size));
        // Threshold of 600,000,000 bytes. Example: 700,000,000 bytes in the larger folder stores
        // "10". Exactly 600,000,000 or less stores "11", because the test is strictly greater.
        long gotSize = 600000000;
        if (size > gotSize) {
            // setSize receives a string flag, not the byte count.
            globalApplication.setSize("10");
        } else {
            globalApplication.setSize("11");
        }

        // Stores in the shared static flag on C whether the external SD path exists. Exceptions
        // are only logged, so startup continues.
        try {
            C.IS_EXTERNAL_SD_EXIST = new File(C.EXTERNAL_SD_PATH).exists();
            Log.e("", "C.IS_EXTERNAL_EXIST = " + C.IS_EXTERNAL_SD_EXIST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Alarm rescheduling and the version check are each wrapped, so a failure in one does not
        // stop onCreate. checkNewVersion returns at once because its work runs on a new thread.
        try {
            resetAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            checkNewVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        registerReceiver();

        // These views must be bound before selectItem(0) below. Once the home transaction runs,
        // the back-stack listener calls setTopView, which dereferences them.
        layoutProgress = (ViewGroup) findViewById(R.id.layoutProgress);

        textMainTitle = (TextView) findViewById(R.id.textMainTitle);
        textMainTitle2 = (TextView) findViewById(R.id.textMainTitle2);
        textMainTitle3 = (TextView) findViewById(R.id.textMainTitle3);
        layoutArrowArea = (ViewGroup) findViewById(R.id.layoutArrowArea);
        imgArrowDown = (ImageView) findViewById(R.id.imgArrowDown);
        layoutArrowUp = (ViewGroup) findViewById(R.id.layoutArrowUp);
        layoutOpen10Times = (ViewGroup) findViewById(R.id.layoutOpen10Times);

        // Playback speed is read from the private preferences file, defaulting to "1.4" when never
        // saved, and handed to the application object as a string.
        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        String speed = pref.getString("speed", "1.4");
        globalApplication.setSpeed(speed);

        // A back-stack count of 1 means only the home fragment pushed by selectItem remains, so
        // the header is reset to HOME. The count also reaches 1 when the home transaction first
        // runs, so this sets the initial header too. onResume is called directly because fragments
        // here are stacked with add(), which leaves home underneath without a lifecycle callback
        // when the top one is popped.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = getFragmentManager().getBackStackEntryCount();
                if (count == 1) {
                    setTopView(EView.HOME);
                    if (homeFragment != null) {
                        homeFragment.onResume();
                    }
                }
            }
        });

        // Must be bound before selectItem(0), which closes the drawers.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The toggle only refreshes the options menu on open and close. onPostCreate and
        // onConfigurationChanged keep its indicator in sync.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Pushes the home fragment as the first back-stack entry. onBackPressed and the listener
        // above both treat a count of 1 as home.
        selectItem(0);

        // Asked last, after the UI is built. The answer arrives in onRequestPermissionsResult with
        // REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    /**
     * Fragment on top of content_frame. The arrow handlers in onClick cast it to the play fragment
     * type implied by mTitle, so the two must be kept in step whenever a fragment is pushed.
     */
    private Fragment curFragment = null;
    /**
     * Kept so the back-stack listener can refresh home and downloads can call getFileFromUrl on
     * it. It is set in selectItem.
     */
    private HomeFragment homeFragment = null;

    /**
     * Created while the activity is constructed on the main thread. Runnables posted from the
     * version-check thread therefore run on the UI thread, where dialogs must be shown.
     */
    private Handler mHandler = new Handler() {
    };

    /**
     * Fetches the version document on a new thread, because network access on the main thread
     * throws, and parses it there with readJson. Any failure is only logged, including the 3000 ms
     * timeouts in downloadUrl, so no dialog appears when offline.
     */
    private void checkNewVersion() {

        Log.e("TAG", "checkNewVersion");
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    InputStream stream = downloadUrl("http://version.example/app/version.txt");
                    JsonReader reader = new JsonReader(new InputStreamReader(stream));

                    // used to make serialization of JSON lenient.
                    reader.setLenient(true);

                    // Parsing stays on the background thread. Only the dialog is handed back to
                    // the main thread.
                    readJson(reader);
                    reader.close();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Expects one top-level JSON object. For the versionCode key, it compares the value with the
     * installed versionCode and, when the installed one is lower, posts an update dialog to
     * mHandler. Every other key is skipped. Example: server 12 and installed 11 shows the dialog,
     * while 11 and 11 shows nothing. Malformed input or a non-integer versionCode throws inside
     * the try and is only logged.
     */
    private void readJson(JsonReader reader) {

        try {
            // starts when it finds a opening curly bracket "{"
            reader.beginObject();
            int serverVersionCode = -1;


            while (reader.hasNext()) {

                // Keys are read in document order. A versionCode appearing twice is compared twice
                // and can post two dialogs.
                String id = reader.nextName();

                if (id.equals("versionCode")) {

                    serverVersionCode = reader.nextInt();

                    Log.e("TAG", "versionCode------------------" + serverVersionCode);
                    // Stays -1 if the package lookup fails, and the comparison is then skipped.
                    int versionCode = -1;
                    try {
                        versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                    }
                    if (versionCode != -1) {
                        if (versionCode < serverVersionCode) {
                            // Must go through mHandler because this code runs on the version-check
                            // thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setIconAttribute(android.R.attr.alertDialogIcon)
                                            .setTitle("업데이트")
                                            .setMessage(
                                                    "새로운 버전이 있습니다.\n업데이트 하시겠습니까?")
                                            .setPositiveButton(
                                                    "예",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // Yes opens this app's store listing with
                                                            // ACTION_VIEW. No and cancel only dismiss the
                                                            // dialog.
                                                            Uri uri = Uri.parse("market://details?id=net.norlebex.bible");
                                                            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                                                            startActivity(goMarket);
                                                        }
                                                    })
                                            .setNegativeButton(
                                                    "아니오",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                        }
                                                    })
                                            .setOnCancelListener(
                                                    new DialogInterface.OnCancelListener() {
                                                        @Override
                                                        public void onCancel(
                                                                DialogInterface dialog) {

                                                        }
                                                    })
                                            .create().show();
                                }
                            });
                        }
                    }
                } else { // if other tags are there which we dont need.
                    Log.e("TAG", "versionCode not exist - " + "skipValue");
                    reader.skipValue(); // skip their corresponding values and proceed to next element or object.


                }

            }

            // ends when it finds a closing curly bracket "}"
            reader.endObject();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a GET connection with 3-second connect and read timeouts and returns the response body
     * stream. The caller closes it through the JsonReader after parsing. A 4xx or 5xx status makes
     * getInputStream throw an IOException, which checkNewVersion logs.
     */
    private InputStream downloadUrl(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(3000 /* milliseconds */);
        conn.setConnectTimeout(3000 /* milliseconds */);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
// Starts the query
        conn.connect();
        InputStream stream = conn.getInputStream();

        return stream;

    }

    @Override
    protected void onDestroy() {
        // Unregisters the screen receiver from onCreate before the base class tears down.
        unRegisterReceiver();
        super.onDestroy();
    }

    /**
     * Listens for screen on and off broadcasts. These are delivered only to receivers registered
     * in code, as here.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        // Skipped only if mReceiver has been set to null, since the field is public.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    public ScreenReceiver mReceiver = new ScreenReceiver();

    /**
     * With one entry left, the stack holds only home. Popping it would leave an empty frame, so
     * the activity finishes instead. Otherwise the top fragment is popped, and any exception from
     * the pop is logged rather than raised.
     */
    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count == 1) {
            finish();
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from TenTimesSettingsActivity pushes the ten-times fragment, with false
        // as its constructor flag. Cancelling that activity leaves home showing.
        if (requestCode == REQUEST_SETTING) {
            if (resultCode == RESULT_OK) {
                curFragment = new Play10TimesFragment(false);
                getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single click entry point, dispatched by view id. Entries that open a screen first call
     * onBackPressed when mTitle is not home. That pops only the top fragment, so the new screen is
     * stacked directly above home.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.layoutOpenSlideMenu) {
            mDrawerLayout.openDrawer(Gravity.LEFT);
        } else if (v.getId() == R.id.layoutSlideTitle || v.getId() == R.id.layoutSlideMain) {
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.layoutSlideHome) {
            // Pops the current screen unless already home. setTopView then resets the header even
            // if nothing was popped.
            if (!mTitle.equals(getString(R.string.text_home))) {
                onBackPressed();
            }
            setTopView(EView.HOME);
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.layoutSlide365 ||
                v.getId() == R.id.layout365) {
            // Any saved position other than -1 leads to a dialog. Yes calls play365(true), no
            // calls play365(false), and cancelling calls releaseClickLock.
            int position = PreferenceIO.loadPreferenceInt(this, "SAVE_365_POSITION");
            if (position != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIconAttribute(android.R.attr.alertDialogIcon)
                        .setTitle(R.string.text_home_365)
                        .setMessage(R.string.text_home_play_already)
                        .setPositiveButton("예",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        play365(true);
                                    }
                                })
                        .setNegativeButton("아니오",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        play365(false);
                                    }
                                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        releaseClickLock();
                    }
                }).create().show();
            } else {
                // No saved position, so the 365 screen opens straight away with false.
                play365(false);
            }
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.layoutSlide1Year10Time ||
                v.getId() == R.id.layout1Year) {
            // Pops to home before anything else. When IS_10_TIME_SETTED is false, it opens
            // TenTimesSettingsActivity for a result. Otherwise it offers to resume, as the 365
            // branch does, using SAVE_TEN_TIME_POSITION.
            if (!mTitle.equals(getString(R.string.text_home))) {
                onBackPressed();
            }
            boolean isTenTimeSetted = PreferenceIO.loadPreferenceBoolean(this, "IS_10_TIME_SETTED");
            if (!isTenTimeSetted) {
                Intent intent = new Intent(this, TenTimesSettingsActivity.class);
                startActivityForResult(intent, REQUEST_SETTING);
            } else {
                int position = PreferenceIO.loadPreferenceInt(this, "SAVE_TEN_TIME_POSITION");
                if (position != -1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setIconAttribute(android.R.attr.alertDialogIcon)
                            .setTitle(R.string.text_home_1_year)
                            .setMessage(R.string.text_home_play_already)
                            .setPositiveButton("예",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            startTenTimes(true);
                                        }
                                    })
                            .setNegativeButton("아니오",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            startTenTimes(false);
                                        }
                                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            releaseClickLock();
                        }
                    }).create().show();
                } else {
                    // No saved position, so the ten-times screen opens directly with false.
                    startTenTimes(false);
                }
            }
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.layoutSlideMusic ||
                v.getId() == R.id.layoutMusic) {
            // The pop and push run 250 ms later in a posted runnable, while the drawer close below
            // starts immediately. From the drawer or home entry, the music screen always opens
            // with C.Music.KOREAN.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!mTitle.equals(getString(R.string.text_home))) {
                        onBackPressed();
                    }
                    setClickLock();
                    curFragment = new PlayMusicFragment(C.Music.KOREAN);
                    getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
                }
            }, DELAY);
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.layoutSlideSetting) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!mTitle.equals(getString(R.string.text_home))) {
                        onBackPressed();
                    }
                    // Settings is pushed like any other screen. Its back-stack entry is popped by
                    // the next drawer choice or by back.
                    curFragment = new SettingsFragment();
                    getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
                }
            }, DELAY);
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.imgArrowDown) {
            if (mTitle.equals(getString(R.string.text_home_music))) {
                setTopView(EView.PLAY_MUSIC_LIST);
                ((PlayMusicFragment) curFragment).showSubList();
            } else if (mTitle.equals(getString(R.string.text_home_1_year))) {
                setTopView(EView.PLAY_10_TIMES_LIST);
                ((Play10TimesFragment) curFragment).showSubList();
            } else if (mTitle.equals(getString(R.string.text_home_365))) {
                setTopView(EView.PLAY_365_LIST);
                ((Play365Fragment) curFragment).showSubList();
            }
        } else if (v.getId() == R.id.layoutArrowUp) {
            // Reverse of the down arrow: restores the base EView and hides the fragment's
            // sub-list.
            if (mTitle.equals(getString(R.string.text_home_music))) {
                setTopView(EView.PLAY_MUSIC);
                ((PlayMusicFragment) curFragment).hideSubList();
            } else if (mTitle.equals(getString(R.string.text_home_1_year))) {
                setTopView(EView.PLAY_10_TIMES);
                ((Play10TimesFragment) curFragment).hideSubList();
            } else if (mTitle.equals(getString(R.string.text_home_365))) {
                setTopView(EView.PLAY_365);
                ((Play365Fragment) curFragment).hideSubList();
            }
        } else if (v.getId() == R.id.layoutOpen10Times) {
            // Acts only on the ten-times screen. setTopView shows the button only there, and the
            // title check covers calls made in any other state.
            if (mTitle.equals(getString(R.string.text_home_1_year))) {
                startActivity(new Intent(this, TenTimesListActivity.class));
            }
        } else if (v.getId() == R.id.btnMusicStartInst) {
            // These three buttons push a music fragment without popping first and without the
            // delay. They differ only in the C.Music value.
            setClickLock();
            curFragment = new PlayMusicFragment(C.Music.INST);
            getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.btnMusicStartKorean) {
            setClickLock();
            curFragment = new PlayMusicFragment(C.Music.KOREAN);
            getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.btnMusicStartEnglish) {
            setClickLock();
            curFragment = new PlayMusicFragment(C.Music.ENGLISH);
            getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
            mDrawerLayout.closeDrawers();
        } else if (v.getId() == R.id.layoutDownTitle) {
            // Downloads need the storage permission. Without it a toast is shown and nothing else
            // happens, since this file requests permissions only at startup.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "권한 승인이 필요합니다", Toast.LENGTH_LONG).show();
                return;
            }

            // When a previous download is recorded, the user must confirm before
            // DownloadAndCheckNetwork runs again. Cancel does nothing.
            boolean bDownloaded = PreferenceIO.loadPreferenceBoolean(this, "DOWNLOADED");
            if (bDownloaded) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIconAttribute(android.R.attr.alertDialogIcon)
                        .setTitle(R.string.text_home_down).setMessage(R.string.text_home_down_already)
                        .setPositiveButton("계속",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadAndCheckNetwork();
                                    }
                                })
                        .setNegativeButton("취소",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                }).create().show();
            } else {
                DownloadAndCheckNetwork();
            }
        } else if (v.getId() == R.id.layoutAlarmTitle) {
            startActivity(new Intent(this, AlarmActivity.class));
        } else if (v.getId() == R.id.layout1YearResetTitle) {
            // On confirmation every ten-times preference is reset. Positions and counters become
            // -1, start and end dates become empty strings, and the per-day and per-number entries
            // return to their UNSTART status. Cancel leaves everything unchanged.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(R.string.text_settings_1_year_title)
                    .setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    PreferenceIO.savePreferenceInt(MainActivity.this, "SAVE_TEN_TIME_POSITION", -1);
                                    PreferenceIO.savePreferenceInt(MainActivity.this, "SAVE_TEN_TIME_IDX", -1);
                                    PreferenceIO.savePreferenceBoolean(MainActivity.this, "IS_10_TIME_SETTED", false);
                                    PreferenceIO.savePreferenceInt(MainActivity.this, "TEN_TIME_START_NUM", -1);
                                    PreferenceIO.savePreferenceInt(MainActivity.this, "TEN_TIME_START_DAY", -1);
                                    PreferenceIO.savePreferenceInt(MainActivity.this, "TEN_TIME_DAY", -1);
                                    PreferenceIO.savePreferenceInt(MainActivity.this, "TEN_TIME_NUM", -1);

                                    PreferenceIO.savePreferenceString(MainActivity.this, "TEN_TIME_START_DATE", "");
                                    PreferenceIO.savePreferenceString(MainActivity.this, "TEN_TIME_END_DATE", "");

                                    // Per-day keys are prefixed with a 1-based index, giving names
                                    // from 1TEN_TIME_DAY_START_DATE up to
                                    // 36TEN_TIME_DAY_START_DATE.
                                    for (int i = 0; i < 36; ++i) {
                                        PreferenceIO.savePreferenceString(MainActivity.this, (i + 1) + "TEN_TIME_DAY_START_DATE", "");
                                        PreferenceIO.savePreferenceString(MainActivity.this, (i + 1) + "TEN_TIME_DAY_END_DATE", "");
                                        PreferenceIO.savePreferenceInt(MainActivity.this, (i + 1) + "TEN_TIME_DAY_STATUS", C.pref.TEN_TIME_DAY_STATUS_UNSTART);
                                    }
                                    // Same scheme for the ten per-number entries, from
                                    // 1TEN_TIME_NUM_START_DATE to 10TEN_TIME_NUM_START_DATE.
                                    for (int i = 0; i < 10; ++i) {
                                        PreferenceIO.savePreferenceString(MainActivity.this, (i + 1) + "TEN_TIME_NUM_START_DATE", "");
                                        PreferenceIO.savePreferenceString(MainActivity.this, (i + 1) + "TEN_TIME_NUM_END_DATE", "");
                                        PreferenceIO.savePreferenceInt(MainActivity.this, (i + 1) + "TEN_TIME_NUM_STATUS", C.pref.TEN_TIME_NUM_STATUS_UNSTART);
                                    }
                                    Toast.makeText(MainActivity.this, getString(R.string.text_settings_1_year_result), Toast.LENGTH_LONG).show();
                                }
                            })
                    .setNegativeButton("취소",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).create().show();
        } else if (v.getId() == R.id.layoutFriendTitle) {
            makeChooser();
        } else if (v.getId() == R.id.layoutHelpTitle) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (v.getId() == R.id.banner_1) {
            // Opens an external web page with ACTION_VIEW. Whichever installed app handles the URI
            // shows it.
            Uri uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Waits DELAY, locks clicks, pops to home if needed and pushes a 365 fragment built with the
     * given flag. The pop happens inside the runnable, so it reads mTitle as it stands 250 ms
     * after the click.
     */
    private void play365(boolean bCheckFirst) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setClickLock();
                if (!mTitle.equals(getString(R.string.text_home))) {
                    onBackPressed();
                }
                curFragment = new Play365Fragment(bCheckFirst);
                getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
            }
        }, DELAY);
    }

    /**
     * Like play365, but without a pop. Its caller in onClick has already called onBackPressed
     * before showing the resume dialog.
     */
    private void startTenTimes(final boolean bCheckFirst) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setClickLock();
                curFragment = new Play10TimesFragment(bCheckFirst);
                getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
            }
        }, DELAY);
    }

    /**
     * Chooses how to download by network type. Mobile data is checked first, so the data-usage
     * warning appears even when Wi-Fi is also connected. Wi-Fi alone starts the download at once,
     * and no connection shows a toast. The download is delegated to homeFragment, which onCreate
     * sets through selectItem.
     */
    private void DownloadAndCheckNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobile != null && mobile.isConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(R.string.text_home_down).setMessage(R.string.text_home_down_3g_warn)
                    .setPositiveButton("계속",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    homeFragment.getFileFromUrl();
                                }
                            })
                    .setNegativeButton("취소",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).create().show();
        } else if (wifi != null && wifi.isConnected()) {
            homeFragment.getFileFromUrl();
        } else {
            Toast.makeText(this, getString(R.string.text_home_down_check_network), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a share chooser for the invite message. The main list comes from an SMS intent, and
     * one messaging app, if installed, is offered as an extra initial target.
     */
    private void makeChooser() {
        ArrayList<Intent> targets = new ArrayList<>();

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_settings_friend_message));

        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(
                sendIntent, 0);

        // Each activity that accepts plain-text ACTION_SEND becomes a package-bound intent, but
        // only the one whose package name matches is kept. The null checks skip incomplete
        // entries.
        for (ResolveInfo resolveInfo : resInfo) {
            if (resolveInfo != null) {
                if (resolveInfo.activityInfo != null) {
                    if (resolveInfo.activityInfo.packageName != null) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_settings_friend_message));
                        i.setPackage(packageName);
                        if (packageName.equals("com.kakao.talk")) {
                            targets.add(i);
                        }
                    }
                }
            }
        }

        // The message goes in the sms_body extra of an ACTION_SENDTO intent with the smsto scheme,
        // which SMS apps handle.
        Uri sms_uri = Uri.fromParts("smsto", "", null);
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        sms_intent.addCategory(Intent.CATEGORY_DEFAULT);
        sms_intent.putExtra("sms_body",
                getString(R.string.text_settings_friend_message));

        try {
            // The chooser is made from the SMS intent, which any phone can take, so it opens
            // with or without KakaoTalk.
            Intent chooserIntent = Intent.createChooser(sms_intent, "");

            // The chooser's main list comes from the SMS intent, and the KakaoTalk intent, when
            // installed, is added through EXTRA_INITIAL_INTENTS.
            chooserIntent.putExtra(Intent.EXTRA_INTENT, sms_intent);

            // The title extra is set after createChooser and replaces the title passed there.
            chooserIntent.putExtra(Intent.EXTRA_TITLE,
                    getString(R.string.text_settings_friend_title));
            // An empty target list, when the package is absent, leaves only the SMS choices.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));

            // 생성된 Chooser Intent를 시작한다.
            startActivity(chooserIntent);

        } catch (Exception e) {
            // A missing handler or any other failure to start the chooser is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Menu items come from R.menu.main. The drawer toggle's invalidateOptionsMenu calls make
        // the menu rebuild on open and close.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates the home fragment and records it in both homeFragment and curFragment. It passes
     * position under the HomeFragment key and pushes the fragment as a back-stack entry. It is
     * called once, from onCreate with 0. A second call would stack another home fragment and
     * replace the homeFragment reference.
     */
    private void selectItem(int position) {
        homeFragment = new HomeFragment();
        curFragment = homeFragment;
        Bundle args = new Bundle();
        args.putInt("HomeFragment", position);
        curFragment.setArguments(args);

        getFragmentManager().beginTransaction().add(R.id.content_frame, curFragment).addToBackStack(null).commit();
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.e("", "onPostCreate");
        // Syncs the drawer indicator with the drawer's open state after the activity's state is
        // restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("", "onConfigurationChanged");
        // Forwards configuration changes so the toggle can reload its resources.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Reschedules all reminder alarms only while ALARM_UPDATE_JUST_ONCE is false. After the first
     * run stores true, later calls return at once. The PendingIntents are rebuilt first because
     * cancelAlarm and setAlarm both read the fields. Cancelling with matching intents clears any
     * earlier registration before new ones are set.
     */
    public void resetAlarm() {

        boolean bool = PreferenceIO.loadPreferenceBoolean(this, "ALARM_UPDATE_JUST_ONCE");
        Log.e("", "resetAlarm bool = " + bool);
        if (bool)
            return;

        alarmMgr = (AlarmManager) MainActivity.this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);

        // All eight share one explicit intent to AlarmReceiver. Request codes 0 to 7 make them
        // separate PendingIntents, so each day and the period alarm can be set and cancelled on
        // its own.
        alarmIntentMon = PendingIntent.getBroadcast(MainActivity.this, 0, intent, 0);
        alarmIntentTue = PendingIntent.getBroadcast(MainActivity.this, 1, intent, 0);
        alarmIntentWed = PendingIntent.getBroadcast(MainActivity.this, 2, intent, 0);
        alarmIntentThi = PendingIntent.getBroadcast(MainActivity.this, 3, intent, 0);
        alarmIntentFri = PendingIntent.getBroadcast(MainActivity.this, 4, intent, 0);
        alarmIntentSat = PendingIntent.getBroadcast(MainActivity.this, 5, intent, 0);
        alarmIntentSun = PendingIntent.getBroadcast(MainActivity.this, 6, intent, 0);
        alarmIntentPeriod = PendingIntent.getBroadcast(MainActivity.this, 7, intent, 0);

        try {
            cancelAlarm();
            setAlarm(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // Saved even when scheduling threw, because that exception is caught above, so this method
        // does not run its scheduling again.
        PreferenceIO.savePreferenceBoolean(this, "ALARM_UPDATE_JUST_ONCE", true);
    }

    /**
     * cancel alarms
     */
    private void cancelAlarm() {
        Log.e("", "cancelAlarm");
        // Does nothing if resetAlarm has not set alarmMgr. Otherwise it cancels all eight.
        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntentMon);
            alarmMgr.cancel(alarmIntentTue);
            alarmMgr.cancel(alarmIntentWed);
            alarmMgr.cancel(alarmIntentThi);
            alarmMgr.cancel(alarmIntentFri);
            alarmMgr.cancel(alarmIntentSat);
            alarmMgr.cancel(alarmIntentSun);
            alarmMgr.cancel(alarmIntentPeriod);
        }
    }


    /**
     * set alarm
     */
    private void setAlarm(Context context) {
        // Sets one weekly repeating RTC_WAKEUP alarm per enabled weekday at the stored time, then
        // one 18- or 36-day repeating alarm counted from the ten-times start date. Each weekday
        // block adds (target day minus today) mod 7 days to today at the alarm time, then adds 7
        // days if that moment is not after now.
        Log.e("", "setAlarm");
        boolean isPM = PreferenceIO.loadPreferenceBoolean(context, "ALARM_AMPM");

        // The stored hour is in 12-hour form, 12 counting as 0, and 12 is added when ALARM_AMPM is
        // true to get HOUR_OF_DAY.
        int hour = PreferenceIO.loadPreferenceInt(context, "ALARM_HOUR") % 12;
        // Example: stored hour 12 with ALARM_AMPM true becomes 0 + 12 = 12, noon. Stored 12 with
        // false stays 0, midnight, and stored 7 with true becomes 19.
        if (isPM)
            hour = hour + 12;

        int minute = PreferenceIO.loadPreferenceInt(context, "ALARM_MIN");


        Calendar curTime;
        Calendar calendarTarget = Calendar.getInstance();
        calendarTarget.setTimeInMillis(System.currentTimeMillis());
        calendarTarget.set(Calendar.HOUR_OF_DAY, hour);
        calendarTarget.set(Calendar.MINUTE, minute);
        calendarTarget.set(Calendar.SECOND, 0);

        // Monday offsets: Sunday adds 1, Tuesday 6 and Saturday 2. Example: on Wednesday at 10:00
        // with an 08:00 alarm, 5 days are added. On Monday after 08:00 the offset is 0 and the
        // loop below adds 7, so the first alarm falls on the next Monday.
        if (PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_MON")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            int currDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (currDay == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else if (currDay == Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else if (currDay == Calendar.TUESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 6);
            } else if (currDay == Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 5);
            } else if (currDay == Calendar.THURSDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 4);
            } else if (currDay == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            } else if (currDay == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            }

            // Moves a first trigger that is not strictly after now forward by a week. The offset
            // never exceeds 6 and is positive unless today is the target day, so this runs at most
            // once.
            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }

            Log.d("", "MON alarm setted time = " + calendar.getTime());
            // Repeats every 7 days from the first trigger. The Monday PendingIntent identifies
            // this alarm, so a later set or cancel with it replaces or removes this one only.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7,
                    alarmIntentMon);
        }
        // Same as Monday with offsets shifted one day: Monday adds 1, Tuesday 0, Wednesday 6 and
        // Saturday 3.
        if (PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_TUE")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            int currDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (currDay == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            } else if (currDay == Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else if (currDay == Calendar.TUESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else if (currDay == Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 6);
            } else if (currDay == Calendar.THURSDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 5);
            } else if (currDay == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 4);
            } else if (currDay == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            }

            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }

            Log.d("", "TUE alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7,
                    alarmIntentTue);
        }

        // Wednesday offsets: Sunday adds 3, Tuesday 1, Wednesday 0 and Thursday 6.
        if (PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_WED")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            int currDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (currDay == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            } else if (currDay == Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            } else if (currDay == Calendar.TUESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else if (currDay == Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else if (currDay == Calendar.THURSDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 6);
            } else if (currDay == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 5);
            } else if (currDay == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 4);
            }

            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }

            Log.d("", "WED alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7,
                    alarmIntentWed);
        }

        // Thursday is stored under ALARM_DAY_THI. Offsets: Sunday adds 4, Wednesday 1, Thursday 0
        // and Friday 6.
        if (PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_THI")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            int currDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (currDay == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 4);
            } else if (currDay == Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            } else if (currDay == Calendar.TUESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            } else if (currDay == Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else if (currDay == Calendar.THURSDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else if (currDay == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 6);
            } else if (currDay == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 5);
            }
            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }

            Log.d("", "THI alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7,
                    alarmIntentThi);
        }

        // Friday offsets: Sunday adds 5, Thursday 1, Friday 0 and Saturday 6.
        if (PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_FRI")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            int currDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (currDay == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 5);
            } else if (currDay == Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 4);
            } else if (currDay == Calendar.TUESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            } else if (currDay == Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            } else if (currDay == Calendar.THURSDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else if (currDay == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else if (currDay == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 6);
            }

            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }

            Log.d("", "FRI alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7,
                    alarmIntentFri);
        }

        // Saturday offsets: Sunday adds 6, Friday 1 and Saturday 0.
        if (PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_SAT")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            int currDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (currDay == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 6);
            } else if (currDay == Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 5);
            } else if (currDay == Calendar.TUESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 4);
            } else if (currDay == Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            } else if (currDay == Calendar.THURSDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            } else if (currDay == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } else if (currDay == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            }
            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }

            Log.d("", "SAT alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7,
                    alarmIntentSat);
        }

        // Sunday offsets: Sunday adds 0, Monday 6 and Saturday 1.
        if (PreferenceIO.loadPreferenceBoolean(context, "ALARM_DAY_SUN")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            int currDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (currDay == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else if (currDay == Calendar.MONDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 6);
            } else if (currDay == Calendar.TUESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 5);
            } else if (currDay == Calendar.WEDNESDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 4);
            } else if (currDay == Calendar.THURSDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 3);
            } else if (currDay == Calendar.FRIDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 2);
            } else if (currDay == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }

            Log.d("", "SUN alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7,
                    alarmIntentSun);
        }

        // The period alarm needs the ten-times start date. With none stored, setAlarm ends after
        // the weekday alarms.
        String tenTimeStartDate = PreferenceIO.loadPreferenceString(context, "TEN_TIME_START_DATE");
        if (tenTimeStartDate == null || tenTimeStartDate.equals(""))
            return;

        // The date string is read by position: a two-digit year at 0-1 prefixed with "20", the
        // month at 3-4 and the day at 6-7. Characters 2 and 5 are not read. A shorter string
        // throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException, and
        // resetAlarm catches both.
        int tenTimeStartYear = Integer.parseInt(("20" + tenTimeStartDate.substring(0, 2)));
        int tenTimeStartMon = Integer.parseInt((tenTimeStartDate.substring(3, 5)));
        int tenTimeStartDay = Integer.parseInt((tenTimeStartDate.substring(6, 8)));
        Log.e("", "tenTimeStartYear = " + tenTimeStartYear);
        Log.e("", "tenTimeStartMon = " + tenTimeStartMon);
        Log.e("", "tenTimeStartDay = " + tenTimeStartDay);


        // ALARM_PERIOD chooses the period alarm. "0" and any value other than "18" or "36" set
        // none, and null is treated like an unknown value.
        String period = PreferenceIO.loadPreferenceString(context, "ALARM_PERIOD");
        if (period == null)
            period = "";

        if (period.equals("0")) {

        } else if (period.equals("18")) {
            // The first trigger starts on the start date at the alarm time and advances in 18-day
            // steps until it is after now. Example: a start 40 days ago steps to 18, 36 and then
            // 54 days, so the first alarm comes 14 days ahead and later ones follow every 18 days.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.YEAR, tenTimeStartYear);
            // Calendar months are 0-based, hence the -1.
            calendar.set(Calendar.MONTH, tenTimeStartMon - 1);
            calendar.set(Calendar.DATE, tenTimeStartDay);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 18);
            }

            Log.d("", "18 alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 18,
                    alarmIntentPeriod);
        } else if (period.equals("36")) {
            // Same as the 18-day case, with 36-day steps and interval. Both cases use
            // alarmIntentPeriod, so at most one period alarm is registered at a time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.YEAR, tenTimeStartYear);
            calendar.set(Calendar.MONTH, tenTimeStartMon - 1);
            calendar.set(Calendar.DATE, tenTimeStartDay);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            curTime = Calendar.getInstance();
            curTime.setTimeInMillis(System.currentTimeMillis());


            while (calendar.compareTo(curTime) <= 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 36);
            }

            Log.d("", "36 alarm setted time = " + calendar.getTime());
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 36,
                    alarmIntentPeriod);
        }
    }
}
