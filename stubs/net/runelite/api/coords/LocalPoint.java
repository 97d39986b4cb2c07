// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint {
	int x;
	int y;

	public static LocalPoint fromWorld(Client client, WorldPoint point) {
		if (!point.isInScene(client)) {
			return null;
		}
		return new LocalPoint((point.getX() - client.getBaseX() << 7) + 64, (point.getY() - client.getBaseY() << 7) + 64);
	}
}
