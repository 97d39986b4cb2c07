// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class Player extends Actor {
	private boolean moving;

	public Player(String name, WorldPoint location) {
		setName(name);
		setWorldLocation(location);
	}
}
