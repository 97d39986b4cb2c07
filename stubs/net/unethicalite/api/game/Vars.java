// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars {
	public static int getBit(int varbitId) {
		return Static.getClient().getVarbitValue(varbitId);
	}
}
