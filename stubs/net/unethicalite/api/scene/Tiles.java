// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.scene;

import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Tiles {
	// null outside the loaded scene
	public static Tile getAt(WorldPoint point) {
		return point.isInScene(Static.getClient()) ? new Tile(point) : null;
	}
}
