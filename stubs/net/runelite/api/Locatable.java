// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable {
	WorldPoint getWorldLocation();

	default int distanceTo(Locatable other) {
		return getWorldLocation().distanceTo(other.getWorldLocation());
	}

	default int distanceTo(WorldPoint point) {
		return getWorldLocation().distanceTo(point);
	}
}
