// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

public enum GameState {
	LOGIN_SCREEN,
	LOGGING_IN,
	LOADING,
	LOGGED_IN,
	CONNECTION_LOST,
	HOPPING
}
