// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Tabs {
	public static boolean isOpen(Tab tab) {
		return Static.getClient().getOpenTab() == tab;
	}

	public static void openInterface(Tab tab) {
		Static.getClient().log("openTab " + tab);
		Static.getClient().setOpenTab(tab);
	}
}
