// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.api.Identifiable;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Item implements Identifiable {
	private final int id;
	private int quantity;
	private String name;
	private List<String> actions = List.of();

	public Item(int id, int quantity) {
		this.id = id;
		this.quantity = quantity;
	}

	public void setActions(String... actions) {
		this.actions = List.of(actions);
	}

	public ItemComposition getComposition() {
		return new ItemComposition(name);
	}

	public boolean hasAction(String... names) {
		return Arrays.stream(names).anyMatch(name -> name != null && actions.contains(name));
	}

	/**
	 * Only adds a line such as "interact Eat Item 1234" to the client's log; unlike the real
	 * client, nothing happens in the game.
	 */
	public void interact(String action) {
		Static.getClient().log("interact " + action + " " + this);
	}

	public void interact(int index) {
		Static.getClient().log("interact #" + index + " " + this);
	}

	public void useOn(Item target) {
		Static.getClient().log("useOn " + this + " -> " + target);
	}

	public void useOn(TileObject target) {
		Static.getClient().log("useOn " + this + " -> " + target);
	}

	@Override
	public String toString() {
		return "Item " + id;
	}
}
