// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Objects;

public class TitleComponent implements LayoutableRenderableEntity {
	private final String text;
	private final Color color;

	private TitleComponent(String text, Color color) {
		this.text = text;
		this.color = color;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getText() {
		return text;
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		String shown = Objects.toString(text, "");
		FontMetrics metrics = graphics.getFontMetrics();
		graphics.setColor(color);
		// Draws the title from the left edge; RuneLite's TitleComponent centres it within its
		// preferred width.
		graphics.drawString(shown, 0, metrics.getAscent());
		return new Dimension(metrics.stringWidth(shown), metrics.getHeight());
	}

	public static class Builder {
		private String text;
		private Color color = Color.WHITE;

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder color(Color color) {
			this.color = color;
			return this;
		}

		public TitleComponent build() {
			return new TitleComponent(text, color);
		}
	}
}
