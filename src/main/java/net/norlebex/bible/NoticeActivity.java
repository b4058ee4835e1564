/*
 * Shows a fixed notice layout and closes it when a view sends a click to onClick.
 */
package net.norlebex.bible;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class NoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
	}

	public void onClick(View v){
		finish();
	}
}
