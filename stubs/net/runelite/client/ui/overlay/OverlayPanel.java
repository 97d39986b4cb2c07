// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.PanelComponent;

public class OverlayPanel extends Overlay {
	protected final PanelComponent panelComponent = new PanelComponent();
	private List<LayoutableRenderableEntity> lastFrame = new ArrayList<>();

	@Override
	public Dimension render(Graphics2D graphics) {
		Dimension size = panelComponent.render(graphics);
		lastFrame = new ArrayList<>(panelComponent.getChildren());
		panelComponent.getChildren().clear();
		return size;
	}

	/**
	 * Holds the children of the last render; RuneLite's OverlayPanel has no such getter.
	 */
	public List<LayoutableRenderableEntity> getLastFrame() {
		return lastFrame;
	}
}
