// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.items;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Inventory {
	public static List<Item> getAll(Predicate<Item> filter) {
		return Static.getClient().getInventory().stream().filter(filter).collect(Collectors.toList());
	}

	public static Item getFirst(Predicate<Item> filter) {
		return Static.getClient().getInventory().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids) {
		return getFirst(Predicates.ids(ids));
	}

	public static Item getFirst(Collection<Integer> ids) {
		return getFirst(i -> ids.contains(i.getId()));
	}

	// stacks: add up quantities, else count slots
	public static int getCount(boolean stacks, Predicate<Item> filter) {
		return getAll(filter).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public static int getCount(boolean stacks, Collection<Integer> ids) {
		return getCount(stacks, i -> ids.contains(i.getId()));
	}

	public static int getCount(Predicate<Item> filter) {
		return getCount(false, filter);
	}

	public static int getCount(int... ids) {
		return getCount(false, Predicates.ids(ids));
	}

	public static boolean contains(Predicate<Item> filter) {
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids) {
		return getFirst(ids) != null;
	}

	public static boolean contains(Collection<Integer> ids) {
		return getFirst(ids) != null;
	}

	public static int getFreeSlots() {
		return 28 - Static.getClient().getInventory().size();
	}

	public static boolean isFull() {
		return getFreeSlots() <= 0;
	}
}
