// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import java.util.List;
import java.util.function.Predicate;
import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.api.Identifiable;
import net.unethicalite.client.Static;

@Getter
public class NPC extends Actor implements Identifiable {
	private final int id;
	private final RSNPCComposition composition = new RSNPCComposition();
	private List<String> actions = List.of();

	public NPC(int id, String name, WorldPoint location) {
		this.id = id;
		setName(name);
		setWorldLocation(location);
	}

	public void setActions(String... actions) {
		this.actions = List.of(actions);
	}

	public boolean hasAction(Predicate<String> filter) {
		return actions.stream().anyMatch(filter);
	}

	/**
	 * Like Item.interact, this only logs the action and does nothing in the game.
	 */
	public void interact(String action) {
		Static.getClient().log("interact " + action + " " + this);
	}

	@Override
	public String toString() {
		return "NPC " + id + " at " + getWorldLocation();
	}
}
