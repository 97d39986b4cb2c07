// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public final class OverlayUtil {
	private OverlayUtil() {
	}

	public static void renderPolygon(Graphics2D graphics, Shape poly, Color color) {
		if (graphics == null || poly == null || color == null) {
			return;
		}
		graphics.setColor(color);
		graphics.draw(poly);
	}
}
