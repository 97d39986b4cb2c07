// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.widgets;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum WidgetInfo {
	MINIMAP_TOGGLE_RUN_ORB(160, 27),
	GAUNTLET_TIMER_CONTAINER(637, 2),
	PRAYER_STEEL_SKIN(541, 13),
	PRAYER_EAGLE_EYE(541, 27),
	PRAYER_MYSTIC_MIGHT(541, 28),
	PRAYER_PROTECT_FROM_MAGIC(541, 21),
	PRAYER_PROTECT_FROM_MISSILES(541, 22),
	PRAYER_PROTECT_FROM_MELEE(541, 23),
	PRAYER_REDEMPTION(541, 25),
	PRAYER_PIETY(541, 31);

	private final int groupId;
	private final int childId;

	public int getId() {
		return groupId << 16 | childId;
	}
}
