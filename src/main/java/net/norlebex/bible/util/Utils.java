package net.norlebex.bible.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * Formats a time in milliseconds as the players show it, "mm:ss"; 83000 gives "01:23".
	 */
	public static String calcDutation(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Today as "yy/MM/dd". Readers take the year, month and day from positions 0, 3 and 6.
	 */
	public static String getCurDate() {
		return new SimpleDateFormat("yy/MM/dd", Locale.US).format(new Date());
	}
}
