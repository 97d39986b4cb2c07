// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay.outline;

import java.awt.Color;
import net.runelite.api.GameObject;

public class ModelOutlineRenderer {
	private GameObject lastOutlined;

	public void drawOutline(GameObject object, int outlineWidth, Color color, int feather) {
		lastOutlined = object;
	}

	public GameObject getLastOutlined() {
		return lastOutlined;
	}
}
