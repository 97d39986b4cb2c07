// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Skills {
	public static int getLevel(Skill skill) {
		return Static.getClient().getLevels().getOrDefault(skill, 1);
	}

	// Without a boost set, the real level.
	public static int getBoostedLevel(Skill skill) {
		return Static.getClient().getBoostedLevels().getOrDefault(skill, getLevel(skill));
	}
}
