// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Equipment {
	public static List<Item> getAll() {
		return new ArrayList<>(Static.getClient().getEquipment().values());
	}

	public static boolean contains(Predicate<Item> filter) {
		return getAll().stream().anyMatch(filter);
	}

	public static boolean contains(int... ids) {
		return contains(Predicates.ids(ids));
	}

	public static Item fromSlot(EquipmentInventorySlot slot) {
		return Static.getClient().getEquipment().get(slot);
	}
}
