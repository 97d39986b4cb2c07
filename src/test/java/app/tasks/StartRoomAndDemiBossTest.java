package app.tasks;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;

import org.junit.jupiter.api.Test;

public class StartRoomAndDemiBossTest extends Scene {
	private void hold(int id) {
		client.getInventory().add(new Item(id, 1));
	}

	private static int npcId(Anchor anchor) {
		int id = 0;
		while (Anchor.forNpcId(id) != anchor) id++;
		return id;
	}

	private NPC spawn(int id, String name, WorldPoint p) {
		NPC npc = new NPC(id, name, p);
		client.getNpcs().add(npc);
		post(new NpcSpawned(npc));
		return npc;
	}

	// A run past its first rotation, the boss tracked
	private NPC demiRun() {
		Explorer explorer = startRun(ExploreMode.DEMI_BOSS_EXPLORE);
		explorer.getAdjacentRooms(explorer.getStartRoom()).forEach(r -> r.setDiscovered(true));
		return spawn(0, NpcFilterTables.bossNames.get(0), START.dy(-40));
	}

	private boolean logged(Object what) {
		return actions().stream().anyMatch(a -> a.endsWith(" " + what));
	}

	@Test
	void fishDropLeavesSixFishOnStartRoomFloor() {
		Explorer explorer = startRun(ExploreMode.FIRST_ROTATION_CREATE);
		for (int i = 0; i < 7; i++) hold(CrystalItem.FISH.getId());
		assertTrue(get(FishDropTask.class).run());
		assertEquals(6, actions().stream().filter(a -> a.endsWith("Item " + CrystalItem.FISH.getId())).count());
		assertEquals(6, explorer.getStartRoom().getCount());
	}

	@Test
	void cookingPicksUpFloorFishThenCooksOnRange() {
		Explorer explorer = startRun(ExploreMode.PREPARE_BOSS_FIGHT);
		TileItem floor = new TileItem(CrystalItem.FISH.getId(), 1, START.dx(3));
		client.getTileItems().add(floor);
		CookingTask task = get(CookingTask.class);
		assertTrue(task.run());
		assertTrue(logged(floor));
		assertEquals(1, explorer.getStartRoom().getCount());
		client.getTileItems().clear();
		hold(CrystalItem.FISH.getId());
		GameObject range = new GameObject(NpcFilterTables.cookingObjectIds.get(0), START.dx(5));
		client.getTileObjects().add(range);
		assertTrue(task.run());
		assertFalse(logged(range));
		assertTrue(task.run());
		assertTrue(logged(range));
		assertEquals(0, explorer.getStartRoom().getCount());
	}

	@Test
	void prayersTurnOffOnlyInStartRoom() {
		startRun(ExploreMode.CREATING_T3_STAFF);
		client.getPrayers().add(Prayer.PIETY);
		TurnOffPrayersTask task = get(TurnOffPrayersTask.class);
		player.setWorldLocation(START.dx(-1));
		assertFalse(task.run());
		player.setWorldLocation(START);
		assertTrue(task.run());
		assertTrue(client.getPrayers().isEmpty());
	}

	@Test
	void demiBossPathingWalksTowardNeededBossRoom() {
		demiRun();
		spawn(npcId(Anchor.DRAGON), "", START.dx(40).dy(8));
		assertTrue(get(DemibossPathingTask.class).run());
		assertEquals(List.of("walkTo " + START.dx(24).dy(8)), actions());
	}

	@Test
	void demiBossRoomPathTeleportsHomeFromAfarOrExploresEdges() {
		demiRun();
		DemibossPathingTask task = get(DemibossPathingTask.class);
		assertTrue(task.run());
		Room before = helper.getTargetPath().get(0);
		assertTrue(helper.getExplorer().getAdjacentRooms(before).stream().anyMatch(r -> r.isEdge() && !r.isDiscovered()));
		NPC dragon = spawn(npcId(Anchor.DRAGON), "", START.dx(40).dy(8));
		player.setWorldLocation(START.dx(-24).dy(8));
		hold(NpcFilterTables.teleportItemIds.get(0));
		assertTrue(task.run());
		assertTrue(logged("Item " + NpcFilterTables.teleportItemIds.get(0)));
		player.setWorldLocation(dragon.getWorldLocation());
		assertFalse(task.run());
	}

	@Test
	void pickBossPicksTheDemiBossWhoseItemIsStillNeeded() {
		startRun(ExploreMode.DEMI_BOSS_EXPLORE);
		assertNull(helper.pickBoss());
		NPC boss = demiRun();
		assertSame(Anchor.DRAGON, helper.pickBoss());
		boss.getComposition().setRsOverheadIcons(new short[] {(short) HeadIcon.MAGIC.ordinal()});
		assertSame(Anchor.DARK_BEAST, helper.pickBoss());
		hold(CrystalItem.CRYSTALLINE_BOWSTRING.getId());
		assertNull(helper.pickBoss());
		config("makeT3Offhand", true);
		assertSame(Anchor.DRAGON, helper.pickBoss());
		client.getInventory().clear();
		spawn(npcId(Anchor.DARK_BEAST), "", START.dx(20));
		assertSame(Anchor.DARK_BEAST, helper.pickBoss());
		hold(CrystalItem.CRYSTALLINE_BOWSTRING.getId());
		hold(CrystalItem.CRYSTAL_ORB.getId());
		assertNull(helper.pickBoss());
	}

	@Test
	void attackDemiBossThenKeepsRange() {
		demiRun();
		NPC dragon = spawn(npcId(Anchor.DRAGON), "", START.dx(20).dy(8));
		AttackDemibossTask task = get(AttackDemibossTask.class);
		assertTrue(task.run());
		assertTrue(logged(dragon));
		player.setInteracting(dragon);
		assertTrue(task.run());
		WorldPoint centre = helper.getExplorer().getStartRoom().getFarCorner();
		assertTrue(client.getDestination().distanceTo(centre) > dragon.distanceTo(centre));
		assertTrue(get(TickTimers.class).isRangeActive());
	}

	@Test
	void exploreResourcesOnceDemiBossItemHeld() {
		demiRun();
		ExploreResourcesTask task = get(ExploreResourcesTask.class);
		assertFalse(task.run());
		hold(CrystalItem.CRYSTAL_ORB.getId());
		assertTrue(task.run());
		Room next = helper.getTargetPath().get(0);
		assertTrue(next.isDiscovered() && next.isAdjacentTo(helper.getExplorer().getStartRoom()));
		assertEquals("walkTo " + next.getFarCorner(), actions().get(0));
		helper.getExplorer().findRooms(r -> true).forEach(r -> r.setDiscovered(true));
		assertTrue(task.run());
		assertSame(ExploreMode.PREPARE_BOSS_FIGHT, helper.getState());
	}
}
