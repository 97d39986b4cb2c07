// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Objects;

public class LineComponent implements LayoutableRenderableEntity {
	private final String left;
	private final String right;

	private LineComponent(String left, String right) {
		this.left = left;
		this.right = right;
	}

	public static Builder builder() {
		return new Builder();
	}

	public String getLeft() {
		return left;
	}

	public String getRight() {
		return right;
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		String leftText = Objects.toString(left, "");
		String rightText = Objects.toString(right, "");
		FontMetrics metrics = graphics.getFontMetrics();
		// The right text starts 10 pixels after the left and is always white; RuneLite's
		// LineComponent right-aligns it within the panel width and takes colours.
		int rightX = metrics.stringWidth(leftText) + 10;
		graphics.setColor(Color.WHITE);
		graphics.drawString(leftText, 0, metrics.getAscent());
		graphics.drawString(rightText, rightX, metrics.getAscent());
		return new Dimension(rightX + metrics.stringWidth(rightText), metrics.getHeight());
	}

	public static class Builder {
		private String left;
		private String right;

		public Builder left(String left) {
			this.left = left;
			return this;
		}

		public Builder right(String right) {
			this.right = right;
			return this;
		}

		public LineComponent build() {
			return new LineComponent(left, right);
		}
	}
}
