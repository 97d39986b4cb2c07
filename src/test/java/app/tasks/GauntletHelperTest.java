package app.tasks;

import static app.tasks.EquipmentType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.NpcSpawned;

import org.junit.jupiter.api.Test;

/**
 * GauntletHelper tests for run state, discovery, gear planning and navigation.
 */
public class GauntletHelperTest extends Scene {
	/**
	 * A spawned discovery object marks the room containing p as discovered.
	 */
	private void discover(WorldPoint p) {
		post(new GameObjectSpawned(new Tile(p), new GameObject(NpcFilterTables.discoveryObjectIds[0], p)));
	}

	private void hold(CrystalItem item, int qty) {
		client.getInventory().add(new Item(item.getId(), qty));
	}

	private NPC boss() {
		NPC boss = new NPC(0, NpcFilterTables.bossNames.get(0), START);
		post(new NpcSpawned(boss));
		return boss;
	}

	// A barrier the helper opens: it carries the helper's own barrier action
	private GameObject barrier(WorldPoint p) throws Exception {
		Field f = GauntletHelper.class.getDeclaredField("strings");
		f.setAccessible(true);
		GameObject o = new GameObject(NpcFilterTables.discoveryObjectIds[0], p);
		o.setActions(((String[]) f.get(null))[2]);
		client.getTileObjects().add(o);
		return o;
	}

	private String last() {
		return actions().get(actions().size() - 1);
	}

	@Test
	void startRoomFoundStartsRun() {
		plugin.startUp();
		// The first pairValues object spawning at START starts a run with START as the start
		// room's base.
		post(new GameObjectSpawned(new Tile(START), new GameObject(NpcFilterTables.pairValues[0], START)));
		assertEquals(ExploreMode.FIRST_ROTATION_EXPLORE, helper.getState());
		assertEquals(START, helper.getExplorer().getStartRoom().getBase());
		assertTrue(helper.getExplorer().getStartRoom().isDiscovered());
	}

	@Test
	void spawnedObjectDiscoversRoom() {
		Explorer explorer = startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		Room first = explorer.getFirstRoom();
		discover(first.getFarCorner());
		assertTrue(first.isDiscovered());
		assertNotEquals(first, explorer.getFirstRoom());
		assertEquals(3, explorer.getQueue().size());
	}

	@Test
	void anchorSpawnMarksDemiBossRoom() {
		Explorer explorer = startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		// dx 40 gives floorDiv(40, 16) = 2, so room index (5,3).
		WorldPoint p = START.dx(40).dy(8);
		post(new NpcSpawned(new NPC(9033, "", p)));
		assertSame(Anchor.DRAGON, explorer.roomAt(p).getDemiBoss());
	}

	@Test
	void bossSpawnIsTracked() {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		assertSame(boss(), helper.getBossTarget().getNpc());
	}

	@Test
	void leavingResetsRun() {
		startRun(ExploreMode.DEMI_BOSS_EXPLORE);
		// The first LOGGED_IN keeps the run. Once varbit 9178 reads 0, the next LOGGED_IN clears
		// the explorer and sets OUTSIDE.
		post(new GameStateChanged(GameState.LOGGED_IN));
		assertNotNull(helper.getExplorer());
		client.getVarbits().put(9178, 0);
		post(new GameStateChanged(GameState.LOGGED_IN));
		assertNull(helper.getExplorer());
		assertEquals(ExploreMode.OUTSIDE, helper.getState());
	}

	@Test
	void suppliesFollowStage() {
		// The first rotation plans one vial and needs 20 shards, 1 herb and 8 fish. Holding shards
		// and herb is not enough until the start room's count is 16.
		Explorer explorer = startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		assertEquals(List.of(VIAL), helper.buildGearList());
		assertEquals(Map.of(CrystalItem.CRYSTAL_SHARD, 20, CrystalItem.HERB, 1, CrystalItem.FISH, 8), helper.getRequiredSupplies());
		hold(CrystalItem.CRYSTAL_SHARD, 20);
		hold(CrystalItem.HERB, 1);
		assertFalse(helper.hasAllSupplies());
		assertFalse(helper.isReadyToReturn());
		explorer.getStartRoom().setCount(16);
		assertTrue(helper.hasAllSupplies());
		assertTrue(helper.isReadyToReturn());

		config("potionGoal", 2);
		// Boss prep with potionGoal 2 plans two vials and a teleport crystal: 10 + 10 + 40 = 60
		// shards, plus 4 fish.
		helper.setState(ExploreMode.DEMI_BOSS_EXPLORE);
		assertEquals(1, helper.getRequiredSupplies().get(CrystalItem.HERB));
		helper.setState(ExploreMode.PREPARE_BOSS_FIGHT);
		assertEquals(2, helper.getPotionGoal());
		assertEquals(List.of(VIAL, VIAL, TELEPORT_CRYSTAL), helper.buildGearList());
		assertEquals(Map.of(CrystalItem.CRYSTAL_SHARD, 60, CrystalItem.FISH, 4), helper.getRequiredSupplies());
		assertFalse(helper.hasAllSupplies());
	}

	@Test
	void gearPlanFollowsTrackedBoss() {
		// With no boss tracked only a vial is planned. Once it is tracked, the staff chain and a
		// tier 1 bow appear, and holding a tier 1 staff removes it from the list.
		Explorer explorer = startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		hold(CrystalItem.CRYSTAL_SHARD, 61);
		explorer.getStartRoom().setCount(20);
		assertEquals(List.of(VIAL), helper.buildGearList());
		client.getInventory().clear();
		explorer.getStartRoom().setCount(0);
		boss();
		assertEquals(List.of(TIER_1_STAFF, VIAL, TIER_2_STAFF, TIER_3_STAFF, TIER_1_BOW), helper.buildGearList());
		client.getInventory().add(new Item(TIER_1_STAFF.getItemId(), 1));
		assertEquals(List.of(TIER_2_STAFF, VIAL, TIER_3_STAFF, TIER_1_BOW), helper.buildGearList());
	}

	@Test
	void ingredientsFollowTierChain() {
		// 60 shards alone don't give TIER_2_STAFF; tier 1's weapon frame is needed too, and tier 3
		// adds the orb.
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		hold(CrystalItem.CRYSTAL_SHARD, 60);
		assertFalse(helper.hasIngredients(TIER_2_STAFF));
		hold(CrystalItem.WEAPON_FRAME, 1);
		assertTrue(helper.hasIngredients(TIER_2_STAFF));
		assertFalse(helper.hasIngredients(TIER_3_STAFF));
		hold(CrystalItem.CRYSTAL_ORB, 1);
		assertTrue(helper.hasIngredients(TIER_3_STAFF));
	}

	@Test
	void navigateOpensNextRoomThenWalksIn() throws Exception {
		startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		Room target = helper.getNextTargetRoom();
		// The door on the target's east edge is opened, not the one on the start room's west edge.
		// Once discovered, the walk goes to the far corner.
		barrier(START.dy(8));
		GameObject door = barrier(target.getBase().dx(15).dy(8));
		assertTrue(helper.navigateTo(target, player.getWorldLocation()));
		assertTrue(last().endsWith(" " + door));
		discover(door.getWorldLocation());
		assertTrue(helper.navigateTo(target, player.getWorldLocation()));
		assertEquals("walkTo " + target.getFarCorner(), last());
	}

	// Two rooms away: the walk heads into the discovered room on the way, and from there the barrier past it opens;
	// a path across the start room stops there
	@Test
	void navigateFollowsPath() throws Exception {
		Explorer explorer = startRun(ExploreMode.FIRST_ROTATION_EXPLORE);
		// dy -8 gives index 2, one room south. dy -24 gives floorDiv -2, index 1, two rooms south.
		Room near = explorer.roomAt(START.dy(-8));
		Room far = explorer.roomAt(START.dy(-24));
		near.setDiscovered(true);
		// dy -1 is the top row of near, and dy -17 the top row of far.
		barrier(START.dx(8).dy(-1));
		GameObject door = barrier(START.dx(8).dy(-17));
		assertTrue(helper.navigateTo(far, player.getWorldLocation()));
		assertEquals("walkTo " + near.getFarCorner(), last());
		player.setWorldLocation(near.getFarCorner());
		assertTrue(helper.navigateTo(far, player.getWorldLocation()));
		assertTrue(last().endsWith(" " + door));
		int done = actions().size();
		// dy 24 gives index 4, the room north of start. From near, that path crosses the start
		// room, so no action is taken.
		assertFalse(helper.navigateTo(explorer.roomAt(START.dy(24)), player.getWorldLocation()));
		assertEquals(done, actions().size());
	}
}
