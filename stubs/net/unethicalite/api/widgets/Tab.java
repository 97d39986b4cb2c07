// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.widgets;

public enum Tab {
	INVENTORY
}
