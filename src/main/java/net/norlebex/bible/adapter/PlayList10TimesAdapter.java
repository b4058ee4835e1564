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
import net.norlebex.bible.vo.Obj10times;

/**
 * Feeds the ten-times playlist rows from the shared C.obj10times array, with per-day progress
 * icons read from preferences. Each getView call reloads the current round, current day and the
 * row's status, so any refresh shows the latest saved progress. The first row also shows a header
 * bar with the current round.
 */
public class PlayList10TimesAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;

	/**
	 * Holds the same array reference as C.obj10times, so getCount follows that array's length.
	 */
	private Obj10times[] mItems = C.obj10times;

	public PlayList10TimesAdapter(Activity activity) {
		this.mActivity = activity;
		if (mInflater == null) {
			mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setListIdx(int listIdx) {
		// Rows read their state from preferences during getView, so invalidating is enough to
		// redraw them with the latest saved values.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_ten_times_play_list_row, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.layoutBar = (ViewGroup)convertView.findViewById(R.id.layoutBar);
		holder.textCurNum = (TextView)convertView.findViewById(R.id.textCurNum);
		holder.textListNum = (TextView)convertView.findViewById(R.id.textListNum);
		holder.textListDate = (TextView)convertView.findViewById(R.id.textListDate);
		holder.textListTitle = (TextView)convertView.findViewById(R.id.textListTitle);
		holder.imgIconT = (ImageView) convertView.findViewById(R.id.imgIconT);
		holder.imgIconB = (ImageView) convertView.findViewById(R.id.imgIconB);
		
		// Row numbers are one-based, so position 0 is labelled "1".
		holder.textListNum.setText("" + (position + 1));
		holder.textListDate.setText("" + mItems[position].getPhase());
		holder.textListTitle.setText("" + mItems[position].getName());

		// The header bar with the current round appears only above the first row.
		if (position == 0) {
			holder.layoutBar.setVisibility(View.VISIBLE);
		} else {
			holder.layoutBar.setVisibility(View.GONE);
		}

		// -1 means no round is saved, and in that case the text is left as it is.
		int curNum=PreferenceIO.loadPreferenceInt(mActivity, "TEN_TIME_NUM");
		if(curNum!=-1){
			holder.textCurNum.setText(""+ curNum);
		}
		
		int curDay=PreferenceIO.loadPreferenceInt(mActivity, "TEN_TIME_DAY");
		String start = PreferenceIO.loadPreferenceString(mActivity,(position+1) + "TEN_TIME_DAY_START_DATE");
		String end = PreferenceIO.loadPreferenceString(mActivity,(position+1) + "TEN_TIME_DAY_END_DATE");

		// The key uses the one-based day number, matching the "nTEN_TIME_DAY_STATUS" keys written
		// by the settings screen.
		int status = PreferenceIO.loadPreferenceInt(mActivity, (position+1) + "TEN_TIME_DAY_STATUS");
		int tmpPos = position+1;
		holder.textListNum.setText("" + (tmpPos));
		if(status==C.pref.TEN_TIME_DAY_STATUS_UNSTART){
			holder.textListNum.setBackgroundResource(R.drawable.icon_headphone_number);
			holder.imgIconT.setBackgroundResource(R.drawable.icon_t);
			holder.imgIconB.setBackgroundResource(R.drawable.icon_b);
		}else if(status==C.pref.TEN_TIME_DAY_STATUS_ING){
			//시작..
		}else if (status == C.pref.TEN_TIME_DAY_STATUS_FINISH) {
			holder.textListNum.setBackgroundResource(R.drawable.icon_headphone_complete);
			holder.imgIconT.setBackgroundResource(R.drawable.icon_t_complete);
			holder.imgIconB.setBackgroundResource(R.drawable.icon_b_complete);
		}

		// The current day overrides the status icons set above. With curDay 5, the row at position
		// 4 gets the in-progress icons whatever its saved status.
		if (curDay != -1) {
			if (tmpPos == curDay) {
				holder.textListNum.setBackgroundResource(R.drawable.icon_headphone_ing);
				holder.imgIconT.setBackgroundResource(R.drawable.icon_t_ing);
				holder.imgIconB.setBackgroundResource(R.drawable.icon_b_ing);
			}
		}

		return convertView;
	}

	/**
	 * Caches nothing between calls, because every field is looked up again in getView. It only
	 * travels with the row through setTag and getTag.
	 */
	private class ViewHolder {
		public ViewGroup layoutBar;
		public TextView textCurNum;
		public TextView textListNum;
		public TextView textListDate;
		public TextView textListTitle;
		public ImageView imgIconT;
		public ImageView imgIconB;
	}
}
