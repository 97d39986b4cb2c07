// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.events;

import net.runelite.api.NPC;
import lombok.Value;

@Value
public class NpcSpawned {
	NPC npc;
}
