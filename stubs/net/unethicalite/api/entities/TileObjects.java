// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class TileObjects {
	public static List<TileObject> getAll(Predicate<TileObject> filter) {
		return Static.getClient().getTileObjects().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<TileObject> getAll(int... ids) {
		return getAll(Predicates.ids(ids));
	}

	public static TileObject getNearest(Predicate<TileObject> filter) {
		return Players.nearest(getAll(filter), null);
	}

	public static TileObject getNearest(int... ids) {
		return getNearest(Predicates.ids(ids));
	}
}
