/*
 * Keeps the player running: drinks a potion from the listed ids when there is no stamina boost and
 * run energy is at most 10, and otherwise turns run on once energy is above 15. It returns true
 * only when it drank or toggled, and false whenever there was nothing to do. The static
 * initializer builds the single option string before run is used.
 */
package app.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDescriptor(name = "Enabling Run", priority = 5)
public class EnableRunTask extends Task {
    public boolean run() {
        // At 8 energy with no boost and a listed potion carried, the potion is drunk and the turn
        // ends there.
        if (Movement.isStaminaBoosted() == false && Movement.getRunEnergy() <= 10) {
            Item potion = Inventory.getFirst(i -> NpcFilterTables.potionIds.contains(i.getId()));
            if (potion != null) {
                potion.interact(stringConstants[0]);
                return true;
            }
        }

        // Energy from 11 to 15, or 10 or less with no potion, returns false, so run is never
        // switched on while energy is that low.
        if (Movement.getRunEnergy() <= 15) {
            return false;
        }

        if (!Movement.isRunEnabled()) {
            // Without the run orb widget the toggle cannot be clicked, so the task waits.
            if (Widgets.get(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB) == null) {
                return false;
            }

            Movement.toggleRun();
            return true;
        }

        return false;
    }

    static {
        // The order matters because initStrings reads intConstants for the array size and slot.
        initInts();
        initStrings();
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    private static void initStrings() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[1]] = decryptDes("KE6/0Gb3AZ0=", "LAqzY");
    }

    private static void initInts() {
        intConstants = new int[6];
        intConstants[0] = 130 + 32 - 161 + 143 ^ 16 + 78 - 27 + 87;
        intConstants[1] = (0x48 ^ 0x46) & ~(0x7E ^ 0x70);
        intConstants[2] = " ".length();
        intConstants[3] = 1 ^ 0x46 ^ (0x66 ^ 0x2E);
        intConstants[4] = 0x91 ^ 0x99;
        intConstants[5] = "  ".length();
    }

    private static String decryptDes(String encoded, String keyText) {
        try {
            // The DES key is the MD5 digest of keyText cut to intConstants[4] bytes, and any
            // failure prints the trace and returns null.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8)), EnableRunTask.intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
