/*
 * Decides, on each call to execute, whether to attack an NPC for crystal shards while exploring
 * rooms, walk or teleport toward one, or give up the turn by returning false. The gates come
 * first: the local player must exist, the context must report the Gauntlet and exploring, and a
 * non-negative shard requirement must be known. Then a target is chosen by explore mode, and a
 * target farther than 10 tiles triggers movement instead of an attack. The interaction option
 * strings are built once in the static initializer by the decrypt helpers before execute can use
 * them.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDescriptor(name = "Attacking for Crystals", priority = 2, blocking = true)
public class CrystalAttackTask extends RoomTask {
    private int lastAttackTick = 0;
    private final TickTimers timers;

    @Inject
    public CrystalAttackTask(GauntletHelper context, TickTimers timers) {
        // The three modes passed here are the same ones execute branches on below.
        super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
        this.timers = timers;
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (player == null) {
            return false;
        }

        int currentTick = Static.getClient().getTickCount();

        if (!context.isInGauntlet() || !context.isExploring()) {
            return false;
        }

        // When a boss is picked and the player is already interacting with something, the task
        // steps aside rather than interrupting.
        if (context.pickBoss() != null && player.getInteracting() != null) {
            return false;
        }

        // Any interaction outside the first rotation counts as an ongoing attack, so the tick is
        // recorded and the task keeps control without issuing a new click.
        if (player.getInteracting() != null && context.getState() != ExploreMode.FIRST_ROTATION_EXPLORE) {
            lastAttackTick = currentTick;
            return true;
        }

        Map<CrystalItem, Integer> requiredSupplies = context.getRequiredSupplies();

        // No crystal shard requirement known - wait
        if (!requiredSupplies.containsKey(CrystalItem.CRYSTAL_SHARD)) {
            return false;
        }

        // There's a negative amount of crystals - wait
        int shardsNeeded = requiredSupplies.get(CrystalItem.CRYSTAL_SHARD);
        if (shardsNeeded < 0) {
            return false;
        }

        int shardCount = CrystalItem.CRYSTAL_SHARD.getCount();
        Room nextRoom = context.getNextTargetRoom();
        boolean isOnDemiBoss = context.getState() == ExploreMode.DEMI_BOSS_EXPLORE;
        boolean searchAnyTarget = isOnDemiBoss || context.getState() == ExploreMode.EXTRA_FOOD_EXPLORE;

        NPC target = null;
        if (isOnDemiBoss) {
            // True if any supply other than shards still has a positive required amount.
            boolean needsOtherSupplies = context.getRequiredSupplies().entrySet().stream().anyMatch(k -> {
                return (k.getValue() > 0 && k.getKey() != CrystalItem.CRYSTAL_SHARD);
            });

            if (needsOtherSupplies) {
                // With other supplies outstanding, boss fighting goes ahead only when at least 80
                // shards are still needed, so a need of 79 returns false.
                if (shardsNeeded < 80) {
                    return false;
                }

                // The boss must be an NPC from the second id table, within 18 tiles of the player,
                // and the player must be moving; failing any check waits.
                NPC boss = NPCs.getNearest(Predicates.ids(NpcFilterTables.monsterIdTables[1]));
                if (boss == null || boss.distanceTo(player) > 18) {
                    return false;
                }

                if (!Players.getLocal().isMoving()) {
                    return false;
                }

                target = boss;
            }
        } else {
            // Outside the demi-boss mode the task stops once more than 40 shards are held and no
            // weapon frame is needed: 41 shards returns false, while 40 continues.
            if (!context.needsWeaponFrame() && shardCount > 40) {
                return false;
            }
        }

        if (target == null && context.getState() == ExploreMode.FIRST_ROTATION_EXPLORE) {
            // The first rotation attacks only living monsters from the first id table in the next
            // target room, or in any room when there is no next room.
            target = NPCs.getNearest(n -> !n.isDead() && Predicates.ids(NpcFilterTables.monsterIdTables[0]).test(n) && (nextRoom == null || nextRoom.isSameRoom(n.getWorldLocation())));
        }

        if (target == null && searchAnyTarget) {
            // The demi-boss and extra food modes accept any living monster from either table.
            target = NPCs.getNearest(n -> !n.isDead() && (Predicates.ids(NpcFilterTables.monsterIdTables[1]).test(n) || Predicates.ids(NpcFilterTables.monsterIdTables[0]).test(n)));
            if (target == null && Equipment.contains(EquipmentType.TIER_3_STAFF.getItemId())) {
                // With no monster left and the tier 3 staff equipped, any NPC matching an Anchor
                // value becomes the fallback target.
                target = NPCs.getNearest(n -> !n.isDead() && Arrays.stream(Anchor.values()).anyMatch(a -> a.matches(n)));
            }
        }

        if (target == null) {
            return false;
        }

        WorldPoint currentPos = player.getWorldLocation();
        int distanceToTarget = target.distanceTo(currentPos);
        if (distanceToTarget > 10) {
            Explorer explorer = context.getExplorer();
            // Picks the undiscovered room containing the player whose far corner is nearest by
            // hypotenuse distance.
            Optional<Room> closestByPath = explorer.findRooms(r -> !r.isDiscovered() && r.isSameRoom(currentPos)).stream()
                    .min(Comparator.comparingInt(r -> (int)r.getFarCorner().distanceToHypotenuse(currentPos)));
            Room closestRoom = closestByPath.orElse(null);
            // That room is explored first only when its far corner is closer than the target.
            if (closestRoom != null && closestRoom.getFarCorner().distanceTo(currentPos) < distanceToTarget) {
                return context.navigateTo(closestRoom, currentPos);
            }

            // Player-to-target distance minus target-to-start-corner distance; with the target 30
            // tiles away and 10 from the start corner the result is 20, which is over 18, so a
            // teleport item is used if one is carried.
            int distanceTo = distanceToTarget - target.distanceTo(explorer.getStartRoom().getFarCorner());
            if (distanceTo > 18) {
                Item teleport = Inventory.getFirst(i -> NpcFilterTables.teleportItemIds.contains(i.getId()));
                if (teleport != null) {
                    teleport.interact(interactOptions[0]);
                    return true;
                }
            }

            // Attempt to path by foot
            WorldPoint t = target.getWorldLocation();
            List<Room> neighbors = explorer.getAdjacentRooms(explorer.roomAt(currentPos));
            Optional<Room> nearestNeighbour = neighbors.stream().min(Comparator.comparingInt(l -> (int)l.getFarCorner().distanceToHypotenuse(t)));
            // Walks to the adjacent room whose far corner lies nearest the target, falling back to
            // the start room when there are no neighbours.
            return context.navigateTo(nearestNeighbour.orElse(explorer.getStartRoom()), currentPos);
        }

        // The attack click is skipped while the range timer is active, but true is still returned
        // so the task keeps the turn.
        if (!timers.isRangeActive()) {
            target.interact(interactOptions[1]);
        }
        return true;
    }

    static {
        // initInts has to run first because initStrings sizes and indexes its array with
        // intConstants4.
        initInts();
        initStrings();
    }

    private static int[] intConstants4;
    private static String[] interactOptions;

    private static void initStrings() {
        interactOptions = new String[intConstants4[3]];
        interactOptions[intConstants4[1]] = decryptDes("0NJulYHsgLe/gnjD3QbDlA==", "LxSbd");
        interactOptions[intConstants4[2]] = decryptBlowfish("3vRtYDwLCXY=", "gbrrY");
    }

    private static void initInts() {
        intConstants4 = new int[9];
        intConstants4[0] = "   ".length();
        intConstants4[1] = (0x19 ^ 0x3B) & ~(0x23 ^ 0x1);
        intConstants4[2] = " ".length();
        intConstants4[3] = "  ".length();
        intConstants4[4] = 0x36 ^ 0x66;
        intConstants4[5] = 0xD8 ^ 0xA5 ^ (0xD4 ^ 0xBB);
        intConstants4[6] = 0x71 ^ 0x59;
        intConstants4[7] = 0x8B ^ 0x81;
        intConstants4[8] = 0x1F ^ 0x57 ^ (0x6D ^ 0x2D);
    }

    private static String decryptDes(String encoded, String keyText) {
        try {
            // The key is the MD5 digest of keyText, cut or zero-padded to intConstants4[8] bytes
            // by Arrays.copyOf.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8)), CrystalAttackTask.intConstants4[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants4[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure prints the stack trace and yields null, so the matching option slot
            // holds null.
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String encoded, String keyText) {
        try {
            // Unlike decryptDes, the full MD5 digest is used as the Blowfish key.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants4[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
