// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay {
	private OverlayLayer layer;
	private OverlayPosition position;
	private OverlayPriority priority;

	public abstract Dimension render(Graphics2D graphics);

	public OverlayLayer getLayer() {
		return layer;
	}

	public void setLayer(OverlayLayer layer) {
		this.layer = layer;
	}

	public OverlayPosition getPosition() {
		return position;
	}

	public void setPosition(OverlayPosition position) {
		this.position = position;
	}

	public OverlayPriority getPriority() {
		return priority;
	}

	public void setPriority(OverlayPriority priority) {
		this.priority = priority;
	}
}
