/*
 * Sends the player to the start room in demiboss and extra-food modes, at priority 5. It uses a
 * teleport item when the player holds every supply, holds the tier-3 staff ingredients with both
 * config options on, has a gauntlet timer of 30 or less, or has a full inventory. Without a
 * teleport item it walks, but only when one of the first two conditions holds or the timer is
 * below 30.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(
        priority = 5,
        name = "Teleporting home"
)
public class TeleportHomeTask extends RoomTask {
    /**
     * Decoded once at class load; null if DES decoding fails.
     */
    private static final String[] STRINGS = {
            desDecrypt("FY90daZmub9nrSIBZG3+Vg==", "cfsGH")
    };

    @Inject
    public TeleportHomeTask(
            GauntletHelper context
    ) {
        super(context, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();

        if (player == null) {
            return false;
        }
        // While a boss is still pending, the task stays idle unless at least one crystal orb is
        // held.
        if (context.pickBoss() != null && CrystalItem.CRYSTAL_ORB.getCount() == 0) {
            return false;
        }

        // Override the navigator and go back home if we have the staff
        boolean goHome = context.hasAllSupplies() || (
                context.hasIngredients(EquipmentType.TIER_3_STAFF)
                        && context.getConfig().makeT3Offhand()
                        && context.getConfig().goHomeT3()
          );

        Item item = Inventory.getFirst(
                x -> NpcFilterTables.teleportItemIds.contains(x.getId())
        );
        // Worked example: at timer 30 with a teleport item the player teleports; without one, the
        // check below uses < 30, so walking is forced only from 29 down.
        if (item != null && (goHome || context.getGauntletTimer() <= 30 || Inventory.isFull())) {
            item.interact(
                    STRINGS[0]
            );
            return true;
        }

        goHome = goHome || context.getGauntletTimer() < 30;
        // `navigateTo` runs only when `goHome` is true, because `&&` short-circuits.
        return goHome && context.navigateTo(context.getExplorer().getStartRoom(), player.getWorldLocation());
    }

    /**
     * The DES key is the first 8 bytes of the MD5 digest of the key string; any failure prints the
     * trace and yields null.
     */
    private static String desDecrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
