// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement {
	public static boolean isStaminaBoosted() {
		return Static.getClient().isStaminaBoosted();
	}

	public static int getRunEnergy() {
		return Static.getClient().getRunEnergy();
	}

	public static boolean isRunEnabled() {
		return Static.getClient().isRunOn();
	}

	public static void toggleRun() {
		Client client = Static.getClient();
		client.setRunOn(!client.isRunOn());
		client.log("toggleRun " + (client.isRunOn() ? "on" : "off"));
	}

	// True when there is no walk under way, or it has (nearly) arrived.
	public static boolean shouldWalk() {
		Player local = Static.getClient().getLocalPlayer();
		WorldPoint destination = getDestination();
		return destination == null || local == null || !local.isMoving() || local.distanceTo(destination) < 3;
	}

	public static WorldPoint getDestination() {
		return Static.getClient().getDestination();
	}

	public static void setDestination(int sceneX, int sceneY) {
		Client client = Static.getClient();
		int plane = client.getLocalPlayer() == null ? 0 : client.getLocalPlayer().getWorldLocation().getPlane();
		client.setDestination(new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane));
		client.log("setDestination (" + sceneX + ", " + sceneY + ") " + client.getDestination());
	}

	public static void walkTo(WorldPoint point) {
		Static.getClient().setDestination(point);
		Static.getClient().log("walkTo " + point);
	}
}
