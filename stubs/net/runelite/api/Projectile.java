// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Projectile {
	private final int id;
	private final Actor interacting;
}
