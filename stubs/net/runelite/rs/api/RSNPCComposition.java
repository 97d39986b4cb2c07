// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.rs.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RSNPCComposition {
	private short[] rsOverheadIcons;
}
