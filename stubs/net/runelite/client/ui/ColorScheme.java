// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui;

import java.awt.Color;

public final class ColorScheme {
	public static final Color BRAND_ORANGE = new Color(220, 138, 0);

	private ColorScheme() {
	}
}
