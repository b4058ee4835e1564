/*
 * Lets the user pick the current round (1–10) and day (1–36) of the ten-times reading plan and
 * writes the whole plan into preferences. Arrow clicks and list taps change num and day. The
 * confirm click marks earlier days and rounds as finished and the chosen round as in progress. It
 * then computes a 36-day start/end date window for every round from num to 10, counted from today,
 * and returns RESULT_OK.
 */
package net.norlebex.bible;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import net.norlebex.bible.adapter.TenTimesSettingsAdapter;
import net.norlebex.bible.config.C;
import net.norlebex.bible.util.PreferenceIO;
import net.norlebex.bible.util.Utils;

/**
 * <strong> 10번 읽기의 현재 차수와 일차를 설정하는 화면 </strong>
 *
 */
public class TenTimesSettingsActivity extends Activity{
	
	private TextView textSettingsNumber,textSettingsDay;
	private ImageView imgArrowLeftNum,imgArrowRightNum,imgArrowLeftDay,imgArrowRightDay;
	/**
	 * Current round, kept within 1–10 by the number arrows.
	 */
	int num=1;
	/**
	 * Current day within a round, kept within 1–36 by the day arrows or set directly from a tapped
	 * row.
	 */
	int day=1;
	private ListView list;
	private TenTimesSettingsAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ten_times_settings);
		
		textSettingsNumber = (TextView)findViewById(R.id.textSettingsNumber);
		textSettingsDay = (TextView)findViewById(R.id.textSettingsDay);
		
		imgArrowLeftNum = (ImageView)findViewById(R.id.imgArrowLeftNum);
		imgArrowRightNum = (ImageView)findViewById(R.id.imgArrowRightNum);
		imgArrowLeftDay = (ImageView)findViewById(R.id.imgArrowLeftDay);
		imgArrowRightDay = (ImageView)findViewById(R.id.imgArrowRightDay);
		
		list = (ListView)findViewById(R.id.list);
		mAdapter = new TenTimesSettingsAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rows are zero-based, so tapping the first row picks day 1. The adapter is told
				// the row index so it can redraw which row is marked.
				day=position+1;
				textSettingsDay.setText(""+day);	
				mAdapter.setListIdx(position);
			}
		});
		
	}
	
	public void onClick(View v) {
		if(v.getId()==R.id.btnClose){
			finish();
		}else if(v.getId()==R.id.layoutBottomRight){
			PreferenceIO.savePreferenceBoolean(this, "IS_10_TIME_SETTED", true);
			PreferenceIO.savePreferenceInt(this, "TEN_TIME_START_NUM", num);
			PreferenceIO.savePreferenceInt(this, "TEN_TIME_START_DAY", day);
			PreferenceIO.savePreferenceInt(this, "TEN_TIME_NUM", num);
			PreferenceIO.savePreferenceInt(this, "TEN_TIME_DAY", day);
			PreferenceIO.savePreferenceString(this, "TEN_TIME_START_DATE",Utils.getCurDate());
			
			// Days before the chosen day are stored as finished under keys "1TEN_TIME_DAY_STATUS",
			// "2TEN_TIME_DAY_STATUS" and so on. For day 5 that is days 1–4.
			for(int i=1;i<day;i++){
				PreferenceIO.savePreferenceInt(this, (i)+"TEN_TIME_DAY_STATUS",C.pref.TEN_TIME_DAY_STATUS_FINISH);
			}
			
			// Earlier rounds are stored as finished, with today as both their start and end date.
			for(int i=1;i<num;i++){
				PreferenceIO.savePreferenceInt(this, (i)+"TEN_TIME_NUM_STATUS",C.pref.TEN_TIME_NUM_STATUS_FINISH);
				PreferenceIO.savePreferenceString(this,(i)+"TEN_TIME_NUM_START_DATE", Utils.getCurDate());
				PreferenceIO.savePreferenceString(this,(i)+"TEN_TIME_NUM_END_DATE", Utils.getCurDate());
			}
			PreferenceIO.savePreferenceInt(this,num+"TEN_TIME_NUM_STATUS" , C.pref.TEN_TIME_NUM_STATUS_ING);
			
			//현재 차수부터 10차까지... 시작일과 끝일자를 구해야함..
			//구해진 값을 저장함..
			for(int i=1;i<=11-num;i++){
				
				//시작일과 끝일자를 구해야함..
				Calendar calendar = Calendar.getInstance();
				String strYear = "";
				String strMonth = "";
				String strDay = "";
				String strResult = "";
				
				// The first window starts today and ends after the days left in the current round.
				// With day=5 the end is today+31, which covers days 5–36.
				if(i==1){
					calendar.add(Calendar.DATE,0);
					strYear = ""+calendar.get(Calendar.YEAR);
					strMonth = ""+(calendar.get(Calendar.MONTH)+1);
					strDay = ""+calendar.get(Calendar.DATE);
					// The date is formatted as yy/MM/dd. Dropping the first two characters of a
					// four-digit year leaves its last two digits, and month and day are
					// zero-padded below.
					strYear = strYear.substring(2);
					if(strMonth.length()==1)strMonth="0"+strMonth;
					if(strDay.length()==1)strDay="0"+strDay;
					strResult = strYear+"/"+strMonth+"/"+strDay;
					PreferenceIO.savePreferenceString(this,(i-1)+num+"TEN_TIME_NUM_START_DATE",strResult);
					
					calendar.add(Calendar.DATE,(36-day));
					strYear = ""+calendar.get(Calendar.YEAR);
					strMonth = ""+(calendar.get(Calendar.MONTH)+1);
					strDay = ""+calendar.get(Calendar.DATE);
					strYear = strYear.substring(2);
					if(strMonth.length()==1)strMonth="0"+strMonth;
					if(strDay.length()==1)strDay="0"+strDay;
					strResult = strYear+"/"+strMonth+"/"+strDay;
					PreferenceIO.savePreferenceString(this,(i-1)+num+"TEN_TIME_NUM_END_DATE",strResult);
					
				}else{
					// Each later round starts the day after the previous one ends. With day=5 and
					// i=2 the offset is 36-4=32, one day past the first end at +31.
					calendar.add(Calendar.DATE,((i-1)*36) - (day-1));
					strYear = ""+calendar.get(Calendar.YEAR);
					strMonth = ""+(calendar.get(Calendar.MONTH)+1);
					strDay = ""+calendar.get(Calendar.DATE);
					strYear = strYear.substring(2);
					if(strMonth.length()==1)strMonth="0"+strMonth;
					if(strDay.length()==1)strDay="0"+strDay;
					strResult = strYear+"/"+strMonth+"/"+strDay;
					PreferenceIO.savePreferenceString(this,(i-1)+num+"TEN_TIME_NUM_START_DATE",strResult);
					
					// Adding 35 to the start gives a 36-day inclusive window for each full round.
					calendar.add(Calendar.DATE,35);
					strYear = ""+calendar.get(Calendar.YEAR);
					strMonth = ""+(calendar.get(Calendar.MONTH)+1);
					strDay = ""+calendar.get(Calendar.DATE);
					strYear = strYear.substring(2);
					if(strMonth.length()==1)strMonth="0"+strMonth;
					if(strDay.length()==1)strDay="0"+strDay;
					strResult = strYear+"/"+strMonth+"/"+strDay;
					PreferenceIO.savePreferenceString(this,(i-1)+num+"TEN_TIME_NUM_END_DATE",strResult);
				}
			}
			
			// Signals the caller that the plan was saved, as opposed to the plain finish from
			// btnClose.
			setResult(RESULT_OK);
			finish();
		}else if(v.getId()==R.id.imgArrowLeftNum){
			if(num>1){
				num--;
				textSettingsNumber.setText(""+num);
			}
		}else if(v.getId()==R.id.imgArrowRightNum){
			if(num<10){
				num++;
				textSettingsNumber.setText(""+num);
			}
		}else if(v.getId()==R.id.imgArrowLeftDay){
			if(day>1){
				day--;
				textSettingsDay.setText(""+day);
			}
		}else if(v.getId()==R.id.imgArrowRightDay){
			if(day<36){
				day++;
				textSettingsDay.setText(""+day);
			}
		}
	}
}
