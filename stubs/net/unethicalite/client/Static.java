// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.unethicalite.api.movement.CollisionMap;

public class Static {
	private static Client client;

	public static Client getClient() {
		return client;
	}

	public static void setClient(Client client) {
		Static.client = client;
	}

	public static CollisionMap getGlobalCollisionMap() {
		return new CollisionMap();
	}
}
