// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.events;

import net.runelite.api.GameObject;
import net.runelite.api.Tile;
import lombok.Value;

@Value
public class GameObjectSpawned {
	Tile tile;
	GameObject gameObject;
}
