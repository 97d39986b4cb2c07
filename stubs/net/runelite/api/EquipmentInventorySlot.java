// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

public enum EquipmentInventorySlot {
	HEAD,
	BODY,
	LEGS,
	WEAPON
}
