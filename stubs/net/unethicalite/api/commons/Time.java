// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.commons;

import java.time.Duration;

// Sleeps return at once: the stand-in game advances only when a tick is run.
public class Time {
	public static void sleepTick() {
	}

	public static String format(Duration duration) {
		long s = duration.getSeconds();
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
