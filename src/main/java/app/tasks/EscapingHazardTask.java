/*
 * Moves the local player away from NPCs whose ids are in tornadoIds during the boss fight, and out
 * of the boss's own tiles. onNpcSpawned hands each such NPC to the shared TickTimers, and execute
 * then reads those timers together with the boss's overhead state to decide whether to set a new
 * walk destination. Two search strategies pick the target tile: findSafeTile, a ring search for
 * the nearest acceptable tile, and findBestSafeTile, a recursive directional search that scores
 * routes by how close they pass to a tornado. A tile is acceptable when it lies inside the room's
 * 12 by 12 boss square, passes isHazardTile and is not covered by the boss.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

/**
 * Being a singleton means the event subscriber and execute share one instance, and with it one
 * TickTimers state.
 */
@Singleton
@TaskDescriptor(
        name = "Escaping hazard",
        priority = 8,
        register = true
)
public class EscapingHazardTask extends RoomTask {
    /**
     * This is written by onNpcSpawned when tornadoes appear and read by execute for the tick count
     * and the delay flag.
     */
    private final TickTimers timers;

    @Inject
    public EscapingHazardTask(GauntletHelper gauntletHelper, TickTimers tickTimers) {
        super(gauntletHelper, ExploreMode.BOSS_FIGHT);
        timers = tickTimers;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        if (NpcFilterTables.tornadoIds.contains(event.getNpc().getId())) {
            timers.trackNpc(event.getNpc());
        }
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (player == null) {
            return false;
        }

        WorldPoint destination = Movement.getDestination();
        NPC nearestHazard = getNearestHazardNpc(player.getWorldLocation());
        boolean inNpcArea = this.isInNpcArea(player.getWorldLocation());

        // The value 999 stands in when no tornado exists, so no distance comparison below can pass
        // by accident.
        int tileDistance = nearestHazard != null ? nearestHazard.getWorldLocation().distanceTo(player.getWorldLocation()) : 999;
        boolean safeBossFight = this.context.getConfig().safeBossFight();
        int safeDistance = safeBossFight ? 3 : 2;
        // With safeBossFight enabled, a tornado 3 tiles away forces a move; otherwise the move
        // happens only at 2 tiles or closer.
        boolean startWalking = nearestHazard != null && tileDistance <= safeDistance;
        // This is true when the player's own tile fails isHazardTile, the same test that every
        // safe-tile search requires to pass.
        boolean onHazard = !this.isHazardTile(player.getWorldLocation());
        // If the player is already walking on a straight line whose tiles pass isPathSafe, the
        // walk is left running so it is not overwritten every tick.
        if (destination != null && player.getInteracting() == null && player.isMoving() && !destination.equals(player.getWorldLocation()) && this.isPathSafe(this.getLine(destination, player.getWorldLocation()))) {
            return false;
        } else {
            if (onHazard || inNpcArea) {
                WorldPoint safeTile = this.findSafeTile(player.getWorldLocation());
                boolean delayPassed = inNpcArea || this.timers.getTickCount() > this.context.getBossTarget().getOverheadValue() + 3;
                // The walk is only reissued when the target changes or the player has stopped, so
                // the same destination is not sent again while the player is already heading to
                // it.
                if (safeTile != null && (!safeTile.equals(destination) || !player.isMoving())) {
                    ScenePoint tile = ScenePoint.fromWorld(safeTile);
                    Movement.setDestination(tile.getX(), tile.getY());
                    return true;
                }
            }

            if (nearestHazard != null) {
                boolean shouldKill = this.context.getBossTarget().getHeadIcon() == HeadIcon.RANGED && Equipment.fromSlot(EquipmentInventorySlot.WEAPON) == null && !safeBossFight;
                WorldPoint safeTile = this.findBestSafeTile(player.getWorldLocation());
                if (safeTile != null) {
                    int safeDistanceFromNpc = nearestHazard.getWorldLocation().distanceTo(safeTile);
                    // Because && binds tighter than ||, this reads as startWalking || (!shouldKill
                    // && delay active && farther). For example, with a tornado 4 tiles away and a
                    // candidate 6 tiles from it, the player moves only while the timer delay is
                    // active.
                    if (startWalking || !shouldKill && this.timers.isDelayActive() && safeDistanceFromNpc > tileDistance) {
                        ScenePoint tile = ScenePoint.fromWorld(safeTile);
                        Movement.setDestination(tile.getX(), tile.getY());
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * The list is checked in order, and the first tile that fails isHazardTile or lies under the
     * boss returns false. After the loop, the last element must also pass both tests. Lists from
     * getLine begin at the destination and end at the player's tile.
     */
    public boolean isPathSafe(List<WorldPoint> path) {
        boolean startsInNpcArea = this.isInNpcArea(path.get(0));
        boolean safeHazard = !this.isHazardTile(path.get(0));

        for (WorldPoint worldLocation : path) {
            boolean hazard = !this.isHazardTile(worldLocation);
            boolean inNpcArea = this.isInNpcArea(worldLocation);
            if (safeHazard && !hazard) {
                safeHazard = false;
            } else if (hazard) {
                return false;
            }

            if (startsInNpcArea && !inNpcArea) {
                startsInNpcArea = false;
            } else if (inNpcArea) {
                return false;
            }
        }

        return !this.isInNpcArea(path.get(path.size() - 1)) && this.isHazardTile(path.get(path.size() - 1));
    }

    public boolean isSafe(WorldPoint worldLocation) {
        // These are the same three tests that findSafeTile and searchSafeTile apply inline.
        return this.isInBossArea(worldLocation) && this.isHazardTile(worldLocation) && !this.isInNpcArea(worldLocation);
    }

    public NPC getNearestHazardNpc(WorldPoint playerLocation) {
        return NPCs.getNearest(playerLocation, (npc) -> NpcFilterTables.tornadoIds.contains(npc.getId()));
    }

    public List<WorldPoint> getHazardObjectTiles() {
        Explorer explorer = this.context.getExplorer();
        if (explorer == null) {
            return Collections.emptyList();
        } else {
            WorldPoint farCorner = explorer.getCurrentRoom().getFarCorner();
            if (Static.getClient().getLocalPlayer() == null) {
                return Collections.emptyList();
            } else {
                // Each object whose id is in pairValues is mapped to one shifted tile, so the
                // result list has exactly as many entries as objects matched.
                List<TileObject> hazardObjects = TileObjects.getAll((obj) -> Predicates.ids(NpcFilterTables.pairValues).test(obj));
                int globalX = farCorner.getX();
                int globalY = farCorner.getY();
                // shift each object's tile three tiles back towards the corner
                return hazardObjects.stream().map((obj) -> {
                    WorldPoint myLocation = obj.getWorldLocation();
                    // For example, with a far corner x of 100, an object at x 110 maps to x 107,
                    // and one at x 92 maps to x 95. An object within 3 tiles on x that is not more
                    // than 3 tiles above the corner is always moved up by 3.
                    if (myLocation.getX() > globalX + 3) {
                        return myLocation.dx(-3);
                    } else if (myLocation.getX() < globalX - 3) {
                        return myLocation.dx(3);
                    } else if (myLocation.getY() > globalY + 3) {
                        return myLocation.dy(-3);
                    }

                    return myLocation.dy(3);
                }).collect(Collectors.toList());
            }
        }
    }

    public WorldPoint findSafeTile(WorldPoint start) {
        if (start == null) {
            return null;
        } else {
            // Rings hold 8 times the distance in tiles and are searched out to 12 tiles. The start
            // tile itself is never tested, and within a ring the first match in x-then-y order
            // wins.
            for (int distance = 1; distance <= 12; ++distance) {
                for (int x = -distance; x <= distance; ++x) {
                    for (int y = -distance; y <= distance; ++y) {
                        // only check the ring at the current distance
                        if (Math.abs(x) != distance && Math.abs(y) != distance) {
                            continue;
                        }

                        WorldPoint candidate = start.dx(x).dy(y);
                        if (this.isInBossArea(candidate) && this.isHazardTile(candidate) && !this.isInNpcArea(candidate)) {
                            return candidate;
                        }
                    }
                }
            }

            return null;
        }
    }

    public boolean isHazardTile(WorldPoint worldLocation) {
        Tile tile = Tiles.getAt(worldLocation);
        if (tile == null) {
            // A missing tile or a tile without a ground object counts as passing, so only ground
            // objects with ids outside hazardTileIds fail.
            return true;
        } else {
            GroundObject groundObject = tile.getGroundObject();
            if (groundObject == null) {
                return true;
            } else {
                return NpcFilterTables.hazardTileIds.contains(groundObject.getId());
            }
        }
    }

    public boolean isInBossArea(WorldPoint worldLocation) {
        Explorer explorer = this.context.getExplorer();
        if (explorer == null) {
            return false;
        } else {
            Room room = explorer.getCurrentRoom();
            int startX = room.getBaseX() + 2;
            int startY = room.getBaseY() + 2;
            // The square spans 12 tiles on each axis, inclusive. With a base of (0,0), x and y
            // must each lie between 2 and 13.
            int endX = startX + 11;
            int endY = startY + 11;
            return worldLocation.getX() >= startX && worldLocation.getY() >= startY && worldLocation.getX() <= endX && worldLocation.getY() <= endY;
        }
    }

    public boolean isInNpcArea(WorldPoint next) {
        NpcOverheadInfo info = this.context.getBossTarget();
        if (info == null) {
            return false;
        } else {
            NPC boss = info.getNpc();
            if (boss == null) {
                return false;
            } else {
                WorldArea bossArea = boss.getWorldArea();
                // Every tile the boss occupies counts, not only its south-west anchor.
                return bossArea.toWorldPointList().contains(next);
            }
        }
    }

    /**
     * The search starts once in each of the 8 neighbouring directions; the centre offset yields
     * null. A direction whose first step is rejected returns the start entry unchanged, which the
     * filter then drops.
     */
    public WorldPoint findBestSafeTile(WorldPoint start) {
        List<AbstractMap.SimpleEntry<WorldPoint, Integer>> results = new LinkedList<>();
        int radius = 1;

        for (int x = -radius; x <= radius; ++x) {
            for (int y = -radius; y <= radius; ++y) {
                AbstractMap.SimpleEntry<WorldPoint, Integer> data = new AbstractMap.SimpleEntry<>(start, 999);
                results.add(this.searchSafeTile(data, x, y));
            }
        }

        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> byScore = Comparator.comparingInt(AbstractMap.SimpleEntry::getValue);
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> byDistanceToStart = Comparator.comparingInt((entry) -> (int) entry.getKey().distanceToHypotenuse(start));
        NpcOverheadInfo info = this.context.getBossTarget();
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> byScoreThenBossDistance = byScore.thenComparing(Comparator.comparingInt((entry) -> (int) entry.getKey().distanceToHypotenuse(info.getNpc().getWorldLocation())));
        // The highest bottleneck score wins, so the route's closest approach to a tornado is as
        // far as possible. Ties go to the tile farther from the boss.
        return results.stream().filter(Objects::nonNull).filter((entry) -> !entry.getKey().equals(start)).max(byScoreThenBossDistance).map(AbstractMap.SimpleEntry::getKey).orElse(null);
    }

    /**
     * The walk continues one step at a time in the given direction and returns the last accepted
     * tile along with its score. The walk ends because the boss square is bounded, and a rejected
     * step returns the parent.
     */
    private AbstractMap.SimpleEntry<WorldPoint, Integer> searchSafeTile(AbstractMap.SimpleEntry<WorldPoint, Integer> parent, int x, int y) {
        if (x == 0 && y == 0) {
            return null;
        } else {
            WorldPoint possibleSafePath = parent.getKey().dx(x).dy(y);
            if (!this.isInNpcArea(possibleSafePath) && this.isHazardTile(possibleSafePath) && this.isInBossArea(possibleSafePath)) {
                NPC nearestHazard = this.getNearestHazardNpc(possibleSafePath);
                int safeDistanceFromNpc = nearestHazard != null ? (int) nearestHazard.getWorldLocation().distanceToHypotenuse(possibleSafePath) : 999;
                // The score is the minimum over the route so far. For example, a parent score of 2
                // and a tile 5 tiles from a tornado keeps 2, so one close pass marks the whole
                // route.
                safeDistanceFromNpc = Math.min(safeDistanceFromNpc, parent.getValue());
                AbstractMap.SimpleEntry<WorldPoint, Integer> myEntry = new AbstractMap.SimpleEntry<>(possibleSafePath, safeDistanceFromNpc);
                List<AbstractMap.SimpleEntry<WorldPoint, Integer>> results = new LinkedList<>();
                results.add(this.searchSafeTile(myEntry, x, y));
                // Straight moves also branch into the two diagonals ahead of them; for example,
                // (0,1) also tries (1,1) and (-1,1). Diagonal moves only continue diagonally,
                // which keeps the branching bounded.
                if (x == 0) {
                    results.add(this.searchSafeTile(myEntry, 1, y));
                    results.add(this.searchSafeTile(myEntry, -1, y));
                }

                if (y == 0) {
                    results.add(this.searchSafeTile(myEntry, x, 1));
                    results.add(this.searchSafeTile(myEntry, x, -1));
                }

                Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> byScore = Comparator.comparingInt(AbstractMap.SimpleEntry::getValue);
                // Among equal scores, the tile farthest from this step's parent is preferred,
                // favouring longer runs.
                Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> byScoreThenDistance = byScore.thenComparing(Comparator.comparingInt((entry) -> (int) entry.getKey().distanceToHypotenuse(parent.getKey())));
                return results.stream().filter(Objects::nonNull).max(byScoreThenDistance).orElse(null);
            } else {
                return parent;
            }
        }
    }

    public List<WorldPoint> getLine(WorldPoint destination, WorldPoint currentLocation) {
        WorldPoint next = currentLocation;
        int steps = 0;
        LinkedList path = new LinkedList();

        path.add(currentLocation);
        // step towards the destination, keeping at most 100 intermediate tiles
        while (true) {
            // Each loop moves diagonally until one axis matches and then straight. From (0,0) to
            // (3,1) the list becomes (3,1), (2,1), (1,1), (0,0) once reversed.
            next = next.dx((int) Math.signum(destination.getX() - next.getX()));
            next = next.dy((int) Math.signum(destination.getY() - next.getY()));
            if (next.equals(destination) || steps++ >= 100) {
                break;
            }
            path.add(next);
        }

        path.add(destination);
        // The reversal makes the destination the first element, which is the order isPathSafe
        // reads.
        Collections.reverse(path);
        return path;
    }
}
