// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.magic;

import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public enum SpellBook {
	STANDARD;

	public static SpellBook getCurrent() {
		return Static.getClient().getSpellBook();
	}

	public enum Standard {
		HIGH_LEVEL_ALCHEMY;

		// On the standard book with a nature rune held.
		public boolean canCast() {
			return getCurrent() == STANDARD && Inventory.contains(561);
		}
	}
}
