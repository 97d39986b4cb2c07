// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor implements Locatable {
	private String name;
	private WorldPoint worldLocation;
	private Actor interacting;
	private int animation = -1;
	private boolean dead;
	private int size = 1;

	public WorldArea getWorldArea() {
		return new WorldArea(worldLocation, worldLocation.dx(size - 1).dy(size - 1));
	}
}
