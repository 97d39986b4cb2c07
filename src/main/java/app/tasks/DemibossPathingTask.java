/*
 * Moves the player, in demiboss-exploration mode, toward the room holding the demiboss chosen by
 * `context.pickBoss()`. When that room isn't known yet, it moves toward the nearest undiscovered
 * edge room instead. Each call first returns false unless the player is idle or close to the
 * current destination. It then skips bosses whose item is already in the inventory. When the boss
 * room is far compared with home, it goes home first, by teleport item or on foot. The action and
 * log strings come from a table that two static helpers decode when the class loads.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(
        name = "Pathing to Demiboss",
        priority = 1
)
public class DemibossPathingTask extends RoomTask {
    /**
     * Both entries are decoded once at class load; a failed Blowfish decode leaves that entry null
     * because the helper returns null.
     */
    private static final String[] STRINGS = {
            blowfishDecrypt("ZgZp01F9VXJJmyLKJVDbUQ==", "Uvixy"),
            xorDecode("IA0RHiEeC0UCJ1AOAAU8UBwKAi0eGAwXJFAeChkl", "plevH")
    };

    @Inject
    public DemibossPathingTask(GauntletHelper context) {
        super(context, ExploreMode.DEMI_BOSS_EXPLORE);
    }

    @Override
    public boolean execute() {
        final Player player = Players.getLocal();
        // A player who is interacting with anything makes the task yield, so pathing never cuts an
        // interaction short.
        if (player == null || player.getInteracting() != null) {
            return false;
        }

        // Wait while walking unless the current destination is close
        boolean canRepath = !Players.getLocal().isMoving()
                || Movement.getDestination() != null
                && Movement.getDestination().distanceTo(player) <= 6;

        // Worked example: while moving with a destination 4 tiles away a new path may be issued,
        // but at 9 tiles away the task waits.
        if (!canRepath) {
            return false;
        }

        final Anchor nextBoss = context.pickBoss();
        if (nextBoss == null) {
            return false;
        }

        // If the inventory already holds any of the ids tied to this boss's item, there is nothing
        // to path for.
        if (Inventory.getCount(true, nextBoss.getItem().getIds()) > 0) {
            return false;
        }

        final Explorer explorer = context.getExplorer();
        if (explorer == null) {
            return false;
        }

        // Only the first room whose demiboss is this exact anchor is used.
        List<Room> demibosses = explorer.findRooms((Room room) -> room.getDemiBoss() == nextBoss);
        if (!demibosses.isEmpty()) {
            final Room bossRoom = demibosses.get(0);
            if (bossRoom.isSameRoom(player.getWorldLocation())) {
                return false;
            }
            // Go home first when the boss room is much farther from the player than from home
            if (bossRoom.getFarCorner().distanceTo(player)
                    > 1.5 * bossRoom.getFarCorner().distanceTo(explorer.getStartRoom().getFarCorner())) {
                // Worked example: far corner 30 tiles from the player and 15 from home gives 30 >
                // 22.5, so home is taken first; at 20 tiles the player walks straight there.
                Item teleport = Inventory.getFirst(
                        item -> NpcFilterTables.teleportItemIds.contains(item.getId())
                );
                if (teleport != null) {
                    teleport.interact(STRINGS[0]);
                } else {
                    // With no teleport item in the inventory, the player walks to the start room
                    // instead.
                    context.navigateTo(explorer.getStartRoom(), player.getWorldLocation());
                }
            } else {
                context.navigateTo(bossRoom, player.getWorldLocation());
            }
            return true;
        }

        // Fallback when no known room holds the boss: only undiscovered rooms on the edge are
        // candidates.
        List<Room> edgeRooms = explorer.findRooms((x) -> !x.isDiscovered() && x.isEdge());
        if (edgeRooms.isEmpty()) {
            return false;
        }
        // Sorts by tile distance from each room's base to the player, so the nearest edge room is
        // tried; `List.sort` is stable, so ties keep `findRooms` order.
        edgeRooms.sort(Comparator.comparingInt((x) -> x.getBase().distanceTo(player.getWorldLocation())));
        final Room r = edgeRooms.get(0);
        System.out.println(STRINGS[1]);
        return context.navigateTo(r, player.getWorldLocation());
    }

    /**
     * The key is the 16-byte MD5 digest of the key string, and `data` is Base64 ciphertext; any
     * failure prints the trace and yields null.
     */
    private static String blowfishDecrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the data, then XORs each char with the key char at the same position modulo
     * key length; with a 5-char key the sixth char reuses key char 0.
     */
    private static String xorDecode(String data, String key) {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int index = 0;
        for (char c : decoded.toCharArray()) {
            out.append((char) (c ^ keyChars[index % keyChars.length]));
            index++;
        }
        return String.valueOf(out);
    }
}
