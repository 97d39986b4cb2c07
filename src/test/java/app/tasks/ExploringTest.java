package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Tile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.widgets.WidgetInfo;

import org.junit.jupiter.api.Test;

/**
 * Exploration tests. Rooms are 16 tiles, so dy(8) is a room's middle row and dx(15) its east edge.
 */
public class ExploringTest extends Scene {
	// Room (2,3): the head of the first rotation's queue
	private static final WorldPoint WEST = START.dx(-16);

	// Maps a run and tracks the boss (pickBoss needs it)
	private void enter(ExploreMode state) {
		startRun(state);
		post(new NpcSpawned(new NPC(0, NpcFilterTables.bossNames.get(0), START)));
	}

	/**
	 * Registered with the client so object scans find it; returned for action checks.
	 */
	private GameObject object(int id, WorldPoint p) {
		GameObject o = new GameObject(id, p);
		client.getTileObjects().add(o);
		return o;
	}

	private NPC npc(int id, WorldPoint p, boolean dead) {
		NPC n = new NPC(id, "", p);
		n.setDead(dead);
		client.getNpcs().add(n);
		return n;
	}

	/**
	 * Loot is posted as an ItemSpawned event, not added to the client, and the loot test removes
	 * it again by event.
	 */
	private TileItem drop(int id, WorldPoint p) {
		TileItem item = new TileItem(id, 1, p);
		post(new ItemSpawned(new Tile(p), item));
		return item;
	}

	/**
	 * Checks only the last recorded action, by the target's toString suffix; the failure message
	 * lists all actions.
	 */
	private void last(Object target) {
		assertTrue(actions().get(actions().size() - 1).endsWith(target.toString()), actions().toString());
	}

	@Test
	void exploreOpensTheDoorTowardTheFirstRoom() {
		enter(ExploreMode.FIRST_ROTATION_EXPLORE);
		int door = NpcFilterTables.discoveryObjectIds[0];
		object(door, START.dx(15).dy(8));
		object(door, START.dx(-1).dy(8));
		GameObject west = object(door, START.dy(8));
		assertTrue(get(ExploreGauntletTask.class).run());
		assertEquals(1, actions().size());
		last(west);
	}

	@Test
	void harvestPicksAWantedNodeInTheTargetRoom() throws Exception {
		enter(ExploreMode.FIRST_ROTATION_EXPLORE);
		// The timer's separator is a hidden text: the program's own value
		Field f = GauntletHelper.class.getDeclaredField("strings");
		f.setAccessible(true);
		String sep = ((String[]) f.get(null))[1];
		// The timer text is an empty part, 9 and 00, joined by the separator.
		client.setWidget(WidgetInfo.GAUNTLET_TIMER_CONTAINER.getGroupId(), 4, String.join(sep, "", "9", "00"));
		player.setWorldLocation(WEST.dx(14).dy(8));
		// The nearer ore is not wanted and the herb at START lies outside the target room, so the
		// far herb in the west room is expected.
		int herb = CrystalItem.HERB.getExtraIds().get(0);
		object(CrystalItem.ORE.getExtraIds().get(0), WEST.dx(13).dy(8));
		object(herb, START.dy(8));
		GameObject node = object(herb, WEST.dx(2).dy(8));
		assertTrue(get(HarvestTask.class).run());
		assertEquals(List.of("interact #0 " + node), actions());
	}

	@Test
	void crystalAttackTargetsALiveMonsterInTheNextRoom() {
		enter(ExploreMode.FIRST_ROTATION_EXPLORE);
		int id = NpcFilterTables.monsterIdTables[0][0];
		npc(id, START.dx(10).dy(8), false);
		npc(id, START.dx(-1).dy(8), true);
		NPC target = npc(id, START.dx(-2).dy(8), false);
		assertTrue(get(CrystalAttackTask.class).run());
		assertEquals(1, actions().size());
		last(target);
	}

	@Test
	void attackMonstersAttacksTheNearestLiveMonsterOnce() {
		enter(ExploreMode.FIRST_ROTATION_EXPLORE);
		int id = NpcFilterTables.monsterIdTables[0][0];
		npc(id, START.dx(9).dy(8), true);
		NPC target = npc(id, START.dx(11).dy(8), false);
		npc(id, START.dx(14).dy(8), false);
		AttackMonstersTask task = get(AttackMonstersTask.class);
		assertTrue(task.run());
		assertTrue(task.run());
		assertEquals(1, actions().size());
		last(target);
	}

	@Test
	void lootPicksTheNearestSpawnedItemUntilItDespawns() {
		plugin.startUp();
		enter(ExploreMode.FIRST_ROTATION_EXPLORE);
		player.setWorldLocation(WEST.dx(8).dy(8));
		TileItem orb = drop(CrystalItem.CRYSTAL_ORB.getId(), WEST.dx(14).dy(8));
		TileItem herb = drop(CrystalItem.HERB.getId(), WEST.dx(10).dy(8));
		drop(CrystalItem.ORE.getId(), WEST.dx(9).dy(8));
		LootItems loot = get(LootItems.class);
		assertTrue(loot.run());
		last(herb);
		post(new ItemDespawned(new Tile(herb.getWorldLocation()), herb));
		assertTrue(loot.run());
		last(orb);
	}

	@Test
	void lootTakesTheDemiBossItemBeforeNearerLoot() {
		plugin.startUp();
		enter(ExploreMode.DEMI_BOSS_EXPLORE);
		player.setWorldLocation(WEST.dx(8).dy(8));
		TileItem orb = drop(CrystalItem.CRYSTAL_ORB.getId(), WEST.dx(14).dy(8));
		drop(CrystalItem.HERB.getId(), WEST.dx(9).dy(8));
		assertTrue(get(LootItems.class).run());
		assertEquals(1, actions().size());
		last(orb);
	}

	@Test
	void highlightRefreshesTheTargetNode() {
		enter(ExploreMode.FIRST_ROTATION_EXPLORE);
		GameObject node = object(CrystalItem.HERB.getExtraIds().get(0), WEST.dx(8).dy(8));
		assertFalse(get(HighlightRegistry.class).run());
		assertSame(node, helper.getTargetObject());
	}
}
