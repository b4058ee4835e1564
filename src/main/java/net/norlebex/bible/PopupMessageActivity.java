/*
 * Shows an alarm-settings message as a dialog with no layout of its own. Confirming opens
 * MainActivity and closes this screen. Cancelling only closes this screen.
 */
package net.norlebex.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class PopupMessageActivity extends Activity {

    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// No content view is set, so the dialog is the only thing the user sees.
		displayAlert();
		
	}

	private void displayAlert(){
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.text_settings_alarm_title).setMessage(getString(R.string.text_settings_alarm_message));

		alert.setCancelable(true);
		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				finish();
				
				// The main screen is started from inside the confirm handler, so it appears only
				// after the user presses the button.
				Intent i = new Intent(PopupMessageActivity.this, MainActivity.class);
				startActivity(i);
				
				finish();
			}
		});
		// Because the dialog is cancelable, Back or a touch outside the dialog ends up here and
		// closes the screen without opening MainActivity.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		alert.create().show();
	}
}
