// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.events;

public class VarbitChanged {
}
