package gg.normetro.plugins.gauntlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.tasks.CrystalItem;
import app.tasks.ExploreMode;
import app.tasks.Explorer;
import app.tasks.NpcFilterTables;
import app.tasks.PathOverlay;
import app.tasks.Scene;
import app.tasks.TickTimers;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Tile;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.components.LineComponent;

import org.junit.jupiter.api.Test;

class SquireGauntletTest extends Scene {
	private <T extends Overlay> T overlay(Class<T> type) {
		return get(OverlayManager.class).getOverlays().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	private void spawnStart() {
		post(new GameObjectSpawned(new Tile(START), new GameObject(NpcFilterTables.pairValues[0], START)));
	}

	private List<String> keys() {
		return List.copyOf(actions()).stream().filter(a -> a.startsWith("key ")).collect(Collectors.toList());
	}

	private void awaitKeys(long count) throws InterruptedException {
		for (int i = 0; i < 100 && keys().size() < count; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	void startUpWiresPartsAndForceStopUnwiresThem() {
		plugin.startUp();
		TickTimers timers = get(TickTimers.class);
		assertNotNull(overlay(GauntletInfoBox.class));
		assertNotNull(overlay(PathOverlay.class));
		post(new GameTick());
		assertEquals(1, timers.getTickCount());
		spawnStart();
		assertTrue(helper.isActive());
		client.getVarbits().put(9178, 0);
		plugin.getManager().tick();
		assertEquals(ExploreMode.OUTSIDE, helper.getState());

		plugin.forceStop();
		assertTrue(get(OverlayManager.class).getOverlays().isEmpty());
		post(new GameTick());
		assertEquals(0, timers.getTickCount());
		client.getVarbits().put(9178, 1);
		spawnStart();
		assertFalse(helper.isActive());
	}

	// Threads of executors made with Executors' default factory
	private static long poolThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	@Test
	void pressesKeysOnceIdlePastThreshold() throws Exception {
		plugin.startUp();
		client.setKeyboardIdleTicks(13000);
		client.setMouseIdleTicks(13000);
		long threads = poolThreads();
		post(new GameTick());
		awaitKeys(3);
		assertEquals(List.of("key pressed Backspace", "key released Backspace", "key typed \b"), keys());
		assertEquals(threads, poolThreads());
		client.setMouseIdleTicks(0);
		post(new GameTick());
		Thread.sleep(300);
		assertEquals(3, keys().size());
	}

	@Test
	void logsOutAfter350MinutesLoggedIn() throws Exception {
		plugin.startUp();
		post(new GameStateChanged(GameState.LOGGING_IN));
		post(new GameStateChanged(GameState.LOGGED_IN));
		Field loginTime = SquireGauntlet.class.getDeclaredField("loginTime");
		loginTime.setAccessible(true);
		assertNotNull(loginTime.get(plugin));
		post(new GameTick());
		assertFalse(actions().contains("logout"));
		loginTime.set(plugin, Instant.now().minus(350, ChronoUnit.MINUTES));
		post(new GameTick());
		assertTrue(actions().contains("logout"));
		assertEquals(GameState.LOGIN_SCREEN, client.getGameState());
	}

	@Test
	void cancelsRecordingChangeOnlyWhileRunMapped() {
		plugin.startUp();
		RecordingChangeRequested idle = new RecordingChangeRequested();
		post(idle);
		assertFalse(idle.isCancelled());
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		RecordingChangeRequested mapped = new RecordingChangeRequested();
		post(mapped);
		assertTrue(mapped.isCancelled());
	}

	@Test
	void infoBoxListsStateTimeCountsAndSupplies() {
		plugin.startUp();
		GauntletInfoBox box = overlay(GauntletInfoBox.class);
		BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_ARGB);
		assertNull(box.render(image.createGraphics()));
		config("showDebugInfobox", true);
		config("showDebugInfoboxAll", true);
		Explorer run = startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		box.render(image.createGraphics());
		List<String> lines = box.getLastFrame().stream().filter(LineComponent.class::isInstance).map(c -> ((LineComponent) c).getLeft() + "=" + ((LineComponent) c).getRight()).collect(Collectors.toList());
		assertTrue(lines.containsAll(List.of("=FIRST_ROTATION_EXPLORE", "null=00:00:00", "null=00", "=" + run.getFirstRoom(),
				"CRYSTAL_SHARD=" + helper.getRequiredSupplies().get(CrystalItem.CRYSTAL_SHARD))), lines.toString());
	}

	@Test
	void pathOverlayOutlinesCurrentRoom() {
		plugin.startUp();
		config("showDebugOverlay", true);
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		BufferedImage image = new BufferedImage(client.getCanvas().getWidth(), client.getCanvas().getHeight(), BufferedImage.TYPE_INT_ARGB);
		overlay(PathOverlay.class).render(image.createGraphics());
		int orange = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				orange += image.getRGB(x, y) == Color.ORANGE.getRGB() ? 1 : 0;
			}
		}
		assertTrue(orange > 0);
	}

	@Test
	void countsPausedTicksWhileToggledOrLoggedOut() {
		plugin.startUp();
		post(new GameTick());
		assertEquals(0, plugin.getPausedMillis());
		SquireGauntlet.setToggled(true);
		post(new GameTick());
		SquireGauntlet.setToggled(false);
		client.setGameState(GameState.LOGIN_SCREEN);
		post(new GameTick());
		assertEquals(1200, plugin.getPausedMillis());
	}
}
