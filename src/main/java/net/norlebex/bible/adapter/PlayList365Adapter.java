package net.norlebex.bible.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.norlebex.bible.R;
import net.norlebex.bible.config.C;
import net.norlebex.bible.vo.Obj365;

/**
 * Adapts the shared C.obj365 array into 365-day playlist rows. Each row shows a zero-padded day
 * number, title and phase, plus an optional header bar when the item has additional text. The row
 * at listIdx is drawn in dark green with its play icon shown. setListIdx moves that highlight and
 * redraws the list.
 */
public class PlayList365Adapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;

	private Obj365[] mItems = C.obj365;

	/**
	 * Index of the highlighted, playing row. It comes from the constructor and changes through
	 * setListIdx.
	 */
	int listIdx=0;
	public PlayList365Adapter(Activity activity,int listIdx) {
		this.listIdx =listIdx;
		this.mActivity = activity;
		if (mInflater == null) {
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setListIdx(int listIdx) {
		this.listIdx=listIdx;
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = mInflater.inflate(R.layout.list_365_row, null);
		}
		
		ViewGroup layoutBar = (ViewGroup)v.findViewById(R.id.layoutBar);
		TextView textCurNum = (TextView)v.findViewById(R.id.textCurNum);
		
		ViewGroup layoutPlayIcon = (ViewGroup) v
				.findViewById(R.id.layoutPlayIcon);
		TextView textDay = (TextView) v.findViewById(R.id.text365Day);
		TextView textTitle = (TextView) v.findViewById(R.id.text365Title);
		TextView textPhase = (TextView) v.findViewById(R.id.text365Phase);

		// A non-null additional description turns the row into a section start, with a bar showing
		// that text. Otherwise the bar is hidden so recycled rows don't keep it.
		if (mItems[position].getAdditionalDesc() != null) {
			layoutBar.setVisibility(View.VISIBLE);
			textCurNum.setText(""+ mItems[position].getAdditionalDesc());
		} else {
			layoutBar.setVisibility(View.GONE);
		}
		
		//일차를 세 자리로 표시
		int tmpSeq = position+1;
		// Numbers are padded to three digits: day 7 shows "007", day 42 shows "042" and day 365
		// stays "365".
		if(tmpSeq < 10){
			textDay.setText("00"+tmpSeq);
		}else if(tmpSeq < 100 && tmpSeq >=10){
			textDay.setText("0"+tmpSeq);
		}else{
			textDay.setText(""+tmpSeq);
		}
		
		textTitle.setText(mItems[position].getName());
		textPhase.setText(mItems[position].getPhase());

		// Both branches set every color and the icon's visibility, because a recycled view may
		// still carry the highlight from another position.
		if (position == listIdx) {
			textDay.setTextColor(mActivity.getResources().getColor(
					R.color.dark_green));
			textTitle.setTextColor(mActivity.getResources().getColor(
					R.color.dark_green));
			textPhase.setTextColor(mActivity.getResources().getColor(
					R.color.dark_green));
			layoutPlayIcon.setVisibility(View.VISIBLE);
		} else {
			textDay.setTextColor(mActivity.getResources().getColor(
					R.color.black));
			textTitle.setTextColor(mActivity.getResources().getColor(
					R.color.black));
			textPhase.setTextColor(mActivity.getResources().getColor(
					R.color.black));
			layoutPlayIcon.setVisibility(View.GONE);
		}

		return v;
	}

}
