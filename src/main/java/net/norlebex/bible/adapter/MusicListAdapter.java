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

/**
 * Supplies the three background-music rows and marks one chosen track with an icon. getView builds
 * its own split titles for each position instead of reading mMusicItems. setListIdx moves the mark
 * and redraws the rows.
 */
public class MusicListAdapter extends BaseAdapter {
	
	private Activity mActivity;
	private LayoutInflater mInflater;
	
	/**
	 * Position whose row shows the selection icon. It comes from the constructor and changes
	 * through setListIdx.
	 */
	private int listIdx=0;

	private String[] mMusicItems = {
			"통通오케스트라 연주 (Inst.)",
			"통通성경 노래 (한글버전)",
			"Tong Song (영어버전)"
	};
	
    public MusicListAdapter(Activity activity,int listIdx) {
    	mActivity = activity;
    	this.listIdx=listIdx;
        if (mInflater == null) {
            mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }
    
    public void setListIdx(int listIdx){
    	this.listIdx=listIdx;
    	// Invalidating makes the list rebuild every visible row, so the icon moves to the new
    	// index.
    	notifyDataSetInvalidated();
    }

	@Override
	public int getCount() {
		return mMusicItems.length;
	}

	@Override
	public Object getItem(int position) {
		// getCount and getItem use mMusicItems, while getView sets its own split titles per
		// position.
		return mMusicItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.list_music_row, null);
        }
        
        ImageView imgIcon = (ImageView)v.findViewById(R.id.imgMusicListIcon);
        TextView textTitle1 = (TextView)v.findViewById(R.id.textMusicListTitle);
        TextView textTitle2 = (TextView)v.findViewById(R.id.textMusicListTitle2);
        TextView textTitle3 = (TextView)v.findViewById(R.id.textMusicListTitle3);
        
        // Recycled rows keep their old visibility, so each row has to set the icon explicitly to
        // VISIBLE or GONE.
        if(position==listIdx){
        	imgIcon.setVisibility(View.VISIBLE);
        }else{
        	imgIcon.setVisibility(View.GONE);
        }
        
        // The first two tracks split their title across three views. The third puts its whole
        // title in the first view and blanks the other two, which clears text left over from a
        // recycled row.
        if(position==0){
        	textTitle1.setText("통");
        	textTitle2.setText("通");
        	textTitle3.setText("오케스트라 연주 (Inst.)");
        }else if(position==1){
        	textTitle1.setText("통");
        	textTitle2.setText("通");
        	textTitle3.setText("성경 노래 (한글버전)");
        }else if(position==2){
        	textTitle1.setText("Tong Song (영어버전)");
        	textTitle2.setText("");
        	textTitle3.setText("");
        }
        return v;
	}

}
