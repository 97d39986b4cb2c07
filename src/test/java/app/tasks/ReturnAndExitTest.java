package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;

import org.junit.jupiter.api.Test;

class ReturnAndExitTest extends Scene {
	private void hold(int id, int quantity) {
		client.getInventory().add(new Item(id, quantity));
	}

	private void trackBoss(WorldPoint p) {
		NPC boss = new NPC(0, NpcFilterTables.bossNames.get(0), p);
		client.getNpcs().add(boss);
		post(new NpcSpawned(boss));
	}

	private GameObject object(int id, WorldPoint p) {
		GameObject object = new GameObject(id, p);
		client.getTileObjects().add(object);
		return object;
	}

	private String last() {
		return actions().get(actions().size() - 1);
	}

	@Test
	void teleportHomeOnceDemiBossDropHeld() {
		startRun(ExploreMode.DEMI_BOSS_EXPLORE);
		trackBoss(START.dx(40));
		int crystal = NpcFilterTables.teleportItemIds.get(0);
		hold(crystal, 1);
		TeleportHomeTask task = get(TeleportHomeTask.class);
		assertFalse(task.run());
		assertTrue(actions().isEmpty());
		hold(CrystalItem.CRYSTAL_ORB.getId(), 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact ") && last().endsWith("Item " + crystal), last());
	}

	@Test
	void walkHomeWhenFishReady() {
		plugin.startUp();
		startRun(ExploreMode.EXTRA_FOOD_EXPLORE);
		player.setWorldLocation(START.dx(8).dy(24));
		hold(CrystalItem.CRYSTAL_SHARD.getId(), 20);
		int ready = helper.getConfig().fishGoal() - helper.getConfig().fishGoalDeviation();
		hold(CrystalItem.FISH.getId(), ready - 1);
		WalkHome task = get(WalkHome.class);
		assertFalse(task.run());
		assertTrue(actions().isEmpty());
		client.getInventory().set(1, new Item(CrystalItem.FISH.getId(), ready));
		assertTrue(task.run());
		assertEquals("walkTo " + helper.getExplorer().getStartRoom().getFarCorner(), last());
		// Two and three rooms out, fish on the start room floor and a potion held (the stage stays):
		// a tick walks to the farthest discovered room on the way home within reach
		Room near = helper.getExplorer().roomAt(START.dy(24));
		Room middle = helper.getExplorer().roomAt(START.dy(40));
		near.setDiscovered(true);
		middle.setDiscovered(true);
		client.getInventory().set(1, new Item(EquipmentType.VIAL.getIds().get(0) + 1, 1));
		helper.getExplorer().getStartRoom().setCount(ready);
		player.setWorldLocation(START.dx(8).dy(40));
		plugin.getManager().tick();
		assertTrue(actions().contains("walkTo " + near.getFarCorner()), actions().toString());
		player.setWorldLocation(START.dx(8).dy(56));
		plugin.getManager().tick();
		assertTrue(actions().contains("walkTo " + middle.getFarCorner()), actions().toString());
	}

	@Test
	void healBeforeBossRoomWithPauseGuard() {
		startRun(ExploreMode.AFK);
		int food = NpcFilterTables.foodIds.get(0);
		hold(food, 1);
		int eatTo = helper.getConfig().eatToDuringNados();
		client.getBoostedLevels().put(Skill.HITPOINTS, eatTo);
		HealPlayerTask task = get(HealPlayerTask.class);
		assertFalse(task.run());
		client.getBoostedLevels().put(Skill.HITPOINTS, eatTo - 1);
		assertTrue(task.run());
		assertEquals("interact #0 Item " + food, last());
		assertTrue(get(TickTimers.class).isPauseActive());
		assertFalse(task.run());
		assertEquals(1, actions().size());
	}

	@Test
	void enterBossRoomOrFishFirst() {
		startRun(ExploreMode.AFK);
		config("enterBossRoom", true);
		trackBoss(START.dx(40));
		GameObject spot = object(CrystalItem.FISH.getExtraIds().get(0), START.dx(4).dy(8));
		GameObject entrance = object(NpcFilterTables.bossEntranceIds.get(0), START.dx(8).dy(10));
		int food = NpcFilterTables.foodIds.get(0);
		for (int i = 0; i < helper.getConfig().abortFishAmount(); i++) {
			hold(food, 1);
		}
		EnterBossRoom task = get(EnterBossRoom.class);
		assertTrue(task.run());
		assertTrue(last().endsWith(spot.toString()), last());
		hold(food, 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact ") && last().endsWith(entrance.toString()), last());
	}

	@Test
	void giveUpExitsTeleportsOrWalks() {
		Explorer explorer = startRun(ExploreMode.GIVE_UP);
		GameObject exit = object(NpcFilterTables.exitObjectIds.get(0), START.dx(8).dy(12));
		GiveUp task = get(GiveUp.class);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact ") && last().endsWith(exit.toString()), last());
		player.setWorldLocation(START.dx(8).dy(24));
		int crystal = NpcFilterTables.teleportItemIds.get(0);
		hold(crystal, 1);
		assertTrue(task.run());
		assertTrue(last().startsWith("interact ") && last().endsWith("Item " + crystal), last());
		client.getInventory().clear();
		assertTrue(task.run());
		assertEquals(explorer.getStartRoom().getBase().dx(6).dy(6), client.getDestination());
	}

	@Test
	void exitGauntletResetsStageOnceOutside() {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		ExitGauntletTask task = get(ExitGauntletTask.class);
		assertFalse(task.run());
		client.getVarbits().put(9178, 0);
		assertTrue(task.run());
		assertEquals(ExploreMode.OUTSIDE, helper.getState());
		assertFalse(task.run());
	}
}
