package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.runelite.api.GroundObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

/**
 * Boss-fight tests. actions() records each interaction as text, and used and prayed match it by
 * prefix and suffix.
 */
class BossFightTest extends Scene {
	private static final int TRAMPLE = 8418;
	/**
	 * The first id in each table stands for any food or potion.
	 */
	private static final int FOOD = NpcFilterTables.foodIds.get(0);
	private static final int POTION = NpcFilterTables.potionIds.get(0);

	private NPC boss;

	/**
	 * Sets BOSS_FIGHT and posts the spawn, so the helper tracks this NPC as the boss target.
	 */
	private void fight(WorldPoint at) {
		startRun(ExploreMode.BOSS_FIGHT);
		boss = new NPC(0, NpcFilterTables.bossNames.get(0), at);
		client.getNpcs().add(boss);
		post(new NpcSpawned(boss));
	}

	private boolean used(int id) {
		return actions().stream().anyMatch(a -> a.startsWith("interact ") && a.endsWith(" Item " + id));
	}

	private boolean prayed(Prayer prayer) {
		return actions().stream().anyMatch(a -> a.startsWith("widgetFirstOption ") && a.endsWith(" " + prayer + " on"));
	}

	/**
	 * First tick: protect from missiles and Piety. Neither a projectile one below the first listed
	 * id nor the first three listed ids switches to protect from magic; the trample animation
	 * does.
	 */
	@Test
	void prayerSwapFollowsBossAttackStyle() {
		plugin.startUp();
		fight(START.dx(4).dy(4));
		plugin.getManager().tick();
		assertTrue(prayed(Prayer.PROTECT_FROM_MISSILES));
		assertTrue(prayed(Prayer.PIETY));
		assertFalse(prayed(Prayer.PROTECT_FROM_MAGIC));
		post(new ProjectileSpawned(new Projectile(NpcFilterTables.projectileIds.get(0) - 1, player)));
		for (int id : NpcFilterTables.projectileIds.subList(0, 3)) {
			post(new ProjectileSpawned(new Projectile(id, player)));
		}
		plugin.getManager().tick();
		assertFalse(prayed(Prayer.PROTECT_FROM_MAGIC));
		boss.setAnimation(TRAMPLE);
		post(new AnimationChanged(boss));
		plugin.getManager().tick();
		assertTrue(prayed(Prayer.PROTECT_FROM_MAGIC));
	}

	@Test
	void prayerSwapDrinksAtZeroPointsAndStopsWhenBossDies() {
		fight(START.dx(4).dy(4));
		client.getBoostedLevels().put(Skill.PRAYER, 0);
		client.getInventory().add(new Item(POTION, 1));
		PrayerSwapTask task = get(PrayerSwapTask.class);
		task.run();
		assertTrue(used(POTION));
		assertFalse(client.getPrayers().isEmpty());
		boss.setDead(true);
		task.run();
		assertTrue(client.getPrayers().isEmpty());
	}

	@Test
	void hazardSearchPicksFirstSafeTile() {
		WorldPoint p = START.dx(2).dy(8);
		player.setWorldLocation(p);
		fight(p.dy(1));
		// a floor object whose id is not listed marks an unsafe tile
		int unsafe = NpcFilterTables.hazardTileIds.get(1) + 1;
		client.getTileObjects().add(new GroundObject(unsafe, p));
		client.getTileObjects().add(new GroundObject(unsafe, p.dy(-1)));
		client.getTileObjects().add(new GroundObject(NpcFilterTables.hazardTileIds.get(0), p.dx(1).dy(-1)));
		assertTrue(get(EscapingHazardTask.class).run());
		assertEquals(p.dx(1).dy(-1), client.getDestination());
	}

	@Test
	void escapingHazardMovesAwayFromTornado() {
		WorldPoint p = START.dx(8).dy(8);
		fight(START.dx(12).dy(12));
		NPC tornado = new NPC(NpcFilterTables.tornadoIds.get(0), null, p.dx(1));
		client.getNpcs().add(tornado);
		assertTrue(get(EscapingHazardTask.class).run());
		assertTrue(client.getDestination().getX() < p.getX());
		assertTrue(client.getDestination().distanceTo(tornado) > 2);
	}

	@Test
	void tornadoSpawnStartsItsTimer() {
		plugin.startUp();
		NPC tornado = new NPC(NpcFilterTables.tornadoIds.get(0), null, START);
		post(new NpcSpawned(tornado));
		TickTimers timers = get(TickTimers.class);
		// A spawned tornado gets a timer different from an untracked NPC's.
		assertNotEquals(timers.getNpcTimer(new NPC(0, null, START)), timers.getNpcTimer(tornado));
	}

	@Test
	void consumingSuppliesEatsAndDrinksOnce() {
		fight(START.dx(4).dy(4));
		client.getBoostedLevels().put(Skill.HITPOINTS, helper.getConfig().eatBelowNoNados() - 1);
		client.getBoostedLevels().put(Skill.PRAYER, 1);
		client.getInventory().add(new Item(FOOD, 1));
		client.getInventory().add(new Item(POTION, 1));
		ConsumingSupplies task = get(ConsumingSupplies.class);
		assertTrue(task.run());
		assertTrue(used(FOOD));
		assertTrue(used(POTION));
		assertFalse(task.run());
	}

	@Test
	void consumingSuppliesEatsNearTornadoesOnlyWhileMoving() {
		fight(START.dx(4).dy(4));
		client.getNpcs().add(new NPC(NpcFilterTables.tornadoIds.get(0), null, START));
		client.getBoostedLevels().put(Skill.HITPOINTS, helper.getConfig().eatBelowNoNados() + 10);
		client.getInventory().add(new Item(FOOD, 1));
		ConsumingSupplies task = get(ConsumingSupplies.class);
		assertFalse(task.run());
		player.setMoving(true);
		assertTrue(task.run());
		assertTrue(used(FOOD));
	}

	@Test
	void bossTrampleEatsAfterStandingUnder() {
		fight(START.dx(4).dy(4));
		player.setWorldLocation(boss.getWorldLocation());
		client.getInventory().add(new Item(FOOD, 1));
		BossTrampleTask task = get(BossTrampleTask.class);
		client.setTickCount(5);
		assertFalse(task.run());
		player.setWorldLocation(boss.getWorldLocation().dx(2));
		boss.setAnimation(TRAMPLE);
		client.setTickCount(15);
		assertTrue(task.run());
		assertTrue(used(FOOD));
		client.setTickCount(16);
		assertFalse(task.run());
	}

	@Test
	void screenshotTakenOnceWhenBossDies() {
		fight(START.dx(4).dy(4));
		ScreenshotTask task = get(ScreenshotTask.class);
		assertFalse(task.run());
		boss.setDead(true);
		client.setTickCount(4242);
		File folder = new File("screenshots");
		// Only a folder created here is removed afterwards, so an existing screenshots folder and
		// its files survive.
		boolean existed = folder.exists();
		File shot = new File(folder, "4242.png");
		try {
			assertTrue(task.run());
			assertTrue(shot.isFile());
			assertFalse(task.run());
		} finally {
			shot.delete();
			if (!existed) {
				folder.delete();
			}
		}
	}
}
