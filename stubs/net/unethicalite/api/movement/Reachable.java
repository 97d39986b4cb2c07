// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable {
	public static boolean isObstacle(WorldPoint point) {
		return Static.getClient().getBlockedTiles().contains(point);
	}
}
