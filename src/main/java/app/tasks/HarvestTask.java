/*
 * In four explore modes, uses an inventory item whose supply requirement is already met, or else
 * works a target object found by `context`. When the player isn't in the target's room, it walks
 * to that room first. The task is blocking and shares `TickTimers` with other code. After each
 * object interaction it arms a 3-tick range window. While that window runs, `execute` returns true
 * without acting, holding control. A gauntlet timer of 20 or less ends the work.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(
        name = "Harvesting resources",
        priority = 2,
        blocking = true
)
public class HarvestTask extends RoomTask {
    /**
     * Decoded once at class load; a failed decode leaves the entry null.
     */
    private static final String[] STRINGS = {
            blowfishDecrypt("LVOXZnslGNw=", "UexCr")
    };

    /**
     * Injected shared timer whose range countdown spaces out object interactions.
     */
    private final TickTimers timers;

    @Inject
    public HarvestTask(
            GauntletHelper context,
            TickTimers timers
    ) {
        super(
                context,
                ExploreMode.FIRST_ROTATION_EXPLORE,
                ExploreMode.DEMI_BOSS_EXPLORE,
                ExploreMode.EXTRA_FOOD_EXPLORE,
                ExploreMode.PREPARE_BOSS_FIGHT
        );
        this.timers = timers;
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();

        // A gauntlet timer value of 20 or below stops harvesting entirely.
        if (player == null || context.getGauntletTimer() <= 20) {
            return false;
        }

        // Surplus items are handled before the busy and full-inventory checks, so one can be acted
        // on even while busy.
        Item nextItem = findNextItem();
        if (nextItem != null) {
            nextItem.interact(
                    STRINGS[0]
            );
            return true;
        }

        if (context.isBusy()) {
            return false;
        }

        if (Inventory.isFull()) {
            return false;
        }


        // True while the last window is still running, so this blocking task keeps control without
        // sending a new click.
        if (timers.isRangeActive()) {
            return true;
        }

        GameObject target = context.findTargetObject();

        if (target != null) {

            Explorer explorer = context.getExplorer();
            if (explorer == null) {
                return false;
            }

            // A target outside every known room gives null and the task yields.
            Room r = explorer.roomAt(target.getWorldLocation());
            if (r == null) {
                return false;
            }

            boolean sameRoom = r.isSameRoom(player.getWorldLocation());

            // Walking happens only when the target is in another room and `Movement.shouldWalk()`
            // agrees; otherwise the object is clicked directly.
            if (!sameRoom && Movement.shouldWalk()) {
                return context.navigateTo(r, player.getWorldLocation());
            }

            // Uses option index 0, then arms the 3-tick window checked above.
            target.interact(
                    0
            );
            timers.setRangeTicks(3);
            return true;
        }

        return false;
    }

    /**
     * Returns the first inventory item belonging to a `CrystalItem` whose required count is zero
     * or less; a missing map entry counts as 0.
     */
    private Item findNextItem() {
        return Inventory.getFirst(item -> {

            // Fish only qualifies during demiboss exploration with a full inventory
            if (CrystalItem.FISH.getIds().contains(item.getId())) {
                // Fish outside demiboss mode, or while any slot is free, never qualifies.
                if (context.getState() != ExploreMode.DEMI_BOSS_EXPLORE || Inventory.getFreeSlots() > 0) {
                    return false;
                }
                int reqFish = context.getRequiredSupplies().getOrDefault(CrystalItem.FISH, 0);
                // With a full inventory in demiboss mode, fish still needs a requirement of 0 or
                // less to pass.
                if (context.getState() == ExploreMode.DEMI_BOSS_EXPLORE && reqFish > 0) {
                    return false;
                }
            }
            // Items listed by no `CrystalItem` are never returned.
            Optional<CrystalItem> crystalItem = Arrays.stream(CrystalItem.values())
                    .filter(x -> x.getIds().contains(item.getId()))
                    .findFirst();
            if (crystalItem.isEmpty()) {
                return false;
            }
            int req = context.getRequiredSupplies().getOrDefault(crystalItem.get(), 0);
            return req <= 0;
        });
    }

    /**
     * Same MD5-keyed Blowfish decode as in the pathing task, returning null on any failure.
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
}
