// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.events;

import lombok.Value;

@Value
public class ConfigButtonClicked {
	String group;
	String key;
}
