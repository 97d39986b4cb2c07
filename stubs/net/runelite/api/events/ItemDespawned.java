// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.events;

import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import lombok.Value;

@Value
public class ItemDespawned {
	Tile tile;
	TileItem item;
}
