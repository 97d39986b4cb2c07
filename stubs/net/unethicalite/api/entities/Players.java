// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Players {
	public static Player getLocal() {
		return Static.getClient().getLocalPlayer();
	}

	// The local player and the others.
	public static List<Player> getAll() {
		Client client = Static.getClient();
		List<Player> all = new ArrayList<>();
		if (client.getLocalPlayer() != null) {
			all.add(client.getLocalPlayer());
		}
		all.addAll(client.getPlayers());
		return all;
	}

	// The one nearest to the point (null: to the local player), the first on a tie.
	static <T extends Locatable> T nearest(List<T> list, WorldPoint from) {
		if (from == null) {
			Player local = getLocal();
			from = local == null ? null : local.getWorldLocation();
		}
		T best = null;
		for (T t : list) {
			if (best == null || from != null && t.distanceTo(from) < best.distanceTo(from)) {
				best = t;
			}
		}
		return best;
	}
}
