// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import net.runelite.api.Client;

@Getter
public class WorldArea {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(WorldPoint a, WorldPoint b) {
		x = Math.min(a.getX(), b.getX());
		y = Math.min(a.getY(), b.getY());
		width = Math.abs(a.getX() - b.getX()) + 1;
		height = Math.abs(a.getY() - b.getY()) + 1;
		plane = a.getPlane();
	}

	public boolean contains(WorldPoint p) {
		return p.getPlane() == plane && p.getX() >= x && p.getY() >= y && p.getX() < x + width && p.getY() < y + height;
	}

	public int distanceTo(WorldPoint p) {
		return nearest(p).distanceTo(p);
	}

	public WorldPoint getCenter() {
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public List<WorldPoint> toWorldPointList() {
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				list.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return list;
	}

	public boolean hasLineOfSightTo(Client client, WorldPoint other) {
		return hasLineOfSightTo(client, other.toWorldArea());
	}

	// A straight line between the nearest tiles that crosses no blocked tile.
	public boolean hasLineOfSightTo(Client client, WorldArea other) {
		// Unlike RuneLite, which reads the scene's collision flags, this stub checks only
		// client.getBlockedTiles() at rounded points along the line. Walls are ignored, and the
		// scene's bounds are not checked.
		if (plane != other.plane) {
			return false;
		}
		WorldPoint from = nearest(other.getCenter());
		WorldPoint to = other.nearest(from);
		int dx = to.getX() - from.getX();
		int dy = to.getY() - from.getY();
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		for (int i = 1; i < steps; i++) {
			WorldPoint p = new WorldPoint(from.getX() + Math.round((float) dx * i / steps), from.getY() + Math.round((float) dy * i / steps), plane);
			if (client.getBlockedTiles().contains(p)) {
				return false;
			}
		}
		return true;
	}

	private WorldPoint nearest(WorldPoint p) {
		return new WorldPoint(Math.max(x, Math.min(x + width - 1, p.getX())), Math.max(y, Math.min(y + height - 1, p.getY())), plane);
	}
}
