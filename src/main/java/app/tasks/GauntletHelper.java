/*
 * Tracks a run through the Gauntlet rooms and decides what the player should gather and craft, and
 * where to walk next. Once startUp registers it on the event bus, spawn and game-state events feed
 * an Explorer room map, mark rooms as discovered or holding a demi-boss, and record the boss NPC
 * that was seen. Planning runs from buildGearList into getRequiredSupplies, whose remaining counts
 * drive hasAllSupplies, shouldPickUp, getObjectIds and pickBoss. The navigation methods use the
 * same state and Explorer to path from room to room and to interact with the nearest matching
 * object. Static tables of numbers and decoded strings are built in a fixed order before any
 * instance exists.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.HeadIcon;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.Identifiable;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

/**
 * Holds one run's exploration state, so a single shared instance serves the event handlers and the
 * callers of the navigation and planning methods.
 */
@Singleton
public class GauntletHelper {
    /**
     * Three decoded texts, indexed through constants: slot 1 is the separator for the timer text,
     * slot 2 is the object action that navigateFrom filters on, and slot 0 is the action it
     * performs.
     */
    private static String[] strings;
    /**
     * Lookup table of small integers used for indexes, limits and booleans; entries 0 and 1 stand
     * for false and true throughout.
     */
    private static int[] constants;

    static {
        // Must run before initStringTable, which indexes through constants and whose decoding
        // reads constants[0]; reversing the order would throw a NullPointerException.
        initIntConstants();
        initStringTable();
    }

    /**
     * Used only by startUp and shutDown to register this object as a subscriber and to remove it
     * again.
     */
    private final EventBus bus;
    private final Client client;

    // State information
    private ExploreMode state = ExploreMode.OUTSIDE;
    /**
     * Created by startExplore on the first qualifying object spawn and set to null by resetState
     * or on leaving the Gauntlet, so isActive reflects whether a run is mapped.
     */
    private Explorer explorer;
    /**
     * Records the client tick of the last interaction made in navigateFrom; resetState sets it
     * back to 0.
     */
    private int lastActionTick = constants[0];
    /**
     * Cached by findTargetObject and read back through getTargetObject.
     */
    private GameObject targetObject;
    /**
     * An undiscovered room that navigation is heading for; it is cleared whenever a direct walk or
     * a fresh path is chosen.
     */
    private Room pendingTarget;
    /**
     * The room last picked by getNextTargetRoom or resolved from the player's position in
     * navigateTo.
     */
    private Room currentTarget;
    /**
     * The path last chosen by navigateTo; it is empty after a direct move and null after a reset.
     */
    private List<Room> targetPath;
    /**
     * The latest boss NPC seen by trackNpc; while it is null, getTierChain, getOffhandTier and the
     * fallback in pickBoss produce nothing.
     */
    private NpcOverheadInfo bossTarget;
    private final GauntletConfig config;

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isZeroOrLess(int value) {
        return value <= 0;
    }

    // Returns the room to explore next, or null if none is needed
    public Room getNextTargetRoom() {
        // On the first rotation the target always comes from the explorer's first room.
        if (isSame(getState(), ExploreMode.FIRST_ROTATION_EXPLORE)) {
            currentTarget = explorer.getFirstRoom();
            return currentTarget;
        }
        if (isSame(getState(), ExploreMode.DEMI_BOSS_EXPLORE)) {
            var player = client.getLocalPlayer();
            if (isNull(player)) return null;
            // In demi-boss mode the current room becomes the target only while none of the chosen
            // demi-boss's item is held; once one is held, this returns null.
            var anchor = pickBoss();
            if (isNull(anchor)) return null;
            var item = anchor.getItem();
            var count = Inventory.getCount(constants[3] != 0, matchesIds(item.getIds()));
            if (isPositive(count)) {
                return null;
            }

            currentTarget = explorer.roomAt(player.getWorldLocation());
            return currentTarget;
        }
        return null;
    }

    // Moves towards the given room, exploring rooms along the path
    public boolean navigateTo(Room room, WorldPoint position) {
        // Resolves the room the player stands in; if the position maps to no room, this returns
        // false without moving.
        currentTarget = explorer.roomAt(position);
        if (isNull(currentTarget)) {
            return constants[0] != 0;
        }
        // A repath is allowed unless the player is already walking toward a destination more than
        // 6 tiles away.
        var repath = canRepath();
        // For an adjacent room, a discovered one is walked into directly by its far corner, and an
        // undiscovered one is opened through navigateFrom and remembered as the pending target.
        if (isNonZero(currentTarget.isAdjacentTo(room) ? 1 : 0)) {
            if (isNonZero(room.isDiscovered() ? 1 : 0) && isNonZero(repath ? 1 : 0)) {
                pendingTarget = null;
                targetPath = Collections.emptyList();
                moveTowards(room.getFarCorner());
                return constants[3] != 0;
            }
            if (isZero(room.isDiscovered() ? 1 : 0) && isNonZero(repath ? 1 : 0)) {
                pendingTarget = room;
                targetPath = Collections.emptyList();
                return navigateFrom(currentTarget, room);
            }
        }
        var path = explorer.pathTo(position, room);
        // An empty path still returns true, with the pending target cleared.
        if (isNonZero(path.isEmpty() ? 1 : 0)) {
            pendingTarget = null;
            return constants[3] != 0;
        }
        targetPath = path;
        var player = Players.getLocal();
        pendingTarget = null;
        var iterator = path.iterator();
        // Walks the path in order. Discovered rooms are walked to or opened from, and each
        // undiscovered room becomes the pending target, so a later discovered room opens toward
        // it.
        while (isNonZero(iterator.hasNext() ? 1 : 0)){
            Room pathRoom = iterator.next();
            // Reaching the room with index (3,3), the same point startExplore gives the origin
            // room, stops navigation and returns false.
            if (isEqual(pathRoom.getIndexX(), constants[1]) && isEqual(pathRoom.getIndexY(), constants[1])) {
                return constants[0] != 0;
            }
            if (isNonZero(pathRoom.isDiscovered() ? 1 : 0) && isNonZero(pathRoom.getFarCorner().isInScene(client) ? 1 : 0) && isNotNull(pendingTarget)) {
                return navigateFrom(pathRoom, pendingTarget);
            }
            // Walks directly only to a discovered room whose far corner is within 25 tiles and
            // that the player is not already in, and only when there is no pending target or that
            // corner is outside the loaded scene.
            if ((!isNotNull(pendingTarget) || isZero(pathRoom.getFarCorner().isInScene(client) ? 1 : 0)) && isNonZero(pathRoom.isDiscovered() ? 1 : 0) && isAtMost(pathRoom.getFarCorner().distanceTo(player.getWorldLocation()), constants[7]) && isZero(pathRoom.isSameRoom(player.getWorldLocation()) ? 1 : 0)) {
                moveTowards(pathRoom.getFarCorner());
                return constants[3] != 0;
            }
            if (isZero(pathRoom.isDiscovered() ? 1 : 0)) {
                pendingTarget = pathRoom;
            }
        }
        // Returns true when the loop ends without acting, for example when every remaining room
        // was undiscovered.
        return constants[3] != 0;
    }

    /**
     * Returns true if any item of the given type is either in the inventory or worn, and false
     * only when neither holds one.
     */
    private boolean ownsGear(EquipmentType equipment) {
        return isZero(Inventory.contains(item -> equipment.getIds().contains(item.getId())) ? 1 : 0) && !isNonZero(Equipment.contains(item -> equipment.getIds().contains(item.getId())) ? 1 : 0) ? constants[0] != 0 : constants[3] != 0;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        // Every spawn is checked for the boss first; the demi-boss marking below applies only to
        // ids that Anchor recognises and that lie inside a mapped room.
        trackNpc(event.getNpc());
        var anchor = Anchor.forNpcId(event.getNpc().getId());
        if (isNull(anchor)) return;
        var room = explorer.roomAt(event.getNpc().getWorldLocation());
        if (isNull(room)) return;
        room.setDemiBoss(anchor);
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        var object = event.getGameObject();
        // The explorer is created once, from the first spawned object whose id is in pairValues,
        // anchored at that object's location.
        if (isNull(explorer) && isNonZero(Arrays.stream(NpcFilterTables.pairValues).anyMatch(id -> isEqual(object.getId(), id)) ? 1 : 0)) {
            startExplore(object.getWorldLocation());
        }
        // A spawned discovery object marks its tile's room as discovered; tiles outside the map
        // are ignored.
        if (isNotNull(explorer) && isNonZero(Arrays.stream(NpcFilterTables.discoveryObjectIds).anyMatch(id -> isEqual(id, event.getGameObject().getId())) ? 1 : 0)) {
            var room = explorer.roomAt(event.getTile().getWorldLocation());
            if (isNotNull(room)) {
                room.setDiscovered(constants[3] != 0);
            }
        }
    }

    private boolean navigateTo(WorldPoint position, Room room) {
        return navigateFrom(explorer.roomAt(position), room);
    }

    private void moveTowards(WorldPoint position) {
        var player = Players.getLocal();
        if (isNull(player)) return;
        var start = player.getWorldLocation();
        walkTo(start, position);
    }

    /**
     * Picks the discovery object outside the explorer's current room that offers the action in
     * strings[2] and that minimises the summed distance to both rooms' far corners, so the chosen
     * object lies between them.
     */
    private boolean navigateFrom(Room from, Room to) {
        var closest = TileObjects.getAll(object -> {
                    if (isZero(Predicates.ids(NpcFilterTables.discoveryObjectIds).test(object) ? 1 : 0)) {
                        return constants[0] != 0;
                    }
                    if (isZero(explorer.getCurrentRoom().isSameRoom(object.getWorldLocation()) ? 1 : 0)) {
                        var action = strings[constants[8]];
                        if (isNonZero(object.hasAction(text -> action.equals(text)) ? 1 : 0)) {
                            return constants[3] != 0;
                        }
                    }
                    return constants[0] != 0;
                })
                .stream()
                .min(Comparator.comparingInt(obj -> from.getFarCorner().distanceTo(obj) + to.getFarCorner().distanceTo(obj)))
                .orElse(null);

        // With no such object in view, this walks to the source room's far corner instead and
        // reports success.
        if (isNull(closest)) {
            moveTowards(from.getFarCorner());
            return constants[3] != 0;
        }

        var currentDestination = Movement.getDestination();
        // Returns false while the player is still moving toward a destination more than 2 tiles
        // away, which avoids re-clicking mid-walk.
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0) && isNotNull(currentDestination) && isGreater(currentDestination.distanceTo(Players.getLocal()), constants[8])) {
            return constants[0] != 0;
        }

        // Performs the action in strings[0] on the chosen object and stamps the tick.
        closest.interact(strings[constants[0]]);
        lastActionTick = client.getTickCount();
        return constants[3] != 0;
    }

    public boolean canRepath() {
        var player = Players.getLocal();
        // Reduces to true only while the player is moving, a destination is set, and that
        // destination is more than 6 tiles from the player.
        boolean walkingFar = isNonZero(player.isMoving() ? 1 : 0) && (!isNotNull(Movement.getDestination()) || isGreater(Movement.getDestination().distanceTo(player), constants[10])) && !isNull(Movement.getDestination());
        return !walkingFar;
    }

    public boolean isBusy() {
        return !canRepath();
    }

    public boolean hasAllSupplies() {
        // Without an inventory container this reports false rather than treating the supplies as
        // complete.
        if (isNull(client.getItemContainer(InventoryID.INVENTORY))) return constants[0] != 0;
        var items = getRequiredSupplies().entrySet().iterator();
        while (isNonZero(items.hasNext() ? 1 : 0)) {
            // A positive value means that many items are still missing, so any positive entry
            // fails the check; zero or negative means the item is covered.
            var required = items.next().getValue();
            if (isPositive(required)) return constants[0] != 0;
        }
        return constants[3] != 0;
    }

    public boolean isReadyToReturn() {
        // Allows slack on food: with a fish goal of 20 and a deviation of 4, a fish count of 16 or
        // more is enough once all other supplies are met.
        int fishTarget = getConfig().fishGoal() - getConfig().fishGoalDeviation();
        // Fish is excluded from the supply check here because it is judged against the relaxed
        // target below.
        if (isNonZero(hasAllSuppliesExcept(crystal -> isSame(crystal, CrystalItem.FISH) ? constants[3] != 0 : constants[0] != 0) ? 1 : 0)) {
            return isAtMost(fishTarget, getFishCount()) ? constants[3] != 0 : constants[0] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Returns true on the first id that shouldPickUp accepts and false for an empty argument list;
     * each check recomputes the required supplies.
     */
    public boolean isAnyWanted(int... ids) {
        int length = ids.length;
        int index = constants[0];
        while (isLess(index, length)) {
            int id = ids[index++];
            if (isNonZero(shouldPickUp(id) ? 1 : 0)) return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    public EquipmentType getOffhandTier() {
        // Once any boss has been seen this always answers TIER_2_BOW.
        if (isNull(bossTarget)) return null;
        return EquipmentType.TIER_2_BOW;
    }

    public boolean isExploring() {
        // True when the state is any of the four explore modes.
        return isNotSame(getState(), ExploreMode.FIRST_ROTATION_EXPLORE) && isNotSame(getState(), ExploreMode.DEMI_BOSS_EXPLORE) && isNotSame(getState(), ExploreMode.WEAPON_FRAME_EXPLORE) && isNotSame(getState(), ExploreMode.EXTRA_FOOD_EXPLORE) ? constants[0] != 0 : constants[3] != 0;
    }

    public boolean isInGauntlet() {
        // True only off the login screen and while varbit 9178 reads 1.
        return isNotSame(Game.getState(), GameState.LOGIN_SCREEN) && isEqual(Vars.getBit(constants[2]), constants[3]) ? constants[3] != 0 : constants[0] != 0;
    }

    private void startExplore(WorldPoint location) {
        // The origin room is indexed (3,3), the same index that stops navigateTo.
        var origin = Room.create(location, new Point(constants[1], constants[1]));
        // Requires a local player; a missing one throws from requireNonNull.
        explorer = new Explorer(Objects.requireNonNull(client.getLocalPlayer()).getWorldLocation(), origin);
        state = ExploreMode.FIRST_ROTATION_EXPLORE;
    }

    private void walkTo(WorldPoint start, WorldPoint tile) {
        var map = Static.getGlobalCollisionMap();
        // Uses the pathfinding walk only when neither the target nor the start tile is fully
        // blocked in the global collision map; otherwise it sets the scene destination directly.
        if (isZero(map.fullBlock(tile) ? 1 : 0) && !isNonZero(map.fullBlock(start) ? 1 : 0)) {
            Movement.walkTo(tile);
            return;
        }
        var scene = ScenePoint.fromWorld(tile);
        Movement.setDestination(scene.getX(), scene.getY());
    }

    public boolean hasIngredients(EquipmentType type) {
        // An empty ingredient map returns true without checks.
        var iterator = type.getIngredients().entrySet().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            var ingredients = iterator.next();
            // If a previous tier exists but is neither held nor worn and cannot be made itself,
            // this fails; the recursion walks back along the chain of previous tiers.
            if (isNotNull(type.getPrevious()) && isZero(Inventory.contains(matchesIds(type.getPrevious().getIds())) ? 1 : 0) && isZero(Equipment.contains(matchesIds(type.getPrevious().getIds())) ? 1 : 0) && isZero(hasIngredients(type.getPrevious()) ? 1 : 0)) {
                return constants[0] != 0;
            }
            int amount = ingredients.getKey().getCount();
            // Fails as soon as one ingredient's current count is below the required amount.
            if (isLess(amount, ingredients.getValue())) return constants[0] != 0;
        }
        return constants[3] != 0;
    }

    public boolean needsWeaponFrame() {
        return isZero(CrystalItem.WEAPON_FRAME.getCount()) ? constants[3] != 0 : constants[0] != 0;
    }

    public int getGauntletTimer() {
        // Reads the timer text and converts it to seconds.
        var widget = Widgets.get(WidgetInfo.GAUNTLET_TIMER_CONTAINER.getGroupId(), constants[6]);
        if (isNull(widget)) return constants[0];
        var text = widget.getText();
        if (isNull(text)) return constants[0];
        // Splits on the separator in strings[1]; minutes come from the second piece and seconds
        // from the third, so pieces "", "5" and "30" give 5 * 60 + 30 = 330.
        var splitText = text.split(strings[constants[3]]);
        int minutes = Integer.parseInt(splitText[constants[3]].trim());
        int seconds = Integer.parseInt(splitText[constants[8]].trim());
        return (minutes * constants[9]) + seconds;
    }

    public ExploreMode getState() {
        return state;
    }

    public void setState(ExploreMode state) {
        this.state = state;
    }

    public void startUp() {
        // Clears state before registering, so events never see a previous run's data.
        resetState();
        bus.register(this);
    }

    public void shutDown() {
        resetState();
        bus.unregister(this);
    }

    /**
     * Returns every tracked field to its starting value; the config and the injected services stay
     * untouched.
     */
    private void resetState() {
        lastActionTick = constants[0];
        currentTarget = null;
        targetObject = null;
        targetPath = null;
        pendingTarget = null;
        bossTarget = null;
        state = ExploreMode.OUTSIDE;
        explorer = null;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // Acts only on the LOGGED_IN transition; leaving the Gauntlet then drops the map and
        // returns to OUTSIDE while other targets remain as they were.
        if (!isSame(event.getGameState(), GameState.LOGGED_IN)) return;
        if (isZero(isInGauntlet() ? 1 : 0)) {
            if (isNotNull(explorer)) {
                explorer.reset();
                explorer = null;
            }
            state = ExploreMode.OUTSIDE;
        }
    }

    /**
     * Collects the extra object ids of every crystal item still needed, so getObjectAt looks only
     * for sources of missing supplies.
     */
    public List<Integer> getObjectIds() {
        var list = new ArrayList<Integer>();
        var iterator = getRequiredSupplies().entrySet().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            var entry = iterator.next();
            var crystal = entry.getKey();
            if (isPositive(entry.getValue())) {
                list.addAll(crystal.getExtraIds());
            }
        }
        return list;
    }

    /**
     * Builds how many of each item are still missing: ingredient totals for the planned gear, plus
     * shards for potions, herbs and fish, minus what is held now. Results can be zero or negative
     * when more than enough is held.
     */
    public Map<CrystalItem, Integer> getRequiredSupplies() {
        var supplies = new HashMap<CrystalItem, Integer>();
        var iterator = buildGearList().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            var equipment = iterator.next();
            var iterator2 = equipment.getIngredients().entrySet().iterator();
            while (isNonZero(iterator2.hasNext() ? 1 : 0)) {
                var ingredients = iterator2.next();
                int amount = supplies.getOrDefault(ingredients.getKey(), constants[0]) + ingredients.getValue();
                supplies.put(ingredients.getKey(), amount);
            }
        }
        // Outside boss preparation the plan covers at most one potion; in PREPARE_BOSS_FIGHT it
        // covers the full goal less the potions already held, for example 3 - 1 = 2.
        int potions = Math.min(config.potionGoal(), constants[3]);
        potions = isSame(state, ExploreMode.PREPARE_BOSS_FIGHT) ? config.potionGoal() - countPotions() : potions;
        // Shards needed for potions are the potion count times the vial recipe's shard cost.
        int shardAmount = potions * EquipmentType.VIAL.getIngredients().get(CrystalItem.CRYSTAL_SHARD);
        supplies.put(CrystalItem.CRYSTAL_SHARD,
                supplies.getOrDefault(CrystalItem.CRYSTAL_SHARD, constants[0]) + shardAmount);

        if (isNotSame(state, ExploreMode.EXTRA_FOOD_EXPLORE) && isNotSame(state, ExploreMode.PREPARE_BOSS_FIGHT)) {
            if (isSame(state, ExploreMode.FIRST_ROTATION_EXPLORE)) {
                // During the first rotation herbs match the potion count; later they are the goal
                // less the unfinished potions already held.
                supplies.put(CrystalItem.HERB, potions);
            } else {
                int herbs = Inventory.getCount(matchesIds(NpcFilterTables.unfinishedPotionIds));
                supplies.put(CrystalItem.HERB, config.potionGoal() - herbs);
            }
            // Fish goals above 10 aim for half the goal rounded down to a multiple of 4, for
            // example 20 gives (20 / 8) * 4 = 8. Smaller goals round down to a multiple of 4, for
            // example 7 gives 4.
            if (isGreater(config.fishGoal(), constants[4])) {
                supplies.put(CrystalItem.FISH,
                        (config.fishGoal() / constants[5]) * constants[6]);
            } else {
                supplies.put(CrystalItem.FISH,
                        (config.fishGoal() / constants[6]) * constants[6]);
            }
        } else {
            // In extra-food and boss-prep modes the full fish goal is required, but only while a
            // free inventory slot exists.
            if (isPositive(Inventory.getFreeSlots())) {
                supplies.put(CrystalItem.FISH, config.fishGoal());
            }
        }

        var keys = supplies.keySet().iterator();
        while (isNonZero(keys.hasNext() ? 1 : 0)) {
            var key = keys.next();
            int count = constants[0];
            if (isSame(key, CrystalItem.FISH)) {
                // Fish is counted through getFishCount, which includes food and fish stored in the
                // start room, not just raw inventory.
                count = getFishCount();
            } else {
                count = Inventory.getCount(constants[3] != 0, matchesIds(key.getIds()));
            }
            supplies.put(key, supplies.get(key) - count);
        }
        return supplies;
    }

    private int countPotions() {
        var ids = EquipmentType.VIAL.getIds();
        // The ids counted as potions are the vial ids together with each of those ids plus 1.
        var fourDoses = ids.stream().map(i -> i + constants[3]).collect(Collectors.toList());
        var all = new ArrayList<>(ids);
        all.addAll(fourDoses);
        return Inventory.getCount(matchesIds(all)) + countSupplyItems();
    }

    private int countSupplyItems() {
        return Inventory.getCount(matchesIds(NpcFilterTables.unfinishedPotionIds)) + Inventory.getCount(matchesIds(NpcFilterTables.potionIds));
    }

    public int getFishCount() {
        // Relies on the explorer existing, since it reads the start room's stored count.
        return CrystalItem.FISH.getCount() +
                Inventory.getCount(item -> NpcFilterTables.foodIds.contains(item.getId())) + explorer.getStartRoom().getCount();
    }

    /**
     * Orders the plan as the lowest missing tier first, then vials, armour, the rest of the tier
     * chain, a bow if one is needed, and the offhand. Anything already held or worn is dropped,
     * except vials and the teleport crystal.
     */
    public List<EquipmentType> buildGearList() {
        var gear = isNonZero(config.makeArmour() ? 1 : 0) ? List.of(EquipmentType.TIER_1_BODY, EquipmentType.TIER_1_LEGS, EquipmentType.TIER_1_HELM) : new ArrayList<EquipmentType>();
        var inventory = new ArrayList<EquipmentType>();
        var tierChain = getTierChain();
        // Only the lowest missing tier goes ahead of the vials; the remaining tiers follow the
        // armour.
        if (isZero(tierChain.isEmpty() ? 1 : 0)) {
            inventory.add(tierChain.get(constants[0]));
            tierChain.remove(constants[0]);
        }
        int potions = Math.min(config.potionGoal(), constants[3]);
        // Outside boss preparation and demi-boss exploring at most one potion is planned: with a
        // goal of 3 and one potion held, min(3, 1) - 1 = 0 vials are added.
        int vialCount = isNotSame(state, ExploreMode.PREPARE_BOSS_FIGHT) && !isSame(state, ExploreMode.DEMI_BOSS_EXPLORE) ? potions - countPotions() : config.potionGoal() - countPotions();
        for (int i = constants[0]; isLess(i, vialCount); i++) {
            inventory.add(EquipmentType.VIAL);
        }
        inventory.addAll(gear);
        inventory.addAll(tierChain);
        // Adds a tier-1 bow when a tier-3 staff is worn or planned and neither a tier-2 nor a
        // tier-3 bow is in the inventory.
        if ((!isZero(Equipment.contains(EquipmentType.TIER_3_STAFF.getItemId()) ? 1 : 0) || isNonZero(inventory.contains(EquipmentType.TIER_3_STAFF) ? 1 : 0)) && isZero(Inventory.contains(EquipmentType.TIER_2_BOW.getItemId()) ? 1 : 0) && isZero(Inventory.contains(EquipmentType.TIER_3_BOW.getItemId()) ? 1 : 0)) {
            inventory.add(EquipmentType.TIER_1_BOW);
        }
        if (isNonZero(config.makeT2Offhand() ? 1 : 0)) {
            var type = getOffhandTier();
            if (isNotNull(type)) {
                // The previous tier is added only when neither it nor the offhand itself is held
                // and it is not yet planned, so crafting steps stay in order.
                if (isZero(Inventory.contains(type.getItemId()) ? 1 : 0) && isZero(Inventory.contains(type.getPrevious().getItemId()) ? 1 : 0) && isZero(inventory.contains(type.getPrevious()) ? 1 : 0)) {
                    inventory.add(type.getPrevious());
                }
                inventory.add(type);
            }
        } else if (isNonZero(config.makeT3Offhand() ? 1 : 0)) {
            var type = getOffhandTier();
            if (isNotNull(type)) {
                // The tier-3 target follows the offhand tier: a bow tier leads to the tier-3 bow,
                // and any other tier leads to the tier-3 staff.
                var t3 = isSame(type, EquipmentType.TIER_2_BOW) ? EquipmentType.TIER_3_BOW : EquipmentType.TIER_3_STAFF;
                if (isZero(Inventory.contains(t3.getItemId()) ? 1 : 0)) {
                    if (isZero(Inventory.contains(type.getItemId()) ? 1 : 0)) {
                        var previous = type.getPrevious();
                        if (isZero(Inventory.contains(previous.getItemId()) ? 1 : 0) && isZero(inventory.contains(previous) ? 1 : 0)) {
                            inventory.add(previous);
                        }
                        if (isZero(inventory.contains(type) ? 1 : 0)) {
                            inventory.add(type);
                        }
                    }
                    inventory.add(t3);
                }
            }
        }

        int fishCount = getFishCount();
        int fishGoalMet = (isAtLeast(fishCount, config.fishGoal()) ? constants[3] : constants[0]);
        // A teleport crystal is planned during demi-boss exploring or boss preparation while the
        // fish goal is unmet.
        if ((isSame(getState(), ExploreMode.DEMI_BOSS_EXPLORE) || isSame(getState(), ExploreMode.PREPARE_BOSS_FIGHT)) && isZero(fishGoalMet)) {
            inventory.add(EquipmentType.TELEPORT_CRYSTAL);
        }
        // With more than 60 shards, no offhand option set and the fish goal met, the offhand is
        // still added.
        if (isGreater(CrystalItem.CRYSTAL_SHARD.getCount(), constants[9]) && isZero(config.makeT2Offhand() ? 1 : 0) && isZero(config.makeT3Offhand() ? 1 : 0) && isNonZero(fishGoalMet) && isNotNull(getOffhandTier())) inventory.add(getOffhandTier());
        // Vials and the teleport crystal are kept even when held, because they are counted
        // differently; every other held or worn item leaves the plan.
        inventory.removeIf(item -> isNotSame(item, EquipmentType.VIAL) && isNotSame(item, EquipmentType.TELEPORT_CRYSTAL) && (!isZero(Inventory.contains(item.getItemId()) ? 1 : 0) || isNonZero(Equipment.contains(item.getItemId()) ? 1 : 0)) ? constants[3] != 0 : constants[0] != 0);
        // Removes only one teleport crystal entry.
        if (isSame(getState(), ExploreMode.PREPARE_BOSS_FIGHT) && isNonZero(Inventory.contains(EquipmentType.TELEPORT_CRYSTAL.getItemId()) ? 1 : 0)) {
            inventory.remove(EquipmentType.TELEPORT_CRYSTAL);
        }
        return inventory;
    }

    public boolean shouldPickUp(int id) {
        var supplies = getRequiredSupplies();
        // A teleport crystal is wanted when one is already held or more than one slot is free;
        // otherwise it falls through to the supply check.
        if (isNonZero(EquipmentType.TELEPORT_CRYSTAL.getIds().contains(id) ? 1 : 0)) {
            if (!isZero(Inventory.contains(id) ? 1 : 0) || isGreater(Inventory.getFreeSlots(), constants[3])) {
                return constants[3] != 0;
            }
        }
        // Shards are always wanted, and fish is always wanted while at least 3 slots are free. Any
        // other id is wanted only if a required supply lists it with a positive remaining count;
        // an id matching no supply is rejected.
        if (isZero(CrystalItem.CRYSTAL_SHARD.getIds().contains(id) ? 1 : 0) && (!isAtLeast(Inventory.getFreeSlots(), constants[1]) || !isNonZero(CrystalItem.FISH.getIds().contains(id) ? 1 : 0))) {
            int value = constants[0];
            var entries = supplies.entrySet().iterator();
            while (isNonZero(entries.hasNext() ? 1 : 0)) {
                var entry = entries.next();
                if (isZero(entry.getKey().getIds().contains(id) ? 1 : 0)) continue;
                value = constants[3];
                if (isZeroOrLess(entry.getValue())) return constants[0] != 0;
            }
            return value != 0;
        }
        return constants[3] != 0;
    }

    public List<EquipmentType> getGearToEquip() {
        var items = buildGearList();
        // Keeps only the planned items whose ingredients are all at hand.
        items.removeIf(item -> isZero(hasIngredients(item) ? 1 : 0) ? constants[3] != 0 : constants[0] != 0);
        return items;
    }

    public net.runelite.api.Item getFirstItemOf(CrystalItem item) {
        return Inventory.getFirst(i -> item.getIds().contains(i.getId()));
    }

    public List<Item> getItemsOf(CrystalItem item) {
        return Inventory.getAll(i -> item.getIds().contains(i.getId()));
    }

    public Anchor pickBoss() {
        // When the tier-3 offhand is configured, the candidates are the dragon for a missing orb
        // and the dark beast for a missing bowstring, each only if the matching tier-3 weapon is
        // not already owned.
        if (isNonZero(config.makeT3Offhand() ? 1 : 0)) {
            var demiBosses = new ArrayList<Anchor>();
            var requiredSupplies = getRequiredSupplies();
            // containsKey only tests that the orb appears in the plan, whatever its remaining
            // count.
            if (isNonZero(requiredSupplies.containsKey(CrystalItem.CRYSTAL_ORB) ? 1 : 0) && isZero(CrystalItem.CRYSTAL_ORB.getCount()) && isZero(Equipment.contains(EquipmentType.TIER_3_STAFF.getItemId()) ? 1 : 0)) {
                demiBosses.add(Anchor.DRAGON);
            }
            if (isNonZero(requiredSupplies.containsKey(CrystalItem.CRYSTALLINE_BOWSTRING) ? 1 : 0) && isZero(CrystalItem.CRYSTALLINE_BOWSTRING.getCount()) && isZero(Inventory.contains(EquipmentType.TIER_3_BOW.getItemId()) ? 1 : 0)) {
                demiBosses.add(Anchor.DARK_BEAST);
            }
            var iterator = demiBosses.iterator();
            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                var anchor = iterator.next();
                // Prefers a candidate whose NPC is currently nearby, in candidate order.
                if (isNotNull(NPCs.getNearest(anchor::matches))) {
                    return anchor;
                }
            }
            // None nearby: fall back to the first candidate
            return isZero(demiBosses.size()) ? null : demiBosses.get(constants[0]);
        }
        if (isNull(bossTarget)) return null;
        // Otherwise the boss's overhead icon decides: anything but the magic icon selects the
        // dragon, and the magic icon selects the dark beast.
        var bossAnchor = isNotSame(bossTarget.getHeadIcon(), HeadIcon.MAGIC) ? Anchor.DRAGON : Anchor.DARK_BEAST;
        return isNonZero(isBossUnavailable(bossAnchor) ? 1 : 0) ? null : bossAnchor;
    }

    public boolean isCorruptedMode() {
        return config.corruptedMode();
    }

    public int getPotionGoal() {
        return config.potionGoal();
    }

    private boolean isBossUnavailable(Anchor anchor) {
        // A demi-boss is not worth fighting when its tier-3 weapon is already owned or its drop is
        // already held.
        if (isSame(anchor, Anchor.DRAGON) && isNonZero(ownsGear(EquipmentType.TIER_3_STAFF) ? 1 : 0)) return constants[3] != 0;
        if (isSame(anchor, Anchor.DARK_BEAST) && isNonZero(ownsGear(EquipmentType.TIER_3_BOW) ? 1 : 0)) return constants[3] != 0;
        return isPositive(anchor.getItem().getCount()) ? constants[3] != 0 : constants[0] != 0;
    }

    public boolean isRoomCreation() {
        // True only in FIRST_ROTATION_CREATE or PREPARE_BOSS_FIGHT.
        return isNotSame(getState(), ExploreMode.FIRST_ROTATION_CREATE) && !isSame(getState(), ExploreMode.PREPARE_BOSS_FIGHT) ? constants[0] != 0 : constants[3] != 0;
    }

    public List<EquipmentType> getTierChain() {
        // The empty list returned here is immutable; buildGearList only removes from the chain
        // when it is non-empty.
        if (isNull(bossTarget)) return Collections.emptyList();
        var items = new ArrayList<EquipmentType>();
        var type = EquipmentType.TIER_3_STAFF;
        // Walks backward from the tier-3 staff until it reaches a tier that is held or worn, or
        // the chain ends. Reversing the list then puts the lowest missing tier first, so holding
        // only the first tier yields [second, third].
        while (isNotNull(type) && isZero(Inventory.contains(type.getItemId()) ? 1 : 0) && isZero(Equipment.contains(type.getItemId()) ? 1 : 0)) {
            items.add(type);
            type = type.getPrevious();
        }
        Collections.reverse(items);
        return items;
    }

    public Room getCurrentTarget() {
        return currentTarget;
    }

    public GameObject getTargetObject() {
        return targetObject;
    }

    public GameObject findTargetObject() {
        // Recomputes the next room and caches the nearest wanted object in it.
        targetObject = getObjectAt(getNextTargetRoom());
        return targetObject;
    }

    public Room getPendingTarget() {
        return pendingTarget;
    }

    public List<Room> getTargetPath() {
        return targetPath;
    }

    public NpcOverheadInfo getBossTarget() {
        return bossTarget;
    }

    public GauntletConfig getConfig() {
        return config;
    }

    public Explorer getExplorer() {
        return explorer;
    }

    public boolean isActive() {
        return explorer != null;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isAtMost(int a, int b) {
        return a <= b;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private GameObject getObjectAt(Room room) {
        if (isNull(client.getLocalPlayer())) return null;
        var ids = getObjectIds();
        // Matches objects whose ids are in the required set; with a null room, any location
        // qualifies.
        return (GameObject) TileObjects.getNearest(object -> isNonZero(ids.contains(object.getId()) ? 1 : 0) && (!isNotNull(room) || isNonZero(room.isSameRoom(object.getWorldLocation()) ? 1 : 0)) ? constants[3] != 0 : constants[0] != 0);
    }

    private void trackNpc(NPC npc) {
        // Only names in bossNames count, and each matching spawn replaces the stored boss.
        if (isZero(NpcFilterTables.bossNames.contains(npc.getName()) ? 1 : 0)) return;
        bossTarget = new NpcOverheadInfo(npc);
    }

    /**
     * Works like hasAllSupplies, but skips every item the filter accepts, so isReadyToReturn can
     * judge fish on its own.
     */
    public boolean hasAllSuppliesExcept(Predicate<CrystalItem> filter) {
        if (isNull(client.getItemContainer(InventoryID.INVENTORY))) return constants[0] != 0;
        var iterator = getRequiredSupplies().entrySet().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            var entry = iterator.next();
            if (isNonZero(filter.test(entry.getKey()) ? 1 : 0)) continue;
            var remaining = entry.getValue();
            if (isPositive(remaining)) return constants[0] != 0;
        }
        return constants[3] != 0;
    }

    // Helper methods
    private <T extends Identifiable> Predicate<T> matchesIds(List<Integer> ids) {
        return item -> ids.contains(item.getId());
    }

    public boolean isDemiBossItem(int id) {
        // True when the id belongs to the crystal orb or the crystalline bowstring.
        return isZero(CrystalItem.CRYSTAL_ORB.getIds().contains(id) ? 1 : 0) && !isNonZero(CrystalItem.CRYSTALLINE_BOWSTRING.getIds().contains(id) ? 1 : 0) ? constants[0] != 0 : constants[3] != 0;
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeString(String obfuscated, String key) {
        // The Base64 bytes are read as UTF-8 before the XOR, and the key cycles through its
        // characters by index modulo the key length.
        obfuscated = new String(Base64.getDecoder().decode(obfuscated.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        var builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = obfuscated.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (isLess(index, length)) {
            char c = chars[index];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            index++;
        }
        return String.valueOf(builder);
    }

    private static void initIntConstants() {
        constants = new int[11];
        constants[0] = 0;
        constants[1] = 3;
        constants[2] = 9178;
        constants[3] = 1;
        constants[4] = 10;
        constants[5] = 8;
        constants[6] = 4;
        constants[7] = 25;
        constants[8] = 2;
        constants[9] = 60;
        constants[10] = 6;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static String decryptString(String enc, String password) {
        try {
            // The key is the first 8 bytes of the MD5 digest of the password, matching the 8-byte
            // key DES expects.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(constants[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and null is returned, which leaves that table slot null.
            e.printStackTrace();
        }
        return null;
    }

    @Inject
    public GauntletHelper(EventBus eventBus, Client client, GauntletConfig config) {
        this.bus = eventBus;
        this.client = client;
        this.config = config;
    }

    private static void initStringTable() {
        // Sized 3, from constants[1], to hold slots 0, 1 and 2.
        strings = new String[constants[1]];
        strings[constants[0]] = decodeString("Bg8VATY=", "JfriB");
        strings[constants[3]] = decryptString("P3koY1eJLAY=", "omOnz");
        strings[constants[8]] = decodeString("BDkTEQw=", "HPtyx");
    }
}
