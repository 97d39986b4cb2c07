// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.client.Static;

public class Worlds {
	public static boolean isHopperOpen() {
		return Static.getClient().isHopperOpen();
	}

	public static void openHopper() {
		Static.getClient().log("openHopper");
		Static.getClient().setHopperOpen(true);
	}

	public static World getCurrentWorld() {
		return Static.getClient().getCurrentWorld();
	}

	public static World getRandom(Predicate<World> filter) {
		List<World> worlds = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
		return worlds.isEmpty() ? null : worlds.get(Rand.nextInt(0, worlds.size()));
	}

	public static void hopTo(World world) {
		Client client = Static.getClient();
		client.log("hopTo world " + (world == null ? null : world.getId()));
		// The world changes at once, with no hopping game state in between as in the game client.
		if (world != null) {
			client.setCurrentWorld(world);
		}
	}
}
