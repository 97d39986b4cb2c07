// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import java.awt.Polygon;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

// A fixed 32 px per tile, north up, the local player's tile at the canvas centre.
public class Perspective {
	private static final int TILE = 32;

	public static Polygon getCanvasTilePoly(Client client, LocalPoint point) {
		return area(client, client.getBaseX() + (point.getX() >> 7), client.getBaseY() + (point.getY() >> 7), 1, 1);
	}

	public static List<Polygon> getLinePolyList(Client client, WorldPoint a, WorldPoint b) {
		int x = Math.min(a.getX(), b.getX());
		int y = Math.min(a.getY(), b.getY());
		return List.of(area(client, x, y, Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1));
	}

	private static Polygon area(Client client, int x, int y, int width, int height) {
		Player local = client.getLocalPlayer();
		int cx = local == null ? client.getBaseX() + 52 : local.getWorldLocation().getX();
		int cy = local == null ? client.getBaseY() + 52 : local.getWorldLocation().getY();
		int left = client.getCanvas().getWidth() / 2 + (x - cx) * TILE - TILE / 2;
		int top = client.getCanvas().getHeight() / 2 - (y + height - 1 - cy) * TILE - TILE / 2;
		int right = left + width * TILE;
		int bottom = top + height * TILE;
		return new Polygon(new int[]{left, right, right, left}, new int[]{top, top, bottom, bottom}, 4);
	}
}
