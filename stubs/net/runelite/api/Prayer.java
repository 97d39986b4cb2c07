// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import net.runelite.api.widgets.WidgetInfo;

@Getter
@AllArgsConstructor
public enum Prayer {
	STEEL_SKIN(WidgetInfo.PRAYER_STEEL_SKIN),
	EAGLE_EYE(WidgetInfo.PRAYER_EAGLE_EYE),
	MYSTIC_MIGHT(WidgetInfo.PRAYER_MYSTIC_MIGHT),
	PROTECT_FROM_MAGIC(WidgetInfo.PRAYER_PROTECT_FROM_MAGIC),
	PROTECT_FROM_MISSILES(WidgetInfo.PRAYER_PROTECT_FROM_MISSILES),
	PROTECT_FROM_MELEE(WidgetInfo.PRAYER_PROTECT_FROM_MELEE),
	REDEMPTION(WidgetInfo.PRAYER_REDEMPTION),
	PIETY(WidgetInfo.PRAYER_PIETY);

	private final WidgetInfo widgetInfo;
}
