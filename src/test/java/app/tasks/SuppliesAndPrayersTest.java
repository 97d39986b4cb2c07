package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;

import org.junit.jupiter.api.Test;

public class SuppliesAndPrayersTest extends Scene {
	private NPC attacker() {
		NPC npc = new NPC(1, "Monster", player.getWorldLocation().dx(1));
		client.getNpcs().add(npc);
		player.setInteracting(npc);
		return npc;
	}

	private void hold(int id) {
		client.getInventory().add(new Item(id, 1));
	}

	private void hitpoints(int level) {
		client.getBoostedLevels().put(Skill.HITPOINTS, level);
	}

	@Test
	void offensivePrayerFollowsConfigChoice() {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		attacker();
		OffensivePrayerTask task = get(OffensivePrayerTask.class);
		assertTrue(task.run());
		config("offensiveMeleePrayer", PrayerChoice.NONE);
		assertTrue(task.run());
		assertEquals(List.of("prayer PIETY on", "prayer PIETY off"), actions());
	}

	@Test
	void hitsplatOnTargetHoldsOffensivePrayerForFourTicks() {
		plugin.startUp();
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		player.setWorldLocation(START.dx(24).dy(8));
		client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(NpcFilterTables.TRACKED_EQUIPMENT[0], 1));
		post(new HitsplatApplied(attacker()));
		for (int tick = 1; tick <= 3; tick++) {
			plugin.getManager().tick();
		}
		assertFalse(client.getPrayers().contains(Prayer.PIETY), actions().toString());
		plugin.getManager().tick();
		assertTrue(client.getPrayers().contains(Prayer.PIETY), actions().toString());
	}

	@Test
	void protectsFromAttackerAndTurnsOffInStartRoom() {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		player.setWorldLocation(START.dx(24).dy(8));
		attacker().setInteracting(player);
		SimplePrayerTask task = get(SimplePrayerTask.class);
		assertTrue(task.run());
		player.setWorldLocation(START.dx(8).dy(8));
		assertTrue(task.run());
		assertEquals(List.of("prayer PROTECT_FROM_MELEE on", "prayer PROTECT_FROM_MELEE off"), actions());
	}

	@Test
	void runTurnsOnAboveFifteenEnergy() {
		EnableRunTask task = get(EnableRunTask.class);
		client.setRunEnergy(15);
		assertFalse(task.run());
		client.setRunEnergy(16);
		assertTrue(task.run());
		assertEquals(List.of("toggleRun on"), actions());
	}

	@Test
	void equipsCraftedArmourWhileMoving() {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		hold(EquipmentType.TIER_1_BODY.getItemId());
		player.setMoving(true);
		assertTrue(get(EquipGearTask.class).run());
		assertEquals(1, actions().size());
		assertTrue(actions().get(0).endsWith("Item " + EquipmentType.TIER_1_BODY.getItemId()), actions().get(0));
	}

	@Test
	void usesHerbOnFilledVialWhileMoving() {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		hold(CrystalItem.HERB.getId());
		hold(EquipmentType.VIAL.getItemId() + 1);
		PotionMakingTask task = get(PotionMakingTask.class);
		assertFalse(task.run());
		player.setMoving(true);
		assertTrue(task.run());
		assertEquals(List.of("useOn Item " + CrystalItem.HERB.getId() + " -> Item " + (EquipmentType.VIAL.getItemId() + 1)), actions());
	}

	@Test
	void eatsBelowThreshold() {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		int food = NpcFilterTables.foodIds.get(0);
		hold(food);
		EatFoodTask task = get(EatFoodTask.class);
		hitpoints(get(GauntletConfig.class).eatBelowNoNados());
		assertFalse(task.run());
		hitpoints(get(GauntletConfig.class).eatBelowNoNados() - 1);
		assertTrue(task.run());
		assertEquals(List.of("interact #0 Item " + food), actions());
	}

	@Test
	void eatingAndRecoveryBlockLowerTasksUntilPauseEnds() {
		plugin.startUp();
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		player.setWorldLocation(START.dx(24).dy(8));
		attacker();
		int food = NpcFilterTables.foodIds.get(0);
		hold(food);
		hitpoints(1);
		plugin.getManager().tick();
		assertEquals("Eating food", plugin.getManager().getCurrentTask());
		plugin.getManager().tick();
		assertEquals("Recovering", plugin.getManager().getCurrentTask());
		assertEquals(List.of("interact #0 Item " + food), actions());
		for (int tick = 0; tick < 3; tick++) {
			post(new GameTick());
		}
		hitpoints(99);
		plugin.getManager().tick();
		assertTrue(actions().contains("prayer PIETY on"), actions().toString());
	}
}
