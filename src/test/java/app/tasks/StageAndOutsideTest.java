package app.tasks;

import static app.tasks.ExploreMode.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import net.runelite.api.*;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.widgets.WidgetInfo;
import org.junit.jupiter.api.Test;

public class StageAndOutsideTest extends Scene {
	static Object field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	// The timer widget's text, built with the helper's own separator as it decodes at run time
	void timer(int minutes) throws Exception {
		String s = ((String[]) field(GauntletHelper.class, "strings"))[1];
		client.setWidget(WidgetInfo.GAUNTLET_TIMER_CONTAINER.getGroupId(), ((int[]) field(GauntletHelper.class, "constants"))[6], "0" + s + minutes + s + "0");
	}

	void add(int id, int quantity) {
		client.getInventory().add(new Item(id, quantity));
	}

	ExploreMode next(ExploreMode from) {
		helper.setState(from);
		get(UpdatingStageTask.class).run();
		return helper.getState();
	}

	int bossVarbit() throws Exception {
		return (int) field(UpdatingStageTask.class, "BOSS_FIGHT_VARBIT");
	}

	NPC spawnBoss() {
		NPC boss = new NPC(0, NpcFilterTables.bossNames.get(0), START);
		post(new NpcSpawned(boss));
		return boss;
	}

	void outside() throws Exception {
		client.getVarbits().put((int) field(UpdatingStageTask.class, "GAUNTLET_VARBIT"), 0);
	}

	@Test
	void stageFollowsTheRunEachTick() throws Exception {
		plugin.startUp();
		assertEquals(OUTSIDE, helper.getState());
		post(new GameObjectSpawned(new Tile(START), new GameObject(NpcFilterTables.pairValues[0], START)));
		assertEquals(FIRST_ROTATION_EXPLORE, helper.getState());
		client.getVarbits().put(bossVarbit(), 1);
		plugin.getManager().tick();
		assertEquals(BOSS_FIGHT, helper.getState());
	}

	@Test
	void bossFightAndGiveUpOverrideEveryStage() throws Exception {
		startRun(AFK);
		client.getVarbits().put(bossVarbit(), 1);
		assertEquals(BOSS_FIGHT, next(AFK));
		client.getVarbits().put(bossVarbit(), 0);
		spawnBoss().getComposition().setRsOverheadIcons(new short[] {(short) HeadIcon.MAGIC.ordinal()});
		config("makeT3Offhand", true);
		assertEquals(DEMI_BOSS_EXPLORE, next(DEMI_BOSS_EXPLORE));
		config("makeT3Offhand", false);
		assertEquals(GIVE_UP, next(DEMI_BOSS_EXPLORE));
	}

	@Test
	void firstRotationCreatesWithFrameOrGivesUp() {
		Explorer explorer = startRun(FIRST_ROTATION_EXPLORE);
		add(CrystalItem.WEAPON_FRAME.getId(), 1);
		add(CrystalItem.CRYSTAL_SHARD.getId(), 41);
		assertEquals(FIRST_ROTATION_EXPLORE, next(FIRST_ROTATION_EXPLORE));
		explorer.getQueue().forEach(room -> room.setDiscovered(true));
		assertEquals(FIRST_ROTATION_CREATE, next(FIRST_ROTATION_EXPLORE));
		client.getInventory().clear();
		NPC monster = new NPC(NpcFilterTables.monsterIdTables[0][0], "", START);
		client.getNpcs().add(monster);
		assertEquals(FIRST_ROTATION_EXPLORE, next(FIRST_ROTATION_EXPLORE));
		monster.setDead(true);
		assertEquals(GIVE_UP, next(FIRST_ROTATION_EXPLORE));
	}

	@Test
	void createEndsOnceNothingIsLeftToMake() {
		startRun(FIRST_ROTATION_CREATE);
		add(EquipmentType.VIAL.getItemId(), 1);
		assertEquals(FIRST_ROTATION_CREATE, next(FIRST_ROTATION_CREATE));
		client.getInventory().clear();
		add(CrystalItem.CRYSTAL_SHARD.getId(), 10);
		assertEquals(FIRST_ROTATION_CREATE, next(FIRST_ROTATION_CREATE));
		client.getInventory().clear();
		assertEquals(DEMI_BOSS_EXPLORE, next(FIRST_ROTATION_CREATE));
	}

	@Test
	void demiBossExploreGoesToT3StaffOrBossPrep() {
		startRun(DEMI_BOSS_EXPLORE);
		config("goHomeT3", true);
		config("makeT3Offhand", true);
		add(EquipmentType.TIER_2_STAFF.getItemId(), 1);
		add(CrystalItem.CRYSTAL_ORB.getId(), 1);
		assertEquals(CREATING_T3_STAFF, next(DEMI_BOSS_EXPLORE));
		assertEquals(CREATING_T3_STAFF, next(CREATING_T3_STAFF));
		client.getInventory().remove(1);
		assertEquals(DEMI_BOSS_EXPLORE, next(CREATING_T3_STAFF));
		config("potionGoal", 0);
		config("fishGoal", 0);
		player.setWorldLocation(START.dx(40));
		assertEquals(DEMI_BOSS_EXPLORE, next(DEMI_BOSS_EXPLORE));
		player.setWorldLocation(START);
		assertEquals(PREPARE_BOSS_FIGHT, next(DEMI_BOSS_EXPLORE));
	}

	@Test
	void preparingPicksExtraFoodAfkOrT3() throws Exception {
		Explorer explorer = startRun(PREPARE_BOSS_FIGHT);
		assertEquals(AFK, next(PREPARE_BOSS_FIGHT));
		timer(1);
		explorer.findRooms(room -> true).forEach(room -> room.setDiscovered(true));
		assertEquals(EXTRA_FOOD_EXPLORE, next(PREPARE_BOSS_FIGHT));
		config("potionGoal", 0);
		add(EquipmentType.TELEPORT_CRYSTAL.getItemId(), 1);
		assertEquals(AFK, next(PREPARE_BOSS_FIGHT));
		explorer.getRoomGrid()[0][0].setDiscovered(false);
		assertEquals(EXTRA_FOOD_EXPLORE, next(PREPARE_BOSS_FIGHT));
		timer(0);
		config("potionGoal", 3);
		for (int i = 0; i < 27; i++) {
			add(NpcFilterTables.foodIds.get(0), 1);
		}
		assertEquals(PREPARE_BOSS_FIGHT, next(PREPARE_BOSS_FIGHT));
		config("potionGoal", 0);
		assertEquals(AFK, next(PREPARE_BOSS_FIGHT));
		spawnBoss();
		assertEquals(DEMI_BOSS_EXPLORE, next(PREPARE_BOSS_FIGHT));
	}

	@Test
	void extraFoodEndsOnFishGoalOrVial() throws Exception {
		config("potionGoal", 0);
		config("fishGoal", 10);
		config("fishGoalDeviation", 0);
		startRun(EXTRA_FOOD_EXPLORE);
		timer(1);
		add(CrystalItem.FISH.getId(), 3);
		for (int i = 0; i < 6; i++) {
			add(NpcFilterTables.foodIds.get(0), 1);
		}
		assertEquals(EXTRA_FOOD_EXPLORE, next(EXTRA_FOOD_EXPLORE));
		add(NpcFilterTables.foodIds.get(0), 1);
		assertEquals(PREPARE_BOSS_FIGHT, next(EXTRA_FOOD_EXPLORE));
		timer(0);
		client.getInventory().clear();
		assertEquals(EXTRA_FOOD_EXPLORE, next(EXTRA_FOOD_EXPLORE));
		add(EquipmentType.VIAL.getItemId(), 1);
		assertEquals(PREPARE_BOSS_FIGHT, next(EXTRA_FOOD_EXPLORE));
	}

	@Test
	void gauntletTaskEntersThenWaits() throws Exception {
		outside();
		GameObject entrance = new GameObject((int) field(GauntletTask.class, "GAUNTLET_ENTRANCE_ID"), START);
		client.getTileObjects().add(entrance);
		GauntletTask task = get(GauntletTask.class);
		for (int i = 0; i < 11; i++) {
			task.run();
		}
		assertEquals(List.of("interact #0 " + entrance), actions());
		task.run();
		assertEquals(2, actions().size());
		config("waitAfterAttempt", true);
		for (int i = 0; i < 30; i++) {
			task.run();
		}
		assertEquals(2, actions().size());
	}

	@Test
	void depositingTaskEmptiesTheInventory() throws Exception {
		outside();
		GameObject box = new GameObject((int) field(DepositingTask.class, "DEPOSIT_BOX_ID"), START);
		client.getTileObjects().add(box);
		for (int i = 0; i < 19; i++) {
			add(CrystalItem.FISH.getId(), 1);
		}
		DepositingTask task = get(DepositingTask.class);
		assertFalse(task.run());
		config("deposit", true);
		assertTrue(task.run());
		client.setDepositBoxOpen(true);
		assertTrue(task.run());
		assertEquals(List.of("interact #0 " + box, "depositInventory 19 items", "close DepositBox"), actions());
		assertTrue(client.getInventory().isEmpty());
	}

	@Test
	void hopTaskHopsUntilAlone() throws Exception {
		outside();
		client.getVarbits().put(((int[]) field(HopTask.class, "constants"))[2], 1);
		World here = new World(301);
		client.getWorlds().addAll(List.of(here, new World(302)));
		client.setCurrentWorld(here);
		config("hopUntilEmpty", true);
		HopTask task = get(HopTask.class);
		assertFalse(task.run());
		client.getPlayers().add(new Player("Other", START));
		task.run();
		task.run();
		assertEquals(List.of("openHopper", "hopTo world 302"), actions());
		plugin.setRoundCount(1);
		assertFalse(task.run());
		assertEquals(0, plugin.getRoundCount());
		config("hopUntilEmpty", false);
		config("hopAfterKills", 1);
		config("delayHopIfEmpty", true);
		plugin.setRoundCount(1);
		client.getPlayers().clear();
		assertFalse(task.run());
		client.getPlayers().add(new Player("Other", START));
		assertTrue(task.run());
		assertEquals("hopTo world 301", actions().get(2));
	}

	@Test
	void prayersGoOffOutside() throws Exception {
		outside();
		client.getPrayers().addAll(List.of(Prayer.PIETY, Prayer.PROTECT_FROM_MAGIC));
		TurnOffPrayersTask2 task = get(TurnOffPrayersTask2.class);
		helper.setState(FIRST_ROTATION_EXPLORE);
		assertFalse(task.run());
		helper.setState(OUTSIDE);
		assertTrue(task.run());
		assertTrue(client.getPrayers().isEmpty());
		assertFalse(task.run());
	}
}
