/*
 * Plays one of the app's bundled audio tracks with a MediaPlayer and shows elapsed and total time,
 * a seek bar, lyrics and a track list. The index listIdx chooses both the asset and the lyrics. A
 * list tap, rewind or fast-forward changes the index, resets the shared player and calls
 * prepareMediaPlayer again. A java.util.Timer thread posts a message each second to mHandler,
 * which refreshes the time label and seek bar. A ringing call or a lasting audio focus loss pauses
 * playback and sets bInteruptPaused, and onDestroy unhooks the listeners and releases the player.
 */
package net.norlebex.bible.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.norlebex.bible.MainActivity;
import net.norlebex.bible.R;
import net.norlebex.bible.adapter.MusicListAdapter;
import net.norlebex.bible.config.C;
import net.norlebex.bible.util.Utils;

/**
 * Lint's ValidFragment check is suppressed because of the constructor that takes an index. When
 * the system recreates the fragment it uses the no-argument constructor, so the track index then
 * starts at 0.
 */
@SuppressLint("ValidFragment")
public class PlayMusicFragment extends Fragment
{
    public static final String TAG = "PlayMusicFragment";

    private ViewGroup layoutListMusic;
    private ListView listMusic;

    private TextView textPlayCurTimeMusic;
    private TextView textPlayDurationMusic;
    private SeekBar seekBarMusic;
    private TextView textPlayInfo1_1;
    private ImageView btnPlaySoundMusic;
    private ImageView btnPlayFRMusic;
    private ImageView btnPlayPlayMusic;
    private ImageView btnPlayFFMusic;
    private ImageView btnLyricsMusic;

    private MusicListAdapter mAdapter;

    private MediaPlayer mMediaPlayer;

    /**
     * Tracks whether the lyrics are shown at the larger size; the lyrics button flips it.
     */
    private boolean bPlus = false;
    /**
     * Current track index. Rewind and fast-forward keep it in 0 to 2: rewind only steps down from
     * 1 or more, and fast-forward only steps up from 1 or less. A list tap can set it to any row
     * position.
     */
    private int listIdx = 0;

    AudioManager am;
    /**
     * Set when a ringing call or a lasting focus loss pauses playback, and cleared when a focus
     * gain resumes it. The play button neither sets nor clears it.
     */
    boolean bInteruptPaused = false;
    TelephonyManager mgr;
    /**
     * Only the ringing state acts: a playing track is paused and marked as interrupted. The end of
     * the call does not restart it; any resume is left to the audio focus listener.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        bInteruptPaused = true;
                        mMediaPlayer.pause();
                        btnPlayPlayMusic.setBackgroundResource(R.drawable.icon_play_play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
    };

    /**
     * Registers the call listener with the telephony service, and removeIncommingCall undoes this
     * in onDestroy. If the service is unavailable, nothing is registered.
     */
    private void setIncommingCall() {
        mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void removeIncommingCall() {
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public PlayMusicFragment() {
        listIdx = 0;
    }

    public PlayMusicFragment(int idx) {
        listIdx = idx;
    }

    /**
     * Message codes for mHandler. Progress refreshes come from the timer thread, and the
     * click-lock release is posted once, 200 ms after the view is built.
     */
    private static final int MESSAGE_UPDATE_PROGRESS = 0;
    private static final int MESSAGE_RELEASE_CLICK_LOCK = 2;
    /**
     * Bound to the looper of the thread that creates the fragment, so view updates triggered by
     * the timer run there and not on the timer's own thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MESSAGE_UPDATE_PROGRESS) {
                try {
                    textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
                    // Progress is a percentage of the track: at 30000 ms of a 120000 ms track this
                    // gives 30000*100/120000 = 25. Exceptions here, such as from a zero duration
                    // or a player in the wrong state, are printed and skipped so the periodic
                    // refresh keeps running.
                    seekBarMusic.setProgress(mMediaPlayer.getCurrentPosition() * 100 / mMediaPlayer.getDuration());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (msg.what == MESSAGE_RELEASE_CLICK_LOCK) {
                // The host must be MainActivity, or this cast fails.
                MainActivity act = (MainActivity) PlayMusicFragment.this.getActivity();
                act.releaseClickLock();
            }
        }
    };

    /**
     * Starts the list invisible and 100 pixels above its place, then fades and slides it into
     * position over 500 ms.
     */
    public void showSubList() {
        layoutListMusic.setVisibility(View.VISIBLE);
        layoutListMusic.setAlpha(0f);
        layoutListMusic.setTranslationY(-100f);
        layoutListMusic.animate()
                .alpha(1f)
                .setDuration(500)
                .translationY(0)
                .setListener(new Animator.AnimatorListener() {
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
                })
                .start();
    }

    /**
     * Fades the list out while sliding it up 100 pixels. Visibility becomes GONE both when the
     * animation ends and when it is cancelled, so a hide that is cut short still removes the list
     * from layout.
     */
    public void hideSubList() {
        layoutListMusic.animate()
                .alpha(0f)
                .setDuration(500)
                .translationY(-100f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutListMusic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        layoutListMusic.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                }).start();
    }

    /**
     * initTimer cancels and replaces both this timer and its task before anything is scheduled. A
     * java.util.Timer cannot schedule again after cancel, and a TimerTask can be scheduled only
     * once, so each new track needs a fresh pair.
     */
    private Timer timer = new Timer(TAG, false);
    private TimerTask tt = new TimerTask() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call listener is registered before the views exist. Its callback reaches
        // btnPlayPlayMusic only while the player is playing, and that only happens after the views
        // are set.
        setIncommingCall();
        ((MainActivity) getActivity()).setTopView(MainActivity.EView.PLAY_MUSIC);
        View view = inflater.inflate(R.layout.fragment_music_play, container, false);

        textPlayInfo1_1 = (TextView) view.findViewById(R.id.textPlayInfo1_1);

        btnPlaySoundMusic = (ImageView) view.findViewById(R.id.btnPlaySoundMusic);
        btnPlaySoundMusic.setOnClickListener(mClickListener);
        btnPlayFRMusic = (ImageView) view.findViewById(R.id.btnPlayFRMusic);
        btnPlayFRMusic.setOnClickListener(mClickListener);
        btnPlayPlayMusic = (ImageView) view.findViewById(R.id.btnPlayPlayMusic);
        btnPlayPlayMusic.setOnClickListener(mClickListener);
        btnPlayFFMusic = (ImageView) view.findViewById(R.id.btnPlayFFMusic);
        btnPlayFFMusic.setOnClickListener(mClickListener);
        btnLyricsMusic = (ImageView) view.findViewById(R.id.btnLyricsMusic);
        btnLyricsMusic.setOnClickListener(mClickListener);

        // Needs textPlayInfo1_1 from the lines above; it sets the lyrics for the starting index.
        setLyrics();

        layoutListMusic = (ViewGroup) view.findViewById(R.id.layoutListMusic);

        textPlayCurTimeMusic = (TextView) view.findViewById(R.id.textPlayCurTimeMusic);
        textPlayDurationMusic = (TextView) view.findViewById(R.id.textPlayDurationMusic);
        seekBarMusic = (SeekBar) view.findViewById(R.id.seekBarMusic);
        seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeking applies only while playing. While paused the timer keeps ticking, so a
            // dragged bar is moved back to the player's position on the next tick.
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
                    // Converts the bar's percentage back to milliseconds: 25 on a 120000 ms track
                    // seeks to 120000*25/100 = 30000.
                    mMediaPlayer.seekTo(mMediaPlayer.getDuration() * seekBar.getProgress() / 100);
                }
            }
        });

        listMusic = (ListView) view.findViewById(R.id.listMusic);
        mAdapter = new MusicListAdapter(getActivity(), listIdx);
        listMusic.setAdapter(mAdapter);
        listMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMediaPlayer != null) {
                    listIdx = position;
                    setLyrics();
                    // reset returns the player to its idle state, which setDataSource inside
                    // prepareMediaPlayer requires.
                    mMediaPlayer.reset();
                    prepareMediaPlayer();
                    mAdapter.setListIdx(listIdx);
                }
            }
        });

        // Releases MainActivity's click lock 200 ms after the view is created.
        mHandler.sendEmptyMessageDelayed(MESSAGE_RELEASE_CLICK_LOCK, 200);

        // music play
        prepareMediaPlayer();
        am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        return view;
    }

    private void setLyrics() {
        // The English mix shows the English lyrics. All other indices use the default text.
        if (listIdx == C.Music.ENGLISH) {
            textPlayInfo1_1.setText(getString(R.string.tong_song_lyrics_eng));
        } else {
            textPlayInfo1_1.setText(getString(R.string.tong_song_lyrics));
        }
    }

    /**
     * Sets up the shared player for the current listIdx. It replaces the progress timer, creates
     * the player only on first use, re-attaches the listeners, then opens the asset and prepares
     * it synchronously. Callers must reset an existing player first. Failures while opening or
     * preparing are printed and leave the player unprepared.
     */
    private void prepareMediaPlayer() {
        initTimer();
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // On a playback error the activity's back action runs and leaves the screen. Returning
        // false tells MediaPlayer the error was not handled, so the completion listener also runs.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                getActivity().onBackPressed();
                return false;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Audio focus is requested before each start so afChangeListener receives
                    // later focus changes. The timer then fires at once and every 1000 ms after
                    // that.
                    am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    mMediaPlayer.start();
                    btnPlayPlayMusic.setBackgroundResource(R.drawable.icon_play_stop);
                    textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
                    textPlayDurationMusic.setText(Utils.calcDutation(mMediaPlayer.getDuration()));
                    timer.schedule(tt, 0, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // At the end of a track the icon switches back to play. A later start from the play button
        // replays from the beginning.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlayPlayMusic.setBackgroundResource(R.drawable.icon_play_play);
            }
        });

        // The Korean constant picks the Korean asset and the English constant the English asset;
        // any other index gets the instrumental path.
        String key = C.Music.INST_PATH;
        if (listIdx == C.Music.KOREAN) {
            key = C.Music.KOREAN_PATH;
        } else if (listIdx == C.Music.ENGLISH) {
            key = C.Music.ENGLISH_PATH;
        }
        try {
            AssetFileDescriptor afd = getActivity().getAssets().openFd(key);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed once setDataSource has taken its descriptor, offset and
            // length.
            afd.close();
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the running progress timer, if any, and builds a new timer and task for onPrepared
     * to schedule.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(TAG, false);
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);
            }
        };
    }

    /**
     * Reacts only to AUDIOFOCUS_GAIN and AUDIOFOCUS_LOSS; other focus changes, such as transient
     * losses, leave playback as it is.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // Resumes only a track paused by an interruption, clearing the flag and
                    // requesting focus again before start.
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying() && bInteruptPaused == true) {
                        bInteruptPaused = false;
                        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        mMediaPlayer.start();
                        btnPlayPlayMusic.setBackgroundResource(R.drawable.icon_play_stop);
                    }
                } else if (focusChange ==AudioManager.AUDIOFOCUS_LOSS) {
                    try {
                        // On a lasting loss, focus is abandoned and a playing track is paused and
                        // flagged as interrupted.
                        am.abandonAudioFocus(afChangeListener);
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            bInteruptPaused = true;
                            mMediaPlayer.pause();
                            btnPlayPlayMusic.setBackgroundResource(R.drawable.icon_play_play);
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
    };

    View.OnClickListener mClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (view == btnPlaySoundMusic) {
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    // ADJUST_SAME with FLAG_SHOW_UI leaves the volume unchanged and only shows the
                    // system volume panel for the music stream.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                } else if (view == btnPlayFRMusic) {
                    // Steps back one track from index 1 or above and reloads it; at 0 the press
                    // does nothing.
                    if (listIdx >= 1) {
                        listIdx--;
                        setLyrics();
                        mMediaPlayer.reset();
                        prepareMediaPlayer();
                        mAdapter.setListIdx(listIdx);
                    }
                } else if (view == btnPlayPlayMusic) {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        btnPlayPlayMusic.setBackgroundResource(R.drawable.icon_play_play);
                    } else if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                        mMediaPlayer.start();
                        btnPlayPlayMusic.setBackgroundResource(R.drawable.icon_play_stop);
                    }
                } else if (view == btnPlayFFMusic) {
                    // Steps forward only while the index is 1 or less, so this button can raise it
                    // to at most 2.
                    if (listIdx <= 1) {
                        listIdx++;
                        setLyrics();
                        mMediaPlayer.reset();
                        prepareMediaPlayer();
                        mAdapter.setListIdx(listIdx);
                    }
                } else if (view == btnLyricsMusic) {
                    if (bPlus == false) {
                        bPlus = true;
                        // The button toggles the lyrics between 16sp and 23sp.
                        textPlayInfo1_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                    } else {
                        bPlus = false;
                        textPlayInfo1_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }
                }
            }
        };

    @Override
    public void onDestroy() {
        // Pending messages are removed so none runs against released views or the released player.
        // The click lock is then released directly in case its delayed message was still queued.
        mHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
        mHandler.removeMessages(MESSAGE_RELEASE_CLICK_LOCK);
        MainActivity act = (MainActivity) PlayMusicFragment.this.getActivity();
        act.releaseClickLock();

        removeIncommingCall();
        am.abandonAudioFocus(afChangeListener);

        if(timer != null) {
            timer.cancel();
        }

        // stop, reset and release free the player. Setting the field to null makes the null checks
        // elsewhere skip it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        super.onDestroy();
    }
}
