// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
public class WorldPoint {
	int x;
	int y;
	int plane;

	public WorldPoint dx(int dx) {
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy) {
		return new WorldPoint(x, y + dy, plane);
	}

	public int distanceTo(WorldPoint other) {
		return plane != other.plane ? Integer.MAX_VALUE : Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public int distanceTo(Locatable other) {
		return distanceTo(other.getWorldLocation());
	}

	public double distanceToHypotenuse(WorldPoint other) {
		return Math.hypot(x - other.x, y - other.y);
	}

	public boolean isInScene(Client client) {
		int sx = x - client.getBaseX();
		int sy = y - client.getBaseY();
		return sx >= 0 && sy >= 0 && sx < 104 && sy < 104;
	}

	public WorldArea toWorldArea() {
		return new WorldArea(this, this);
	}

	/**
	 * Prints (3200, 5600, 1), shorter than the field-named text RuneLite's WorldPoint prints.
	 */
	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}
