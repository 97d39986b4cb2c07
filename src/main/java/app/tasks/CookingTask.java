package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(name = "Cooking food", priority = 4, blocking = true)
public class CookingTask extends RoomTask {

    private int previousFishCount = CookingTask.ints[2];
    private static int[] ints;
    private static String[] strings;

    @Inject
    public CookingTask(final GauntletHelper context) {
        super(context, CookingTask.createTypes());
    }

    private static ExploreMode[] createTypes() {
        ExploreMode[] array = new ExploreMode[ints[0]];
        array[ints[1]] = ExploreMode.PREPARE_BOSS_FIGHT;
        return array;
    }

    @Override
    public boolean execute() {
        CountedRoom room = this.context.getExplorer().getCurrentRoom();
        final List<TileItem> rawFish = TileItems.getAll((i) -> isNonZero(room.isSameRoom(i.getWorldLocation()) ? 1 : 0) && isNonZero(CrystalItem.FISH.getIds().contains(i.getId()) ? 1 : 0));
        if (isPositive(rawFish.size()) && isPositive(Inventory.getFreeSlots())) {
            rawFish.get(ints[1]).interact(strings[ints[1]]);
            room.setCount(TileItems.getAll((i) -> isNonZero(room.isSameRoom(i.getWorldLocation()) ? 1 : 0) && isNonZero(CrystalItem.FISH.getIds().contains(i.getId()) ? 1 : 0)).size());
            return true;
        }
        room.setCount(rawFish.size());

        int fishCount = CrystalItem.FISH.getCount();
        if (isZero(fishCount)) {
            previousFishCount = ints[2];
            return false;
        }
        // wait a tick while the fish count is still dropping
        if (lessThan(fishCount, previousFishCount)) {
            previousFishCount = fishCount;
            Time.sleepTick();
            "".length();
            return true;
        }

        final TileObject range = TileObjects.getNearest(object -> NpcFilterTables.cookingObjectIds.contains(object.getId()));
        if (isNull(range)) {
            return false;
        }

        if (isNull(Players.getLocal())) {
            return false;
        }

        if (lessThan(Skills.getBoostedLevel(Skill.HITPOINTS), Skills.getLevel(Skill.HITPOINTS) - ints[3])) {
            final Item first = Inventory.getFirst(item -> NpcFilterTables.foodIds.contains(item.getId()));
            if (isNonNull(first)) {
                first.interact(strings[ints[0]]);
            }
        }

        range.interact(strings[ints[4]]);
        return true;
    }

    private static boolean isNonNull(final Object o) {
        return o != null;
    }

    private static boolean lessThan(final int left, final int right) {
        return left < right;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static String cipherDecode(final String s, String string) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(string.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(CookingTask.ints[4], key);
            string = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            string = null;
        }
        return string;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static String desDecode(final String s, String string) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string.getBytes(StandardCharsets.UTF_8)), CookingTask.ints[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CookingTask.ints[4], key);
            string = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            string = null;
        }
        return string;
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        (strings = new String[ints[5]])[ints[1]] = xorDecode("", "");
        CookingTask.strings[ints[0]] = cipherDecode("", "");
        CookingTask.strings[ints[4]] = desDecode("", "");
    }

    private static String xorDecode(String string, final String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = ints[1];
        final char[] chars = string.toCharArray();
        int length = chars.length;
        int index = ints[1];
        while (lessThan(index, length)) {
            sb.append((char)(chars[index] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
            "".length();
            if (" ".length() > "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initInts() {
        (CookingTask.ints = new int[7])[0] = " ".length();
        CookingTask.ints[1] = (((151 ^ 227) << (47 ^ 84) >> (124 ^ 115) & (162 ^ 165)) & -" ".length());
        CookingTask.ints[2] = ~0 & 0x7fffffff;
        CookingTask.ints[3] = 0x23 ^ 5 ^ (0x16 ^ 0x24);
        CookingTask.ints[4] = "  ".length();
        CookingTask.ints[5] = "   ".length();
        CookingTask.ints[6] = 0x5b ^ 0x53;
    }
}
