/*
 * Lists the ten-times reading entries through TenTimesListAdapter. On opening, it scrolls to the
 * round saved under "TEN_TIME_NUM". The close button finishes the screen.
 */
package net.norlebex.bible;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.norlebex.bible.adapter.TenTimesListAdapter;
import net.norlebex.bible.util.PreferenceIO;

public class TenTimesListActivity extends Activity{
	
	private ListView list;
	private TenTimesListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ten_times_list);
		
		list = (ListView)findViewById(R.id.list);
		mAdapter = new TenTimesListAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		
		// The saved round is one-based (the settings screen stores 1–10), and -1 means no value is
		// saved. Subtracting one gives the list position, so round 3 scrolls to row 2.
		int tmp=PreferenceIO.loadPreferenceInt(this, "TEN_TIME_NUM");
		if(tmp!=-1){
			tmp--;
			if(tmp>=0){
				list.setSelection(tmp);
			}
		}
	}
	
	/**
	 * Only btnClose is handled here; clicks from any other view are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnClose:
				finish();
				break;
		}
	}
}
