package app.tasks;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.api.game.Game;

public class PathOverlay extends Overlay {
	private final GauntletHelper context;
	private final EscapingHazardTask hazardTask;
	private final HighlightRegistry highlights;
	private final Client client;
	private final ModelOutlineRenderer outlineRenderer;

	@Inject
	public PathOverlay(GauntletHelper context, Client client, EscapingHazardTask hazardTask, HighlightRegistry highlights, ModelOutlineRenderer outlineRenderer) {
		this.context = context;
		this.client = client;
		this.outlineRenderer = outlineRenderer;
		setLayer(OverlayLayer.ABOVE_SCENE);
		setPosition(OverlayPosition.DYNAMIC);
		this.hazardTask = hazardTask;
		this.highlights = highlights;
	}

	private void renderTiles(Graphics2D graphics) {
		Explorer explorer = context.getExplorer();
		if (isNull(explorer)) {
			return;
		}

		for (Room[] row : explorer.getRoomGrid()) {
			for (Room room : row) {
				if (isNull(room)) {
					continue;
				}
				renderTile(room, graphics, null);
			}
		}
		if (isNotNull(context.getTargetPath()) && differentReference(context.getState(), ExploreMode.FIRST_ROTATION_EXPLORE)) {
			List<Room> path = (context.getTargetPath());
			for (int i = 0; intLess(i, path.size()); i++) {
				renderTile(path.get(i), graphics, new Color(1, 1, 0, (float) (1 + i) / context.getTargetPath().size()));
			}
		}
		Room pending = context.getPendingTarget();
		if (isNotNull(pending)) {
			renderTile(pending, graphics, new Color(1.0F, 1.0F, 1.0F, 1.0F));
		}
	}

	private void renderObjectOutline(Graphics2D graphics) {
		GameObject object = context.getTargetObject();
		if (isNull(object)) {
			return;
		}
		outlineRenderer.drawOutline(object, 2, Color.BLUE, 0);
	}

	private void renderTile(Room room, Graphics2D graphics, Color color) {
		if (isNull(color)) {
			color = isNonZero(room.isDiscovered() ? 1 : 0) ? Color.CYAN : null;
			if (sameReference(room, context.getExplorer().getCurrentRoom())) {
				color = Color.ORANGE;
			}
			if (isNull(color)) {
				return;
			}
		}
		for (Polygon poly : Perspective.getLinePolyList(client, room.getBase().dx(2).dy(2), room.getBase().dx(13).dy(13))) {
			OverlayUtil.renderPolygon(graphics, poly, color);
		}
	}

	private void renderPaths(Graphics2D graphics) {
		Explorer explorer = context.getExplorer();
		if (isNull(explorer)) {
			return;
		}
		Room destination = explorer.getFirstRoom();
		Player player = client.getLocalPlayer();
		if (isNull(player)) {
			return;
		}
		List<Room> path = explorer.pathTo(player.getWorldLocation(), destination);
		for (Room room : path) {
			List<Polygon> polyList = Perspective.getLinePolyList(client, room.getBase().dx(1).dy(1), room.getBase().dx(14).dy(14));

			for (Polygon poly : polyList) {
				OverlayUtil.renderPolygon(graphics, poly, Color.MAGENTA);
			}
		}
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		if (!isNonZero(context.getConfig().showDebugOverlay() ? 1 : 0) || sameReference(Game.getState(), GameState.LOADING)) {
			return null;
		}
		renderTiles(graphics);
		renderObjectOutline(graphics);
		if (isNotNull(context.getExplorer())) {
			Player ply = client.getLocalPlayer();
			if (intEquals(client.getVarbitValue(UpdatingStageTask.BOSS_FIGHT_VARBIT), 1) && isNotNull(ply)) {
				List<WorldPoint> tiles = hazardTask.getHazardObjectTiles();

				for (WorldPoint point : tiles) {
					LocalPoint local = LocalPoint.fromWorld(client, point);

					if (isNull(local)) {
						continue;
					}

					Polygon poly = Perspective.getCanvasTilePoly(client, local);
					OverlayUtil.renderPolygon(graphics, poly, Color.YELLOW);
				}
			}
		}
		return null;
	}

	private static boolean intEquals(int a, int b) {
		return a == b;
	}

	private static boolean sameReference(Object o1, Object o2) {
		return o1 == o2;
	}

	private static boolean differentReference(Object o1, Object o2) {
		return o1 != o2;
	}

	private static boolean intLess(int a, int b) {
		return a < b;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}
}
