/*
 * Equips missing gear from the inventory, one item per call, and acts only while the local player
 * is moving. execute takes a fixed list of five equipment types and keeps those that are not worn
 * but are held in the inventory. It then interacts with the first one, using an action string
 * chosen by whether the item offers a particular menu option. The action strings come from a
 * static table that is filled once when the class loads, through the two decoding helpers. A true
 * return means an interaction was issued on this call, and false means nothing was done.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(name = "Equipping gear", priority = 5, blocking = true)
public class EquipGearTask extends RoomTask {

    /**
     * These modes are passed to the RoomTask constructor. Any ExploreMode not listed here is left
     * out.
     */
    private static final ExploreMode[] allowedModes = new ExploreMode[]{
            ExploreMode.FIRST_ROTATION_EXPLORE,
            ExploreMode.DEMI_BOSS_EXPLORE,
            ExploreMode.FIRST_ROTATION_CREATE,
            ExploreMode.PREPARE_BOSS_FIGHT
    };

    @Inject
    public EquipGearTask(GauntletHelper context) {
        super(context, allowedModes);
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        // Only runs while the local player is moving
        if (isNull(player) || isZero(player.isMoving() ? 1 : 0)) {
            // isSame(0,1) is always false, so this path returns false, and isSame(1,1) further
            // down is always true. Every return in both tasks uses this pattern.
            return isSame(0,1);
        }
        // The order of the stream sets the priority. If the body and a staff are both missing, the
        // body is equipped first and the staff on a later call. When both staffs qualify, tier 1
        // comes before tier 2.
        List<EquipmentType> targets = Stream.of(EquipmentType.TIER_1_BODY, EquipmentType.TIER_1_HELM, EquipmentType.TIER_1_LEGS, EquipmentType.TIER_1_STAFF, EquipmentType.TIER_2_STAFF)
                .filter(eq -> isZero(Equipment.contains(eq.getItemId()) ? 1 : 0))
                .filter(eq -> Inventory.contains(eq.getItemId()))
                .collect(Collectors.toList());

        if (isNonZero(targets.isEmpty() ? 1 : 0)) {
            return isSame(0,1);
        }

        Iterator<EquipmentType> it = targets.iterator();
        // Only the first target is handled, because the method returns after one interaction, so
        // the remaining targets wait for later calls.
        if (isNonZero(it.hasNext() ? 1 : 0)) {
            EquipmentType item = it.next();
            Item inventoryItem = Inventory.getFirst(item.getItemId());
            // Returns false without acting when no inventory item matches the id.
            if (isNull(inventoryItem)) {
                return isSame(0,1);
            }
            // If the item's actions include the first table string, the second string is used as
            // the action; otherwise the third is used.
            String action = inventoryItem.hasAction(new String[]{S.getString(0)}) ? S.getString(1) : S.getString(2);
            inventoryItem.interact(action);
            return isSame(1, 1);
        }
        return isSame(0,1);
    }

    private static boolean isZero(int j) {
        return j == 0;
    }

    private static boolean isSame(int i, int i1) {
        return i ==i1;
    }

    private static boolean isNonZero(int k) {
        return k != 0;
    }

    private static boolean isNull(Object d) {
        return d == null;
    }

    /**
     * This is built during class initialisation, so the three strings are decoded once and reused
     * by every execute call.
     */
    private static StringConstants S = new StringConstants(0,1,2);


    // Hashes the key into an AES key and decrypts the Base64 input
    private static String decryptAes(String encrypted, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            // The key bytes are the digest of the UTF-8 key, so the digest length decides the key
            // length.
            SecretKeySpec keySpec = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] raw = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] result = cipher.doFinal(raw);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class StringConstants {
        /**
         * Because the array is static, the indices passed to the constructor choose which slots of
         * this one shared array get written.
         */
        private static String[] strings = new String[3];

        public StringConstants(int one, int two, int three) {
            strings[one] = decryptAes("","");
            strings[two] = decryptAesXor("","");
            strings[three] = decryptAes("","");

        }

        public String getString(int i) {
            return strings[i];
        }
    }

    // Decodes the Base64 input and XORs it with the repeating key
    private static String decryptAesXor(String encrypted, String key) {
            encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            StringBuilder decrypted = new StringBuilder();
            char[] keyChars = key.toCharArray();
            int index = 0;
            for(char character: encrypted.toCharArray()) {
                // The key index wraps with the modulo. With a key of length 3, input characters 0
                // to 4 use key characters 0, 1, 2, 0, 1; for example, 4 % 3 = 1. A non-empty input
                // with an empty key throws ArithmeticException.
                char keyChar = keyChars[index % keyChars.length];
                char code = (char) (character ^ keyChar);
                decrypted.append(code);
                " ".length();
                index++;
                "".length();
            }

            return String.valueOf(decrypted);
    }


}
