// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public class Rand {
	// max is exclusive
	public static int nextInt(int min, int max) {
		return max > min ? ThreadLocalRandom.current().nextInt(min, max) : min;
	}
}
