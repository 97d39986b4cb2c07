// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class World {
	private final int id;
	private boolean members = true;
	private int location;
	private String activity = "-";
	private boolean allPkWorld;
	private boolean pvpArena;
	private boolean league;
	private boolean tournament;
	private boolean questSpeedRun;
	private boolean skillTotal;

	public World(int id) {
		this.id = id;
	}
}
