package net.norlebex.bible.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by MainActivity while it lives, for ACTION_SCREEN_ON and ACTION_SCREEN_OFF.
 */
public class ScreenReceiver extends BroadcastReceiver {
	public static final String TAG = "ScreenReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive " + intent.getAction());
	}
}
