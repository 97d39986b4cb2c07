// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import java.util.List;
import java.util.function.Predicate;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Identifiable;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class TileObject implements Identifiable, Locatable {
	private final int id;
	private final WorldPoint worldLocation;
	/**
	 * A new object's name is empty, and calling interact only logs a line; nothing happens in the
	 * game.
	 */
	private String name = "";
	private List<String> actions = List.of();

	protected TileObject(int id, WorldPoint worldLocation) {
		this.id = id;
		this.worldLocation = worldLocation;
	}

	public void setActions(String... actions) {
		this.actions = List.of(actions);
	}

	public boolean hasAction(Predicate<String> filter) {
		return actions.stream().anyMatch(filter);
	}

	public void interact(String action) {
		Static.getClient().log("interact " + action + " " + this);
	}

	public void interact(int index) {
		Static.getClient().log("interact #" + index + " " + this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + id + " at " + worldLocation;
	}
}
