// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.widgets;

import java.util.Set;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.client.Static;

public class Prayers {
	// The prayer points are the boosted Prayer level.
	public static int getPoints() {
		return Skills.getBoostedLevel(Skill.PRAYER);
	}

	public static boolean isEnabled(Prayer prayer) {
		return Static.getClient().getPrayers().contains(prayer);
	}

	public static void toggle(Prayer prayer) {
		Set<Prayer> prayers = Static.getClient().getPrayers();
		boolean on = !prayers.remove(prayer) && prayers.add(prayer);
		Static.getClient().log("prayer " + prayer + (on ? " on" : " off"));
	}
}
