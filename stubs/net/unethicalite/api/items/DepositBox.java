// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.items;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class DepositBox {
	public static boolean isOpen() {
		return Static.getClient().isDepositBoxOpen();
	}

	public static void depositInventory() {
		Client client = Static.getClient();
		client.log("depositInventory " + client.getInventory().size() + " items");
		client.getInventory().clear();
	}

	public static void close() {
		Static.getClient().log("close DepositBox");
		Static.getClient().setDepositBoxOpen(false);
	}
}
