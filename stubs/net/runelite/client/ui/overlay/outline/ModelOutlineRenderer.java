// Stand-in for the client framework's model outliner: a plain no-op, as no scene models are drawn here.
package net.runelite.client.ui.overlay.outline;

import java.awt.Color;
import net.runelite.api.GameObject;

public class ModelOutlineRenderer {
	public void drawOutline(GameObject object, int outlineWidth, Color color, int feather) {
	}
}
