// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class Tile {
	private final WorldPoint worldLocation;

	public Tile(WorldPoint worldLocation) {
		this.worldLocation = worldLocation;
	}

	public GroundObject getGroundObject() {
		return Static.getClient().getTileObjects().stream()
			.filter(o -> o instanceof GroundObject && o.getWorldLocation().equals(worldLocation))
			.map(o -> (GroundObject) o)
			.findFirst().orElse(null);
	}
}
