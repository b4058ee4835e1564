/*
 * Lists the entries of the shared C.obj10times array, one row each with its 1-based number, phase
 * and name. The row at listIdx is drawn with the in-progress icons and every other row with the
 * plain ones. setListIdx moves that highlight and asks the list to redraw, so getView applies it.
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
import net.norlebex.bible.vo.Obj10times;

public class TenTimesSettingsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * Holds the same array object as C.obj10times, so changes made to that array show up here on
	 * the next redraw.
	 */
	private Obj10times[] mItems = C.obj10times;
	/**
	 * Position of the highlighted row. It starts at the first row; a value outside 0 to getCount()
	 * - 1 highlights no row.
	 */
	private int listIdx = 0;

	public TenTimesSettingsAdapter(Activity a){
		mActivity = a;
		if(mInflater == null){
			mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public void setListIdx(int idx){
		this.listIdx = idx;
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
			vi = mInflater.inflate(R.layout.list_ten_times_settings_row, null);
		}
			
		TextView listNum = (TextView)vi.findViewById(R.id.textListNum);
		TextView listDate = (TextView)vi.findViewById(R.id.textListDate);
		TextView listTitle = (TextView)vi.findViewById(R.id.textListTitle);
		ImageView imgIconT = (ImageView)vi.findViewById(R.id.imgIconT);
		ImageView imgIconB = (ImageView)vi.findViewById(R.id.imgIconB);
		
		listNum.setText(position+1 + "");
		listDate.setText(mItems[position].getPhase() + "");
		listTitle.setText(mItems[position].getName() + "");		

		// Both branches set all three backgrounds, so a recycled row that was highlighted before
		// is reset once it no longer is.
		if(position == listIdx){
			listNum.setBackgroundResource(R.drawable.icon_headphone_ing);
			imgIconT.setBackgroundResource(R.drawable.icon_t_ing);
			imgIconB.setBackgroundResource(R.drawable.icon_b_ing);
		}else{
			listNum.setBackgroundResource(R.drawable.icon_headphone_number);
			imgIconT.setBackgroundResource(R.drawable.icon_t);
			imgIconB.setBackgroundResource(R.drawable.icon_b);
		}
		return vi;
	}
}
