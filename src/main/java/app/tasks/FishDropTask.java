package app.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

@TaskDescriptor(name = "Dropping some fish", blocking = true, priority = 10)
public class FishDropTask extends RoomTask {

    private static String[] strings;
    private static int[] ints;

    @Inject
    public FishDropTask(GauntletHelper context) {
        super(context, FishDropTask.createTypes());
    }

    private static ExploreMode[] createTypes() {
        ExploreMode[] array = new ExploreMode[ints[0]];
        array[ints[1]] = ExploreMode.FIRST_ROTATION_CREATE;
        array[ints[2]] = ExploreMode.CREATING_T3_STAFF;
        return array;
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (isNonZero(context.isInGauntlet() ? 1 : 0) && isNonZero(context.getExplorer().getCurrentRoom().isSameRoom(local.getWorldLocation()) ? 1 : 0) && !isNonZero(local.isMoving() ? 1 : 0)) {
            if (isZero(context.getExplorer().getCurrentRoom().isSameRoom(local.getWorldLocation()) ? 1 : 0)) {
                context.navigateTo(context.getExplorer().getCurrentRoom(), local.getWorldLocation());
                "".length();
                return (" ".length() & "  ".length() ^ "   ".length()) != 0x0;
            }
            List<Item> fish = context.getItemsOf(CrystalItem.FISH);
            if (isNonZero(fish.isEmpty() ? 1 : 0)) {
                return false;
            }

            Explorer explorer = context.getExplorer();
            int dropped = ints[1];
            Iterator<Item> iterator = fish.iterator();
            while (isNonZero(iterator.hasNext() ? 1 : 0)) {
                Item item = iterator.next();
                ++dropped;
                if (greaterThan(dropped, ints[3])) {
                    return true;
                }
                item.interact(strings[ints[1]]);
                explorer.getCurrentRoom().addCount(ints[2]);
                "".length();
                if ("   ".length() >= (0x41 ^ 0x36 ^ (0x8D ^ 0x83))) {
                    return ((0x3a ^ 0x14) & ~(0x19 ^ 0x37)) != 0x0;
                }
            }

            return false;
        }
        return false;
    }

    private static boolean greaterThan(final int left, final int right) {
        return left > right;
    }

    private static void initStrings() {
        (strings = new String[ints[2]])[ints[1]] = blowfishDecode("", "");
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static String blowfishDecode(final String s, String string) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(string.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(FishDropTask.ints[0], key);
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

    private static void initInts() {
        (FishDropTask.ints = new int[4])[0] = "  ".length();
        FishDropTask.ints[1] = (0x3e ^ 0x65) & ~(0x39 ^ 0x62);
        FishDropTask.ints[2] = " ".length();
        FishDropTask.ints[3] = 0x99 ^ 0x9f;
    }

    static {
        initInts();
        initStrings();
    }
}
