// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.Identifiable;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileItem implements Identifiable, Locatable {
	private final int id;
	private int quantity;
	private final WorldPoint worldLocation;

	public TileItem(int id, int quantity, WorldPoint worldLocation) {
		this.id = id;
		this.quantity = quantity;
		this.worldLocation = worldLocation;
	}

	public Tile getTile() {
		return new Tile(worldLocation);
	}

	/**
	 * This only writes to the client's log, and getTile builds a new Tile on each call.
	 */
	public void interact(String action) {
		Static.getClient().log("interact " + action + " " + this);
	}

	@Override
	public String toString() {
		return "TileItem " + id + " at " + worldLocation;
	}
}
