/*
 * Shows a swipeable set of help pages and keeps a label in step with the page the user lands on.
 * The pager gets its pages from HelpPageAdapter, and its page-change listener writes the one-based
 * page number into the label. Any click routed to onClick closes the screen.
 */
package net.norlebex.bible;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import net.norlebex.bible.viewpager.adapter.HelpPageAdapter;

public class HelpActivity extends Activity {

	/**
	 * Label holding the current page number, found once in onCreate and then updated by the page
	 * listener.
	 */
	private TextView mTextCurPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

        mTextCurPage = (TextView) findViewById(R.id.textCurPage);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new HelpPageAdapter(this));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                	// Pager positions are zero-based, so position 0 shows "1". The label only
                	// changes when a page is selected, so until then it keeps the text from the
                	// layout.
                	mTextCurPage.setText(""+(position+1));
                }
            });
	}
	
	public void onClick(View v) {
		finish();

	}
}
