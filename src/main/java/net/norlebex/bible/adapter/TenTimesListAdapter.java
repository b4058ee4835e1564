/*
 * Backs a ten-row list. Each row shows a number from 1 to 10 with a start date, an end date and a
 * status, all read from preferences under keys prefixed by that row number. getView reads the
 * three stored values again on every call and reformats the dates. It then picks the number
 * background, the start and end icons and the in-progress or complete marker from the status.
 * setListIdx only asks the list to redraw, which makes the rows reread the preferences.
 */
package net.norlebex.bible.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.norlebex.bible.R;
import net.norlebex.bible.config.C;
import net.norlebex.bible.util.PreferenceIO;

public class TenTimesListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * Row labels. getCount returns this length, so the list always has ten rows, and position p
	 * shows the value p + 1.
	 */
	private int mItems[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

	public TenTimesListAdapter(Activity a){
		mActivity = a;
		if(mInflater == null){
			mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public void setListIdx(int idx){
		notifyDataSetInvalidated();		
	}	
	
	@Override
	public int getCount(){
		return mItems.length;
	}

	@Override
	public Object getItem(int pos){
		return mItems[pos];
	}

	@Override
	public long getItemId(int pos){
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null){
			// A recycled row is reused as it stands, so each view below must be set on every call,
			// not only when the row is first inflated.
			vi = mInflater.inflate(R.layout.list_ten_times_list_row, null);
		}
			
		TextView listNum = (TextView)vi.findViewById(R.id.textListNum);
		ImageView imgIconS = (ImageView)vi.findViewById(R.id.imgIconS);
		TextView textStartDate = (TextView)vi.findViewById(R.id.textStartDate);
		ImageView imgIconE = (ImageView)vi.findViewById(R.id.imgIconE);
		TextView textEndDate = (TextView)vi.findViewById(R.id.textEndDate);
		ImageView imgIconComplete = (ImageView)vi.findViewById(R.id.imgIconComplete);
		ImageView imgIconIng = (ImageView)vi.findViewById(R.id.imgIconIng);
		
		String start_date ="";
		String end_date ="";
		String text = "";
		int status = -1;
		
		// Keys are built from the 1-based row number, so position 0 reads 1TEN_TIME_NUM_START_DATE
		// and position 9 reads 10TEN_TIME_NUM_START_DATE.
		start_date = PreferenceIO.loadPreferenceString(mActivity, (position + 1) + "TEN_TIME_NUM_START_DATE");
		end_date = PreferenceIO.loadPreferenceString(mActivity, (position + 1) + "TEN_TIME_NUM_END_DATE");
		status = PreferenceIO.loadPreferenceInt(mActivity, (position + 1) + "TEN_TIME_NUM_STATUS");
		
		// Only an 8-character value is shown: slashes become dots and 20 is put in front, so
		// xx/yy/zz turns into 20xx.yy.zz. A null value or any other length shows an empty field.
		if(start_date != null && start_date.length() == 8){
			start_date = "20" + start_date.replaceAll("/", ".");
		}else{
			start_date = "";
		}		
		
		if(end_date != null && end_date.length() == 8){
			end_date = "20" + end_date.replaceAll("/", ".");
		}else{
			end_date = "";
		}		
		
		text = mItems[position]+"";
		listNum.setText(text);		
		
		textStartDate.setText(start_date);
		textEndDate.setText(end_date);
		
		// A status matching none of the three constants changes no background or visibility here,
		// so the row keeps whatever the inflated or recycled view already had.
		if(status == C.pref.TEN_TIME_NUM_STATUS_UNSTART){
			listNum.setBackgroundResource(R.drawable.icon_headphone_number);
			imgIconS.setBackgroundResource(R.drawable.icon_s);
			imgIconE.setBackgroundResource(R.drawable.icon_e);
			imgIconIng.setVisibility(View.INVISIBLE);
			imgIconComplete.setVisibility(View.INVISIBLE);
		}else if(status == C.pref.TEN_TIME_NUM_STATUS_ING){
			listNum.setBackgroundResource(R.drawable.icon_list_num_ing);
			imgIconS.setBackgroundResource(R.drawable.icon_s_ing);
			imgIconE.setBackgroundResource(R.drawable.icon_e);
			imgIconIng.setVisibility(View.VISIBLE);
			imgIconComplete.setVisibility(View.INVISIBLE);
		}else if(status == C.pref.TEN_TIME_NUM_STATUS_FINISH){
			listNum.setBackgroundResource(R.drawable.icon_list_num_complete);
			imgIconS.setBackgroundResource(R.drawable.icon_s_complete);
			imgIconE.setBackgroundResource(R.drawable.icon_e_complete);
			imgIconComplete.setVisibility(View.VISIBLE);
			imgIconIng.setVisibility(View.INVISIBLE);
		}
		return vi;
	}
}
