package net.norlebex.bible;

import android.app.Application;

/**
 * Holds the values MainActivity works out at start-up for the players: the storage size flag
 * ("10" when more than 600,000,000 bytes of music lie in the app's own music folder, else "11")
 * and the playback speed.
 */
public class GlobalApplication extends Application {

	private String size;
	private String speed;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
