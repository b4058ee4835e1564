/*
 * Inflates the settings layout for MainActivity. Before that, it tells the activity that SETTINGS
 * is now the top view, so this happens again each time the view is rebuilt.
 */
package net.norlebex.bible.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.norlebex.bible.MainActivity;
import net.norlebex.bible.R;

/**
 * The settings screen. Its rows are routed by android:onClick to MainActivity.onClick.
 */
public class SettingsFragment extends Fragment {
	public static final String TAG = "SettingsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity) getActivity()).setTopView(MainActivity.EView.SETTINGS);
		// False because the fragment manager attaches the returned view to the container itself.
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}
}
