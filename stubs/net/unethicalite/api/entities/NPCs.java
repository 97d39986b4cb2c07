// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class NPCs {
	public static List<NPC> getAll(Predicate<NPC> filter) {
		return Static.getClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<NPC> getAll(int... ids) {
		return getAll(Predicates.ids(ids));
	}

	public static NPC getNearest(Predicate<NPC> filter) {
		return Players.nearest(getAll(filter), null);
	}

	public static NPC getNearest(int... ids) {
		return getNearest(Predicates.ids(ids));
	}

	public static NPC getNearest(WorldPoint from, Predicate<NPC> filter) {
		return Players.nearest(getAll(filter), from);
	}
}
