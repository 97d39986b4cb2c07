// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public class Keyboard {
	public static void type(String text, boolean sendEnter) {
		Static.getClient().log("type \"" + text + "\"" + (sendEnter ? " + enter" : ""));
	}
}
