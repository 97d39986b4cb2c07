// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.Value;

@Value
public class ItemComposition {
	String name;
}
