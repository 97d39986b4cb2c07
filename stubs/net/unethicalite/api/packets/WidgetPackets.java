// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.packets;

import java.util.Set;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets {
	// A click on a prayer's widget toggles that prayer.
	public static void widgetFirstOption(Widget widget) {
		if (widget == null) {
			return;
		}
		String line = "widgetFirstOption " + widget.getGroupId() + ":" + widget.getChildId();
		Set<Prayer> prayers = Static.getClient().getPrayers();
		for (Prayer prayer : Prayer.values()) {
			if (prayer.getWidgetInfo().getId() == widget.getId()) {
				line += " " + prayer + (!prayers.remove(prayer) && prayers.add(prayer) ? " on" : " off");
			}
		}
		Static.getClient().log(line);
	}
}
