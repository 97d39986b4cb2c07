// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api;

public interface Identifiable {
	int getId();
}
