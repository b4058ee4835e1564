/*
 * Plays one daily audio file at a time through a single MediaPlayer and records reading-plan
 * progress in preferences. It steps a 0-based track index (listIdx, at most 364) through 36 phases
 * taken from C.obj10times. onCreateView reads the current phase and posts a delayed message that
 * builds the list adapter and calls prepareMediaPlayer. Its prepared listener starts playback, the
 * one-second progress timer and the start-date record, and its completion listener either marks
 * phases and readings finished or moves on with playFF. listIdx and the TEN_TIME_DAY and
 * TEN_TIME_NUM preferences are shared state that playFF, playFR, list clicks and initViewData keep
 * in step. Incoming calls and audio-focus loss pause playback, and onDestroy saves the position
 * and releases the player.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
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
import net.norlebex.bible.adapter.PlayList10TimesAdapter;
import net.norlebex.bible.config.C;
import net.norlebex.bible.util.PreferenceIO;
import net.norlebex.bible.util.Utils;

/**
 * 10 독 플레이 Fragment
 */
public class Play10TimesFragment extends Fragment {
	
	/**
	 * Handler message codes: a progress tick sent from the timer thread, the delayed adapter setup
	 * posted by onCreateView, and the click-lock release posted by initListAdapter.
	 */
	private static final int MESSAGE_DURATION = 0;
	private static final int MESSAGE_INIT_LIST_ADAPTER = 1;
	private static final int MESSAGE_RELEASE_CLICK_LOCK = 2;
	
	/**
	 * Also used as the name of the progress Timer thread.
	 */
	public static final String TAG = "PlayFragment";
	
	private ImageView btnPlaySound;
	private ImageView btnPlayFR;
	private ImageView btnPlayPlay;
	private ImageView btnPlayFF;
	private ImageView btnPlaySpeed;
	
	private TextView textPlayInfo1_1; // 회독 차수
	private TextView textPlayInfo2_2; // 회독
	private TextView textPlayInfo3_2; // 이름
	
	private TextView textPlayCurTimeMusic;
	private TextView textPlayDurationMusic;
	
	private SeekBar seekBarMusic;
	
	private ViewGroup layoutList10Times;
	private ListView list10TimesMusic;
	
	private PlayList10TimesAdapter mAdapter;
	
	/**
	 * 0-based track index. listIdx + 1 is the day number passed to isInPhase and isEnd, and every
	 * prepare saves it as SAVE_TEN_TIME_IDX.
	 */
	private int listIdx = 0;

	/**
	 * Created once in prepareMediaPlayer and reused across tracks through reset(). Only onDestroy
	 * sets it back to null, which is why the listeners test it for null.
	 */
	private MediaPlayer mMediaPlayer;

	AudioManager am;
	TelephonyManager mgr;
	
	/**
	 * Set when a call or a focus loss pauses playback. A later focus gain then resumes only
	 * playback stopped that way, and leaves a pause made by the user alone.
	 */
	boolean bInteruptPaused = false;
	
	public Play10TimesFragment() {
		super();
	}
	
	/**
	 * When the flag is true, the first prepare restores SAVE_TEN_TIME_IDX and the saved position.
	 * A Fragment recreated by the framework goes through the no-argument constructor, so the flag
	 * stays false in that case.
	 */
	@SuppressLint("ValidFragment")
	public Play10TimesFragment(boolean bFirstCheck) {
		super();
		
		this.bFirstCheck = bFirstCheck;
	}

	
	/**
	 * 전화 수신 처리
	 */
	private void setIncommingCall() {
		
		// Registers phoneStateListener for call-state changes. removeIncommingCall must later be
		// given this same listener to stop the callbacks.
		mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		
		if( mgr != null ) {
			
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}
	
	/**
	 * 전화 수신 처리 제거 
	 */
	private void removeIncommingCall() {
		
		if( mgr != null ) {
			
			// LISTEN_NONE unregisters the listener registered in setIncommingCall.
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		
	}
	
	/**
	 * 전화 수신 리스너
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Only ringing is handled: a playing track is paused and marked as interrupted, so
			// that an audio-focus gain can resume it. All other states pass straight through.
			switch( state ) {
				case TelephonyManager.CALL_STATE_RINGING:
					
					if( mMediaPlayer != null ) {
						
						if( mMediaPlayer.isPlaying() ) {
							
							bInteruptPaused = true;
							
							mMediaPlayer.pause();
							
							btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
						} 
					}
					
					break;
			}
			
			super.onCallStateChanged(state, incomingNumber);
		}
		
	};
	
	/**
	 * 구간 반복 시작 일자 변수
	 */
	private int startDay = 0;
	
	/**
	 * 구간 반복 끝 일자 변수
	 */
	private int endDay = 0;
	
	/**
	 * 핸들러
	 */
	private Handler mHandler = new Handler() {
		// Timer ticks arrive here through the Handler, so the views are updated here and not on
		// the Timer's own thread.
		public void handleMessage(Message msg) {
			// A tick queued after onDestroy released the player is dropped.
			if (msg.what == MESSAGE_DURATION && mMediaPlayer != null) {
				textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));

				// Progress is a percentage of the track. For example, 30000 ms into a 120000 ms
				// track gives 30000 * 100 / 120000 = 25.
				seekBarMusic.setProgress((mMediaPlayer.getCurrentPosition() * 100 / mMediaPlayer.getDuration()));
				
				
			} else if( msg.what == MESSAGE_INIT_LIST_ADAPTER) {
				// Posted once, 100 ms after onCreateView.
				initListAdapter();
			} else if( msg.what == MESSAGE_RELEASE_CLICK_LOCK ) {
				((MainActivity) getActivity()).releaseClickLock();
			}
		}
	};
	
	/**
	 * 타이머
	 */
	private Timer timer = new Timer(TAG, false);
	
	/**
	 * 타이머 타스크 (off thread)
	 */
	private TimerTask tt = new TimerTask() {		
		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message and leaves the view update to
			// mHandler.
			mHandler.sendEmptyMessage(MESSAGE_DURATION);
		}
	}; 
	
	/**
	 * 클릭 리스너
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {		
		// Dispatches by comparing the clicked view with the five buttons found in onCreateView.
		@Override
		public void onClick(View v) { 
			
			// The sound button uses ADJUST_SAME, so it leaves the volume unchanged and only shows
			// the system volume panel for the music stream.
			if( v == btnPlaySound ) { 
				
				((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
					AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_SAME, 
					AudioManager.FLAG_SHOW_UI);
			} else if( v == btnPlayFR ) {
				
				playFR();
				
			} else if( v == btnPlayPlay ) {
				
				// Toggles between pause and play, and does nothing while no player exists.
				// Resuming asks for audio focus first, which registers afChangeListener again
				// after a loss abandoned it.
				if( mMediaPlayer != null && mMediaPlayer.isPlaying() ) {
					 
					mMediaPlayer.pause();
					
					btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
				} else if( mMediaPlayer != null && mMediaPlayer.isPlaying() == false ) {
					
					am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
					
					mMediaPlayer.start();
					btnPlayPlay.setBackgroundResource(R.drawable.icon_play_stop);
				}
			} else if( v == btnPlayFF ) {
				
				playFF();
			} else if( v == btnPlaySpeed ) {
				
				// Steps to the next of the six speeds, 2.0 wrapping to 1.0, and saves it where
				// MainActivity reads it at start. A playing file takes it at once.
				String[] speeds = { "1.0", "1.2", "1.4", "1.6", "1.8", "2.0" };
				int[] images = { R.drawable.speed1, R.drawable.speed2, R.drawable.speed3, R.drawable.speed4, R.drawable.speed5, R.drawable.speed6 };
				// indexOf returns -1 for a speed that is not in the list, which gives index 0, so
				// "1.0". The last entry, "2.0" at index 5, gives (5 + 1) % 6 = 0.
				int i = ( java.util.Arrays.asList(speeds).indexOf(globalApplication.getSpeed()) + 1 ) % speeds.length;
				globalApplication.setSpeed(speeds[i]);
				getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("speed", speeds[i]).commit();
				btnPlaySpeed.setBackgroundResource(images[i]);
				if( Build.VERSION.SDK_INT >= 23 && mMediaPlayer != null && mMediaPlayer.isPlaying() ) {
					// As in onPrepared, the chosen speed is divided by 1.4, so "1.4" plays at
					// normal rate and "2.0" at about 1.43 times. PlaybackParams needs API 23.
					mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat(speeds[i]) / 1.4f));
				}
			}
			 
		}
	};
	
	/**
	 * audio focus change
	 * 
	 */
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		  public void onAudioFocusChange(int focusChange) {
		    
			  // A gain resumes only playback that a call or an earlier loss paused, and it clears
			  // the flag first. The focus request here registers this listener again.
			  if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				 
				  if( mMediaPlayer != null && mMediaPlayer.isPlaying() == false ) {
					  
					  if( bInteruptPaused ) {
							
						  bInteruptPaused = false;	
					      
						  am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
					      
						  mMediaPlayer.start();
					      btnPlayPlay.setBackgroundResource(R.drawable.icon_play_stop);
					  }
				  }
			  }
			  
		    else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
		    	
			      try {
			    	  // A permanent loss gives up focus and pauses a playing track, marking it as
			    	  // interrupted.
			    	  am.abandonAudioFocus(afChangeListener);
						
					  if( mMediaPlayer != null && mMediaPlayer.isPlaying() ) {
						  
						  bInteruptPaused = true;
						  
						  mMediaPlayer.pause();
						  btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
					  }
			      } catch( Exception e ) {
			    	  e.printStackTrace();
			      }
				
		    }
		    
		    
		  }
		};

	/**
	 * 리스트 보여주.
	 */
	public void showSubList() {
		// TEN_TIME_DAY is a 1-based phase number. An unset value (-1) or 0 gives a negative index,
		// and then no row is selected.
		int currentDayIdx = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_DAY") - 1;
		
		if( currentDayIdx >= 0 ) {
			list10TimesMusic.setSelection(currentDayIdx);
		}
		
		layoutList10Times.setVisibility(View.VISIBLE);
		
		// The list starts transparent and 100 px above its place, then fades in and slides down
		// over 500 ms. The listener callbacks do nothing.
		layoutList10Times.setAlpha(0f);
		layoutList10Times.setTranslationY(-100f);
		
		layoutList10Times.animate()
                .alpha(1f)
                .setDuration(500)
                .translationY(0f)
                .setListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
				}).start();
	}

	/**
	 * 리스트 숨기기.
	 */
	public void hideSubList() {
		// Reverses the showSubList animation. The view is set GONE both at the end and on cancel,
		// so that once hidden it takes neither space nor touches.
		layoutList10Times.animate()
        .alpha(0f)
        .setDuration(500)
        .translationY(-100f)
        .setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				layoutList10Times.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				layoutList10Times.setVisibility(View.GONE);
			}
		}).start();
		
	}
	
	/**
	 *  리스트 어답터 생성
	 */
	private void initListAdapter() {
		
		// Each call builds a new adapter. This runs once, from the handler message that
		// onCreateView posts.
		mAdapter = new PlayList10TimesAdapter(getActivity());
		
		list10TimesMusic.setAdapter(mAdapter); 

		list10TimesMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if( mMediaPlayer != null ) {					
					
					// Picking a row jumps to the first track of that phase. Row position p is
					// phase p + 1, and listIdx becomes that phase's start day minus one.
					listIdx = C.obj10times[position].getObjPhase().getStartDay() - 1;
					
					PreferenceIO.savePreferenceInt(getActivity(), "TEN_TIME_DAY", (position + 1));
					
					// initViewData reads back the TEN_TIME_DAY value just saved, updates the
					// labels and sets listIdx to the same start.
					initViewData();
					
					// reset() returns the player to idle, so prepareMediaPlayer can give it a new
					// data source.
					mMediaPlayer.reset();

					prepareMediaPlayer();
					
					mAdapter.setListIdx(listIdx);
				}
			}
		}); 
		
		// MainActivity's click lock is released 200 ms after the list is set up.
		mHandler.sendEmptyMessageDelayed(MESSAGE_RELEASE_CLICK_LOCK, 200);
		
		// Loads and starts the first track of the current phase, or the restored track when
		// bFirstCheck is set.
		prepareMediaPlayer();
	}
	
	/**
	 * 차수 시작일을 기록 한다.
	 */
	private void setStartDate() {
		
		// Preference keys are built by prefixing the phase or reading number. For example, phase 3
		// uses "3TEN_TIME_DAY_START_DATE".
		int dayIdx = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_DAY");
		
		String day_start_date = PreferenceIO.loadPreferenceString(getActivity(), dayIdx + "TEN_TIME_DAY_START_DATE");
		
		// 시작일이 저장되어 있지 않으면 저장한다.
		if( day_start_date == null || day_start_date.equals("") ) {
			PreferenceIO.savePreferenceString(getActivity(), dayIdx + "TEN_TIME_DAY_START_DATE", Utils.getCurDate());
		} else {
			
		}
		
		// The current reading moves from unstarted to in progress when its first track plays. Any
		// other status is kept as it is.
		int times_idx = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_NUM");
			
		int status = PreferenceIO.loadPreferenceInt(getActivity(), times_idx + "TEN_TIME_NUM_STATUS");
		
		if( status == C.pref.TEN_TIME_NUM_STATUS_UNSTART ) {
			// 회독 상태 저장
			PreferenceIO.savePreferenceInt(getActivity(), times_idx + "TEN_TIME_NUM_STATUS", C.pref.TEN_TIME_NUM_STATUS_ING);
		}
		
		// Refreshes the adapter highlight for the track that just started.
		mAdapter.setListIdx(listIdx);
		
	}
	
	/**
	 * FR Play 
	 */
	private void playFR() { 
		
		// Does nothing at the first track, index 0.
		if( this.listIdx >= 1 ) {
			
			this.listIdx--;
			
			int currentDayIdx = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_DAY");
			
			// Only phase 2 and above can step back. Phase p is C.obj10times[p - 1], so [p - 2] is
			// the previous phase.
			if( currentDayIdx != -1 && currentDayIdx > 1 ) {
				
				// If the new day number has left the current phase and lies in the previous one,
				// the saved phase drops by one. initViewData then also resets listIdx to that
				// phase's start day minus one.
				if( C.obj10times[currentDayIdx - 1].isInPhase(listIdx + 1) == false
						&& C.obj10times[currentDayIdx - 2].isInPhase(listIdx + 1) ) {
					
					PreferenceIO.savePreferenceInt(getActivity(), "TEN_TIME_DAY", currentDayIdx - 1);
					
					initViewData();
				}
			} 
			
			mMediaPlayer.reset();

			prepareMediaPlayer();	
			
			mAdapter.setListIdx(this.listIdx);
		} 
	}

	/**
	 * FF Play 
	 */
	private void playFF() { 
		
		// After the increment the highest index is 364, which is day number 365.
		if( this.listIdx <= 363 ) {
			
			this.listIdx++;
			
			int currentDayIdx = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_DAY");
			
			// Phase 36 has no next phase, so only phases below 36 can advance to
			// C.obj10times[currentDayIdx], the next phase.
			if( currentDayIdx != -1 && currentDayIdx < 36 ) {
				
				if( C.obj10times[currentDayIdx - 1].isInPhase(listIdx + 1) == false
						&& C.obj10times[currentDayIdx].isInPhase(listIdx + 1) ) {
					
					// Saving the next phase and calling initViewData moves listIdx to that phase's
					// start day minus one.
					PreferenceIO.savePreferenceInt(getActivity(), "TEN_TIME_DAY", currentDayIdx + 1);
					
					initViewData();
				}
			}
			
			mMediaPlayer.reset();

			prepareMediaPlayer();	
			
			mAdapter.setListIdx(this.listIdx);
		} 
	}
	
	/**
	 * The info labels are looked up before initViewData writes them. list10TimesMusic is found
	 * before the delayed message builds the adapter on it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers the call listener, which onDestroy removes.
		setIncommingCall();
		((MainActivity) getActivity()).setTopView(MainActivity.EView.PLAY_10_TIMES);
		
		View v = inflater.inflate(R.layout.fragment_10_times_play, container, false);
		
		globalApplication = (GlobalApplication) getActivity().getApplicationContext();
		
		textPlayInfo1_1 = (TextView) v.findViewById(R.id.textPlayInfo1_1);
		
		textPlayInfo2_2 = (TextView) v.findViewById(R.id.textPlayInfo2_2);
		
		textPlayInfo3_2 = (TextView) v.findViewById(R.id.textPlayInfo3_2);
		
		btnPlaySound = (ImageView) v.findViewById(R.id.btnPlaySound);
		btnPlaySound.setOnClickListener(mClickListener);
		
		btnPlayFR = (ImageView) v.findViewById(R.id.btnPlayFR);
		btnPlayFR.setOnClickListener(mClickListener);
		
		btnPlayPlay = (ImageView) v.findViewById(R.id.btnPlayPlay);
		btnPlayPlay.setOnClickListener(mClickListener);
		
		btnPlayFF = (ImageView) v.findViewById(R.id.btnPlayFF);
		btnPlayFF.setOnClickListener(mClickListener);
		
		btnPlaySpeed = (ImageView) v.findViewById(R.id.btnPlaySpeed);
		btnPlaySpeed.setOnClickListener(mClickListener);
		
		// Sets the speed icon from the saved speed string. A value outside the six leaves the
		// layout's own background.
		if( globalApplication.getSpeed().equals("1.0") ) {
		
			btnPlaySpeed.setBackgroundResource(R.drawable.speed1);
		} else if( globalApplication.getSpeed().equals("1.2") ) {
		
			btnPlaySpeed.setBackgroundResource(R.drawable.speed2);
		}  else if( globalApplication.getSpeed().equals("1.4") ) {
			
			btnPlaySpeed.setBackgroundResource(R.drawable.speed3);
		}  else if( globalApplication.getSpeed().equals("1.6") ) {
			
			btnPlaySpeed.setBackgroundResource(R.drawable.speed4);
		}  else if( globalApplication.getSpeed().equals("1.8") ) {
			
			btnPlaySpeed.setBackgroundResource(R.drawable.speed5);
		}  else if( globalApplication.getSpeed().equals("2.0") ) {
			
			btnPlaySpeed.setBackgroundResource(R.drawable.speed6);
		}
		
		initViewData();
		
		layoutList10Times = (ViewGroup) v.findViewById(R.id.layoutList10Times);
		
		textPlayCurTimeMusic = (TextView) v.findViewById(R.id.textPlayCurTimeMusic);
		
		textPlayDurationMusic = (TextView) v.findViewById(R.id.textPlayDurationMusic);
		
		seekBarMusic = (SeekBar) v.findViewById(R.id.seekBarMusic);
		seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				
				if( mMediaPlayer != null && mMediaPlayer.isPlaying() ) {
					
					textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
					// 음악 재생 조작
					mMediaPlayer.seekTo(mMediaPlayer.getDuration() * seekBar.getProgress() / 100);
				}
			}
		});
		
		// The adapter and the first track are set up 100 ms later through mHandler, after this
		// method has returned the view.
		list10TimesMusic = (ListView) v.findViewById(R.id.list10TimesPlay);
		
		// 리스트 어답터 초기화
		mHandler.sendEmptyMessageDelayed(MESSAGE_INIT_LIST_ADAPTER, 100);
		
		am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		// Focus is requested here at the start and again each time a track is prepared or resumed.
		am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
		return v;
	}
	
	/**
	 *  초기 뷰 데이터 가져오기
	 */
	private void initViewData() {
		
		int timesNumber = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_NUM");
		
		if( timesNumber != -1 ) {
			
			String timesNumberStr = "" + timesNumber;
			
			if( timesNumberStr.length() == 1 ) {
				String paddedTimesNumberStr = "0" + timesNumberStr;
			}
		}
		
		// The phase number is shown with two digits, so 7 becomes "07", next to the phase text and
		// name from C.obj10times[day - 1].
		int day = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_DAY");
		
		if( day != -1 ) {
			
			String dayStr = "" + day;
			
			if( dayStr.length() == 1 ) {
				dayStr = "0" + dayStr;
			}
			
			textPlayInfo1_1.setText(dayStr);
			
			textPlayInfo2_2.setText(C.obj10times[day - 1].getPhase());
		}
		
		if( day != -1 ) {
			
			textPlayInfo3_2.setText(C.obj10times[day - 1].getName());
		}
		
		// startDay and endDay bound the current phase in day numbers, and these lookups need day
		// between 1 and 36. listIdx moves to the phase's first track, so any caller that changes
		// TEN_TIME_DAY and then calls this also rewinds the track.
		startDay = C.obj10times[day - 1].getObjPhase().getStartDay();
		endDay =  C.obj10times[day - 1].getObjPhase().getEndDay();
		
		listIdx = startDay - 1;
	}
	
	/**
	 * bFirstCheck restores the saved track and position on the first prepare only. bComplete tells
	 * onDestroy to clear the saved position instead of storing it.
	 */
	boolean bFirstCheck = false;
	boolean bComplete = false;
	
	/**
	 * 뮤직 플레이어 플레이 시작.
	 */
	private void prepareMediaPlayer() {
		
		// Each prepare gets a new Timer and TimerTask, because a cancelled Timer cannot schedule
		// again and a TimerTask cannot be scheduled twice.
		initTimer();
		
		// The player is created once and then reused. Each prepare sets the listeners again,
		// replacing the previous ones.
		if (mMediaPlayer == null) {
			
			mMediaPlayer = new MediaPlayer();
			
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				
				// On a playback error, a toast is shown and the screen is left through the
				// Activity's back handling.
				Toast.makeText(getActivity(), getString(R.string.text_play_error), Toast.LENGTH_LONG).show();
				
				getActivity().onBackPressed();
				
				// true: handled, so the completion listener does not run for the failed track.
				return true;
			}
		});

		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				try {
					
					// Speeds are taken relative to 1.4: "1.0" gives 1.0 / 1.4 ≈ 0.71 and "1.8"
					// gives 1.8 / 1.4 ≈ 1.29. A string that matches none of the six leaves 1.4.
					float speed = 1.4f;
					if( globalApplication.getSpeed().equals("1.0") ) {
						
						speed = 1.0f / 1.4f;
					} else if( globalApplication.getSpeed().equals("1.2") ) {
						
						speed = 1.2f / 1.4f;
					}  else if( globalApplication.getSpeed().equals("1.4") ) {
						
						speed = 1.4f / 1.4f;
					}  else if( globalApplication.getSpeed().equals("1.6") ) {
						
						speed = 1.6f / 1.4f;
					}  else if( globalApplication.getSpeed().equals("1.8") ) {
						
						speed = 1.8f / 1.4f;
					}  else if( globalApplication.getSpeed().equals("2.0") ) {
						
						speed = 2.0f / 1.4f;
					}
					
					// PlaybackParams exists from API 23 on, so older devices play at normal rate.
					if (Build.VERSION.SDK_INT >= 23) {
						mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
					}
					
					am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				
					
					// On the first prepare only, playback resumes from the position that onDestroy
					// stored. A value of -1 means none is stored.
					if( bFirstCheck ) {
						
						int savedPosition = PreferenceIO.loadPreferenceInt(getActivity(), "SAVE_TEN_TIME_POSITION");
						
						if( savedPosition != -1 ) {
							mMediaPlayer.seekTo(savedPosition);
						}
						
						bFirstCheck = false;
					}

					mMediaPlayer.start();
					btnPlayPlay.setBackgroundResource(R.drawable.icon_play_stop);

					textPlayCurTimeMusic.setText(Utils.calcDutation(mMediaPlayer.getCurrentPosition()));
					textPlayDurationMusic.setText(Utils.calcDutation(mMediaPlayer.getDuration()));
					// Ticks every 1000 ms, starting at once, to drive the progress bar.
					timer.schedule(tt, 0, 1000);
					
					// The phase and the reading are marked as started only once playback has
					// begun.
					setStartDate();
				} catch( Exception e ) {
					e.printStackTrace();
				}
			}
		});

		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				try {
					
					btnPlayPlay.setBackgroundResource(R.drawable.icon_play_play);
					 
					int timesNumber = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_NUM");
					
					// The day number listIdx + 1 is checked against the end of the phase.
					// Finishing the last track of a phase records its end date and its finished
					// status.
					int currentDayIdx = PreferenceIO.loadPreferenceInt(getActivity(), "TEN_TIME_DAY");
					
					if( C.obj10times[currentDayIdx - 1].isEnd(listIdx + 1) ) {
						
						String day_end_date = PreferenceIO.loadPreferenceString(getActivity(), currentDayIdx + "TEN_TIME_DAY_END_DATE");
						
						// 종료일이 저장되어 있지 않으면 저장한다.
						if( day_end_date == null || day_end_date.equals("") ) {
							PreferenceIO.savePreferenceString(getActivity(), currentDayIdx + "TEN_TIME_DAY_END_DATE", Utils.getCurDate());
						} else {
							
						}
						
						// 차수 완료 상태 저장
						PreferenceIO.savePreferenceInt(getActivity(), currentDayIdx + "TEN_TIME_DAY_STATUS", C.pref.TEN_TIME_DAY_STATUS_FINISH);
						
						// A reading is complete only when all 36 phase statuses, keys
						// "1TEN_TIME_DAY_STATUS" to "36TEN_TIME_DAY_STATUS", are finished. The
						// first unfinished one stops the scan.
						boolean yearComplete = true;
						
						for( int i = 0; i < 36; i++ ) {
							if( PreferenceIO.loadPreferenceInt(getActivity(), (i + 1) + "TEN_TIME_DAY_STATUS") != C.pref.TEN_TIME_DAY_STATUS_FINISH ) {
								
								yearComplete = false;
								break;
							}
						}
						
						// A finished reading sets the saved position and track to -1, which the
						// restore code in prepareMediaPlayer and onPrepared treats as nothing
						// stored.
						if( yearComplete ) {
							// 1년 회독 상태 저장
							PreferenceIO.savePreferenceInt(getActivity(), timesNumber + "TEN_TIME_NUM_STATUS", C.pref.TEN_TIME_NUM_STATUS_FINISH);
							
							// 마지막 재생 위치
							PreferenceIO.savePreferenceInt(getActivity(), "SAVE_TEN_TIME_POSITION", -1);
							// 마지막 챕터 번호
							PreferenceIO.savePreferenceInt(getActivity(), "SAVE_TEN_TIME_IDX", -1);
							
							// The tenth reading ends the plan. Both dialog paths record
							// TEN_TIME_END_DATE, set bComplete so onDestroy stores -1, and leave
							// the screen.
							if( timesNumber == 10 ) {
								new AlertDialog.Builder(getActivity())
								.setTitle(R.string.text_congraturation_title)
								.setMessage(R.string.text_1_year_complete_all)
								.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										
										bComplete = true;
										
										PreferenceIO.savePreferenceString(getActivity(), "TEN_TIME_END_DATE", Utils.getCurDate());
										
										getActivity().onBackPressed();
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										
										bComplete = true;
										
										PreferenceIO.savePreferenceString(getActivity(), "TEN_TIME_END_DATE", Utils.getCurDate());
										
										getActivity().onBackPressed();
									}
								})
								.create().show();
							} else {
								// For any other reading, "#" in the message is replaced by the
								// reading number. Both dialog paths then add one to TEN_TIME_NUM,
								// set phase 1 and clear the dates and statuses of all 36 phases.
								new AlertDialog.Builder(getActivity())
								.setTitle(R.string.text_congraturation_title)
								.setMessage(getString(R.string.text_1_year_complete).replace("#", (timesNumber) + ""))
								.setPositiveButton("확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										
										bComplete = true;
										
										// 줄넘길 회독 설정
										PreferenceIO.savePreferenceInt(getActivity(), "TEN_TIME_NUM", (timesNumber + 1));
										// 1차수 설정
										PreferenceIO.savePreferenceInt(getActivity(), "TEN_TIME_DAY", 1); 
										
										// 이전 기록 삭제
										for( int i = 0; i < 36; i++ ) {
											// 회독 상태 초기화
											PreferenceIO.savePreferenceString(getActivity(), (i + 1) + "TEN_TIME_DAY_START_DATE", "");	
											// 회독 상태 초기화
											PreferenceIO.savePreferenceString(getActivity(), (i + 1) + "TEN_TIME_DAY_END_DATE", "");
											// 회독 상태 초기화
											PreferenceIO.savePreferenceInt(getActivity(), (i + 1) + "TEN_TIME_DAY_STATUS", C.pref.TEN_TIME_DAY_STATUS_UNSTART);
											
										}
										
										getActivity().onBackPressed();
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										
										bComplete = true;
										
										// 줄넘길 회독 설정
										PreferenceIO.savePreferenceInt(getActivity(), "TEN_TIME_NUM", (timesNumber + 1));
										// 1차수 설정
										PreferenceIO.savePreferenceInt(getActivity(), "TEN_TIME_DAY", 1); 
										
										// 이전 기록 삭제
										for( int i = 0; i < 36; i++ ) {
											// 회독 상태 초기화
											PreferenceIO.savePreferenceString(getActivity(), (i + 1) + "TEN_TIME_DAY_START_DATE", "");	
											// 회독 상태 초기화
											PreferenceIO.savePreferenceString(getActivity(), (i + 1) + "TEN_TIME_DAY_END_DATE", "");
											// 회독 상태 초기화
											PreferenceIO.savePreferenceInt(getActivity(), (i + 1) + "TEN_TIME_DAY_STATUS", C.pref.TEN_TIME_DAY_STATUS_UNSTART);
											
										}
										
										getActivity().onBackPressed();
										
									}
								})
								.create().show();
							}
							
							
						} else {
							// A phase ended but the reading is not complete, so playback goes on
							// to the next track, which may also advance the phase.
							playFF();
						}
					} else {
						// Any other finished track simply advances to the next one.
						playFF();
					}

				} catch( Exception e ) {
					e.printStackTrace();
				}
			}
		});
		
		// bFirstCheck is still true here only before the first onPrepared, and the saved track
		// then replaces the phase start set by initViewData.
		if( bFirstCheck ) {
			
			int savedIdx = PreferenceIO.loadPreferenceInt(getActivity(), "SAVE_TEN_TIME_IDX");
			
			if( savedIdx != -1 ) {
				
				listIdx = savedIdx;
			}
		}
		

		// Every prepare stores the track index, so onDestroy only needs to save the position.
		PreferenceIO.savePreferenceInt(getActivity(), "SAVE_TEN_TIME_IDX", listIdx);
		// listIdx is 0-based into obj365. Its day value fills the file name, for example "norlebex
		// (<day>).wma".
		String sMusicFile = "norlebex (*).wma".replace("*", C.obj365[listIdx].getDay());
		
		try {
			File file = null;
			File fileIn = null;
			
			// On API levels above 29, when the size setting is not "10", files are read from a
			// folder at the external storage root. Otherwise they come from the app's own Music
			// directory.
			if( Build.VERSION.SDK_INT > 29 && !globalApplication.getSize().equals("10")) {
				
				// Each location is tried first with "/sdcard/" replaced by "/sdcard/external_sd/".
				// fileIn, the unchanged path, is used when that file does not exist.
				file = new File( (Environment.getExternalStorageDirectory() + "/net.norlebex.bible").replace("/sdcard/", "/sdcard/external_sd/") + "/" + sMusicFile);
		    	
		    	fileIn = new File(Environment.getExternalStorageDirectory() + "/net.norlebex.bible/" + sMusicFile);
			} else {
				
				file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath().replace("/sdcard/", "/sdcard/external_sd/") + "/" + sMusicFile);
		    	
		    	fileIn = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/" + sMusicFile);
			}
	    	
	    	if( file.exists() ) {
	        	mMediaPlayer.setDataSource(file.getPath());	
	    	} else {
	    		mMediaPlayer.setDataSource(fileIn.getPath());
	    	}

			// prepare() runs synchronously. A missing file or a failed prepare ends in the catch,
			// which shows the error toast and leaves the screen.
			mMediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.text_play_error), Toast.LENGTH_LONG).show();
			
			getActivity().onBackPressed();
			
			return;
		}
	}


	/**
	 * 타이머 초기화
	 */
	private void initTimer() {
		
		// Cancelling stops the earlier Timer thread and its pending ticks before both objects are
		// replaced.
		if( timer != null ) {
			timer.cancel();
		}
		
		timer = new Timer(TAG, false);
		tt = new TimerTask() {		
			@Override
			public void run() {
				mHandler.sendEmptyMessage(MESSAGE_DURATION);
			}
		};
	}

	/**
	 * Holds the current speed string and the size setting. It is set in onCreateView before
	 * initViewData runs and before any prepare.
	 */
	private GlobalApplication globalApplication;
	
	/**
	 * 소멸 이벤트
	 */
	@Override
	public void onDestroy() {
		
		// Tears down in order: the call listener and audio focus first, then pending messages and
		// the timer, so no tick reaches the player after it is released, and the player last.
		removeIncommingCall();
		am.abandonAudioFocus(afChangeListener);
		
		mHandler.removeMessages(MESSAGE_DURATION);
		mHandler.removeMessages(MESSAGE_INIT_LIST_ADAPTER);
		mHandler.removeMessages(MESSAGE_RELEASE_CLICK_LOCK);
		((MainActivity) getActivity()).releaseClickLock();
		
		if( timer != null ) {
			timer.cancel();
		}
		
		if (mMediaPlayer != null) {
			
			// Unless completion set bComplete, the current position is kept as
			// SAVE_TEN_TIME_POSITION for the next bFirstCheck start. After completion it is set to
			// -1 instead.
			if( bComplete == false ) {
				int position = mMediaPlayer.getCurrentPosition();
				
				if( position != -1 ) {
					// 마지막 재생 위치
					PreferenceIO.savePreferenceInt(getActivity(), "SAVE_TEN_TIME_POSITION", position);
				}
			} else {
				if( mMediaPlayer.getCurrentPosition() != -1 ) {
					// 마지막 재생 위치
					PreferenceIO.savePreferenceInt(getActivity(), "SAVE_TEN_TIME_POSITION", -1);
				}
			}
			
			// stop, reset and release free the player. Nulling the field makes the handler and the
			// listeners skip it.
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			
			mMediaPlayer = null;

		}
		
		super.onDestroy();
	}

}
