// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject {
	public GroundObject(int id, WorldPoint worldLocation) {
		super(id, worldLocation);
	}
}
