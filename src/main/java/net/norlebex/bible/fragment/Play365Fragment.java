/*
 * Plays a sequence of 365 daily audio files, indexed 0 to 364, and resumes at the saved day and,
 * on first open, the saved position. onCreateView restores the day and wires the controls, then
 * posts a delayed message whose handler builds the list and calls prepareMediaPlayer. Once the
 * player is prepared, it applies the speed, saves progress, starts playing and schedules a
 * one-second timer whose ticks go through mHandler to refresh the time and seek bar. A finished
 * file moves to the next day, and the last day ends the series. A ringing call or a loss of audio
 * focus pauses playback and sets bInteruptPaused so that a later focus gain resumes it; onDestroy
 * saves or clears progress and releases the player.
 */
package net.norlebex.bible.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.norlebex.bible.GlobalApplication;
import net.norlebex.bible.MainActivity;
import net.norlebex.bible.R;
import net.norlebex.bible.adapter.PlayList365Adapter;
import net.norlebex.bible.config.C;
import net.norlebex.bible.util.PreferenceIO;
import net.norlebex.bible.util.Utils;

public class Play365Fragment extends Fragment {
    public static final String TAG = "Play365Fragment";

    /**
     * Message codes for mHandler: a timer tick, the delayed list setup, and the delayed release of
     * MainActivity's click lock.
     */
    private static final int MESSAGE_DURATION              = 0;
    private static final int MESSAGE_INIT_LIST_ADAPTER     = 1;
    private static final int MESSAGE_RELEASE_CLICK_LOCK    = 2;

    private TextView textPlayInfo1_1;
    private TextView textPlayInfo2_1;
    private TextView textPlayInfo3_2;
    private ImageView btnPlaySound;
    private ImageView btnPlayFR;
    private ImageView btnPlayPlay;
    private ImageView btnPlayFF;
    private ImageView btnPlaySpeed;
    private ViewGroup layoutList365;
    private TextView textPlayCurTimeMusic;
    private TextView  textPlayDurationMusic;
    private SeekBar   seekBarMusic;
    private ListView  list365Music;
    private PlayList365Adapter mAdapter;
    /**
     * Index into C.obj365 for the day on screen; the FR and FF bounds keep it between 0 and 364.
     */
    private int listIdx = 0;

    private MediaPlayer mMediaPlayer;
    AudioManager am;
    TelephonyManager mgr;
    /**
     * Set only when a call or focus loss paused playback, so a focus gain resumes that pause and
     * leaves a pause made by the user alone.
     */
    boolean bInteruptPaused = false;

    /**
     * Only the ringing state acts, and it only pauses; nothing here resumes when the call ends,
     * and the focus-gain path is what restarts playback.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if(state == TelephonyManager.CALL_STATE_RINGING) {
                if(mMediaPlayer != null) {
                    if(mMediaPlayer.isPlaying()) {
                        bInteruptPaused = true;
                        mMediaPlayer.pause();
                        btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private void setIncommingCall() {
        mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    private void removeIncommingCall() {
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Scrolls the list to the current day, then fades the panel in while sliding it down from 100
     * px above over 500 ms.
     */
    public void showSubList() {
        if(listIdx != -1) list365Music.setSelection(listIdx);
        layoutList365.setVisibility(View.VISIBLE);
        layoutList365.setAlpha(0.0f);
        layoutList365.setTranslationY(-100.0f);
        layoutList365.animate().alpha(1.0f).setDuration(500).translationY(0.0f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }
    /**
     * Reverses showSubList's animation, and marks the panel GONE whether the animation ends or is
     * cancelled, so it does not stay visible but transparent.
     */
    public void hideSubList() {
        layoutList365.animate().alpha(0.0f).setDuration(500).translationY(-100.0f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutList365.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        layoutList365.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    /**
     * Picks the action by comparing the clicked view with each button field.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == btnPlaySound) {
                // ADJUST_SAME with FLAG_SHOW_UI leaves the music volume as it is and only shows
                // the system volume panel.
                AudioManager am    = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            } else if(v == btnPlayFR) {
                // Steps back one day and does nothing on day 0. The player is reset before
                // prepareMediaPlayer because setDataSource needs an idle player.
                if(listIdx >= 1) {
                    listIdx--;
                    setViewData();
                    mMediaPlayer.reset();
                    prepareMediaPlayer();
                    mAdapter.setListIdx(listIdx);
                }
            } else if(v == btnPlayPlay) {
                // Toggles playback. Starting also requests audio focus so the focus listener can
                // later pause and resume it.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
                } else {
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        mMediaPlayer.start();
                        btnPlayPlay.setBackgroundResource(R.drawable.icon_play_stop);
                    }
                }
            } else if(v == btnPlayFF) {
                playFF();
            } else if(v == btnPlaySpeed) {
                // Steps to the next of the six speeds, 2.0 wrapping to 1.0, and saves it where
                // MainActivity reads it at start. A playing file takes it at once.
                String[] speeds = {"1.0", "1.2", "1.4", "1.6", "1.8", "2.0"};
                int[] images = {R.drawable.speed1, R.drawable.speed2, R.drawable.speed3, R.drawable.speed4, R.drawable.speed5, R.drawable.speed6};
                // An unknown saved speed gives indexOf -1, so it moves to index 0, which is "1.0".
                // For example "1.4" at index 2 becomes "1.6", and "2.0" at index 5 wraps to (5 +
                // 1) % 6 = 0.
                int i = (java.util.Arrays.asList(speeds).indexOf(globalApplication.getSpeed()) + 1) % speeds.length;
                globalApplication.setSpeed(speeds[i]);
                getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("speed", speeds[i]).commit();
                btnPlaySpeed.setBackgroundResource(images[i]);
                // PlaybackParams needs API 23, and the speed is only changed here while playing; a
                // paused or new file picks it up in onPrepared.
                if (Build.VERSION.SDK_INT >= 23 && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    // Dividing by 1.4 matches onPrepared, so "1.4" plays at the file's own rate
                    // and "1.0" plays at about 0.714.
                    mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat(speeds[i]) / 1.4f));
                }
            }

        }
    };

    /**
     * Only a full focus gain and a permanent focus loss are acted on; other focus changes leave
     * playback as it is.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if(mMediaPlayer != null) {
                    // Resumes only a pause that this class caused through a ring or a focus loss,
                    // then clears the flag so the resume happens once.
                    if(!mMediaPlayer.isPlaying() && bInteruptPaused == true) {
                        bInteruptPaused = false;
                        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        mMediaPlayer.start();
                        btnPlayPlay.setBackgroundResource(R.drawable.icon_play_stop);
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                try {
                    // Focus is given up before pausing, so getting it back needs a new request,
                    // which the play button or onPrepared makes.
                    am.abandonAudioFocus(afChangeListener);
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            bInteruptPaused = true;
                            mMediaPlayer.pause();
                            btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Brings timer ticks from the Timer thread onto the thread that created this handler, where
     * the views are updated. It also runs the delayed list setup and the click-lock release.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A tick queued after onDestroy released the player is dropped.
            if(msg.what == MESSAGE_DURATION && mMediaPlayer != null) {
                textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
                // Shows progress as a percentage; for example position 30000 ms of 120000 ms gives
                // 30000 * 100 / 120000 = 25.
                seekBarMusic.setProgress(mMediaPlayer.getCurrentPosition() * 100 / mMediaPlayer.getDuration());
            } else if(msg.what == MESSAGE_INIT_LIST_ADAPTER) {
                initListAdapter();
            } else if(msg.what == MESSAGE_RELEASE_CLICK_LOCK) {
                ((MainActivity)getActivity()).releaseClickLock();
            }
        }
    };
    /**
     * Both the timer and the task are replaced in initTimer, because a cancelled Timer cannot
     * schedule again and a TimerTask can be scheduled only once.
     */
    private Timer timer = new Timer(TAG, false);
    private TimerTask tt = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MESSAGE_DURATION);
        }
    };

    private GlobalApplication globalApplication;
    boolean bFirstCheck = false;
    boolean bComplete   = false;

    /**
     * No-argument constructor for the framework; it leaves bFirstCheck false, so playback starts
     * from the beginning of the saved day.
     */
    public Play365Fragment() {
    }

    /**
     * When b is true, the first prepared file seeks to the position saved in SAVE_365_POSITION.
     */
    @SuppressLint("ValidFragment")
    public Play365Fragment(boolean b) {
        bFirstCheck = b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainActivity handles a rotation itself and saves no fragment state, so a rotation keeps
        // this view and player as they are and any other recreation goes back to home.
        setRetainInstance(true);

        // Listens for ringing for as long as the fragment lives; onDestroy removes the listener.
        setIncommingCall();

        globalApplication = (GlobalApplication)getActivity().getApplicationContext();

        ((MainActivity)getActivity()).setTopView(MainActivity.EView.PLAY_365);

        View rootView = inflater.inflate(R.layout.fragment_365_play, container, false);

        // A negative saved day, such as the -1 written on completion, starts again from day 0.
        listIdx = PreferenceIO.loadPreferenceInt(getActivity(), "PROGRESS_365");
        if(listIdx < 0) listIdx = 0;

        textPlayInfo1_1 = (TextView)rootView.findViewById(R.id.textPlayInfo1_1);
        textPlayInfo2_1 = (TextView)rootView.findViewById(R.id.textPlayInfo2_1);
        textPlayInfo3_2 = (TextView)rootView.findViewById(R.id.textPlayInfo3_2);

        btnPlaySound = (ImageView)rootView.findViewById(R.id.btnPlaySound);
        btnPlaySound.setOnClickListener(mClickListener);

        btnPlayFR = (ImageView)rootView.findViewById(R.id.btnPlayFR);
        btnPlayFR.setOnClickListener(mClickListener);

        btnPlayPlay = (ImageView)rootView.findViewById(R.id.btnPlayPlay);
        btnPlayPlay.setOnClickListener(mClickListener);

        btnPlayFF = (ImageView)rootView.findViewById(R.id.btnPlayFF);
        btnPlayFF.setOnClickListener(mClickListener);

        btnPlaySpeed = (ImageView)rootView.findViewById(R.id.btnPlaySpeed);
        btnPlaySpeed.setOnClickListener(mClickListener);

        // Shows the icon for the saved speed; a value not in the list keeps the layout's default
        // image.
        if(globalApplication.getSpeed().equals("1.0")) btnPlaySpeed.setBackgroundResource(R.drawable.speed1);
        else if(globalApplication.getSpeed().equals("1.2")) btnPlaySpeed.setBackgroundResource(R.drawable.speed2);
        else if(globalApplication.getSpeed().equals("1.4")) btnPlaySpeed.setBackgroundResource(R.drawable.speed3);
        else if(globalApplication.getSpeed().equals("1.6")) btnPlaySpeed.setBackgroundResource(R.drawable.speed4);
        else if(globalApplication.getSpeed().equals("1.8")) btnPlaySpeed.setBackgroundResource(R.drawable.speed5);
        else if(globalApplication.getSpeed().equals("2.0")) btnPlaySpeed.setBackgroundResource(R.drawable.speed6);

        setViewData();

        layoutList365 = (ViewGroup)rootView.findViewById(R.id.layoutList365);

        textPlayCurTimeMusic = (TextView)rootView.findViewById(R.id.textPlayCurTimeMusic);
        textPlayDurationMusic = (TextView)rootView.findViewById(R.id.textPlayDurationMusic);
        seekBarMusic = (SeekBar)rootView.findViewById(R.id.seekBarMusic);
        // Only releasing the thumb acts, and only while playing; dragging while paused moves the
        // bar, and the next tick puts it back.
        seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void   onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch (SeekBar seekBar) {
                if(mMediaPlayer != null) {
                    if(mMediaPlayer.isPlaying()) {
                        // The time text shows the position from before the seek, and the next
                        // one-second tick corrects it.
                        textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
                        // Converts the percentage back to milliseconds; for example progress 25 of
                        // a 120000 ms file seeks to 30000.
                        mMediaPlayer.seekTo(mMediaPlayer.getDuration() * seekBar.getProgress() / 100);
                    }
                }
            }
        });
        list365Music = (ListView)rootView.findViewById(R.id.list365Play);
        // The list and the first playback are set up 100 ms later through mHandler, not during
        // view creation.
        mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_LIST_ADAPTER, 100);

        // Must be set before initListAdapter runs, because onPrepared and the play button use it.
        am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        return rootView;
    }

    /**
     * Pads the day to three digits for display, e.g. "7" becomes "007" and "42" becomes "042";
     * longer values are shown unchanged.
     */
    private void setViewData() {
        String phase = C.obj365[listIdx].getDay();
        if(phase.length() == 1) phase = "00"+phase;
        else if(phase.length() == 2) phase = "0"+phase;

        textPlayInfo1_1.setText(phase);
        textPlayInfo2_1.setText(C.obj365[listIdx].getName());
        textPlayInfo3_2.setText(C.obj365[listIdx].getPhase());
    }

    /**
     * Builds the day list around the current index and starts the first playback; it runs once
     * from the delayed MESSAGE_INIT_LIST_ADAPTER.
     */
    private void initListAdapter() {
        mAdapter = new PlayList365Adapter(getActivity(), listIdx);
        list365Music.setAdapter(mAdapter);
        list365Music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A tap only switches days once a player exists, because the player is reset and
                // loaded again with the new day.
                if(mMediaPlayer != null) {
                    listIdx = pos;

                    setViewData();

                    mMediaPlayer.reset();
                    prepareMediaPlayer();

                    mAdapter.setListIdx(listIdx);
                }
            }
        });
        // The click lock is released 200 ms later through the handler; onDestroy removes this
        // message and releases the lock itself.
        mHandler.sendEmptyMessageDelayed(MESSAGE_RELEASE_CLICK_LOCK, 200);
        // The first call, while mMediaPlayer is still null, creates the player.
        prepareMediaPlayer();
    }

    /**
     * Expects an idle player, either new or reset by the caller, loads the file for listIdx and
     * prepares it synchronously; the prepared listener then starts playback.
     */
    private void prepareMediaPlayer() {
        // Stops the ticks of the previous file before the new one loads, and gives onPrepared a
        // fresh timer and task to schedule.
        initTimer();
        if(mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        // Listeners are set again on each call on the same player, so each one sees the current
        // listIdx and flags.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getActivity(), getString(R.string.text_play_error), Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
                // Returning true keeps MediaPlayer from also calling the OnCompletionListener, whose
                // playFF would reach the player that going back has just released.
                return true;
            }
        });

        // Clears bComplete, applies the speed, saves the day as started, takes audio focus, seeks
        // once when resuming, starts playback and begins the ticks. Any exception is only printed.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The default 1.4 applies only to a speed not in the list. Each listed speed is
                // divided by 1.4, so "1.4" maps to 1.0 and "2.0" to about 1.43.
                float f = 0;
                bComplete = false;
                try {
                    f = 1.4f;
                    if (globalApplication.getSpeed().equals("1.0")) f = 1.0f / 1.4f;
                    else if (globalApplication.getSpeed().equals("1.2")) f = 1.2f / 1.4f;
                    else if (globalApplication.getSpeed().equals("1.4")) f = 1.0f;
                    else if (globalApplication.getSpeed().equals("1.6")) f = 1.6f / 1.4f;
                    else if (globalApplication.getSpeed().equals("1.8")) f = 1.8f / 1.4f;
                    else if (globalApplication.getSpeed().equals("2.0")) f = 2.0f / 1.4f;
                    if (Build.VERSION.SDK_INT >= 23) {
                        PlaybackParams pp = mMediaPlayer.getPlaybackParams();
                        pp.setSpeed(f);
                        mMediaPlayer.setPlaybackParams(pp);
                    }

                    // Saves the day as soon as it starts, so reopening returns to this day even if
                    // it is not finished.
                    PreferenceIO.savePreferenceBoolean(getActivity(), "IS_365_STARTED", true);
                    PreferenceIO.savePreferenceInt(getActivity(), "PROGRESS_365",       listIdx);

                    am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                    // Only the first prepared file seeks, and -1 means no position is saved.
                    // Clearing the flag makes later days start from 0.
                    if(bFirstCheck == true) {
                        int btn_play_current_pos = PreferenceIO.loadPreferenceInt(getActivity(), "SAVE_365_POSITION");
                        if(btn_play_current_pos != -1) mMediaPlayer.seekTo(btn_play_current_pos);
                        bFirstCheck = false;
                    }

                    mMediaPlayer.start();
                    btnPlayPlay.setBackgroundResource(R.drawable.icon_play_stop);

                    textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
                    textPlayDurationMusic.setText(Utils.calcDutation(mMediaPlayer.getDuration()));

                    // Ticks start at once and repeat every 1000 ms on the Timer's own thread,
                    // which only posts to mHandler.
                    timer.schedule(tt, 0, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Day index 364 is the last one. Its dialog sets bComplete on OK or cancel before going
        // back, so onDestroy clears the saved progress. Any other day goes on to the next.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
                if(listIdx == 364) {
                    (new AlertDialog.Builder(getActivity()))
                            .setTitle(R.string.text_congraturation_title)
                            .setMessage(R.string.text_365_complete)
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    bComplete = true;
                                    getActivity().onBackPressed();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            bComplete = true;
                            getActivity().onBackPressed();
                        }
                    }).create().show();
                } else {
                    playFF();
                }
            }
        });

        // The day is used unpadded, e.g. day "7" gives "norlebex (7).wma".
        String fileName = ("norlebex ("+"*"+").wma").replace("*", C.obj365[listIdx].getDay());
        try {
            File file, file2;

            // On API levels above 29, unless getSize() returns "10", the files are read from a
            // shared directory; otherwise from the app's own music directory. In both cases the
            // path with "/sdcard/" replaced by "/sdcard/external_sd/" is tried first.
            if (Build.VERSION.SDK_INT > 29 && !globalApplication.getSize().equals("10")) {
                file  = new File((Environment.getExternalStorageDirectory() + "/net.norlebex.bible").replace("/sdcard/", "/sdcard/external_sd/") + "/" + fileName);
                file2 = new File(Environment.getExternalStorageDirectory() + "/net.norlebex.bible/" + fileName);
            } else {
                file  = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath().replace("/sdcard/", "/sdcard/external_sd/") + "/" + fileName);
                file2 = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC) +"/"+ fileName);
            }
            Log.d("====", file.getPath());
            // If the first path does not exist, the plain path is used; when a path has no
            // "/sdcard/", both candidates are the same file.
            if(file.exists() == true) mMediaPlayer.setDataSource(file.getPath());
            else                      mMediaPlayer.setDataSource(file2.getPath());

            // Synchronous. A missing or unreadable file ends up in the catch, which shows the
            // error and leaves the screen.
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.text_play_error), Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        }
    }

    /**
     * Cancels the old timer and replaces both it and the task, so playback started again never
     * schedules a task twice or uses a cancelled Timer.
     */
    private void initTimer() {
        if(timer != null) timer.cancel();
        timer = new Timer(TAG, false);
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MESSAGE_DURATION);
            }
        };
    }

    /**
     * Advances one day up to index 364 and does nothing past it. It is used by the FF button and
     * by the completion listener.
     */
    private void playFF() {
        if(listIdx <= 363) {
            listIdx++;
            setViewData();
            mMediaPlayer.reset();
            prepareMediaPlayer();
            mAdapter.setListIdx(listIdx);
        }
    }

    /**
     * Listeners, pending messages and the timer are stopped before the player is released, so no
     * callback or tick reaches it afterwards. The click lock is released directly because its
     * pending message has just been removed.
     */
    @Override
    public void onDestroy() {
        removeIncommingCall();
        am.abandonAudioFocus(afChangeListener);

        mHandler.removeMessages(MESSAGE_DURATION);
        mHandler.removeMessages(MESSAGE_INIT_LIST_ADAPTER);
        mHandler.removeMessages(MESSAGE_RELEASE_CLICK_LOCK);

        ((MainActivity)getActivity()).releaseClickLock();

        if(timer != null) {
            timer.cancel();
        }
        if (mMediaPlayer != null) {
            // An unfinished session keeps its position for the next resume. After completion, the
            // started flag is cleared and position and day are set to -1, which onCreateView turns
            // into day 0.
            if(bComplete == false) {
                int pos = mMediaPlayer.getCurrentPosition();
                if (pos != -1) PreferenceIO.savePreferenceInt(getActivity(), "SAVE_365_POSITION", pos);
            } else {
                PreferenceIO.savePreferenceBoolean(getActivity(), "IS_365_STARTED", false);
                PreferenceIO.savePreferenceInt(getActivity(),     "SAVE_365_POSITION",  -1);
                PreferenceIO.savePreferenceInt(getActivity(),     "PROGRESS_365",       -1);
            }
            // Setting the field to null makes later handler ticks and list taps skip the released
            // player.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        super.onDestroy();
    }
}
