// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface LayoutableRenderableEntity {
	Dimension render(Graphics2D graphics);
}
