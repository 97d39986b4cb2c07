package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDescriptor(name = "Tick-eating boss trample", priority = 10)
public class BossTrampleTask extends RoomTask {

    private int lastTick;
    private final TickTimers timers;
    private static int[] ints;

    private static String[] strings;

    @Inject
    public BossTrampleTask(GauntletHelper context, TickTimers timers) {
        super(context, BossTrampleTask.createTypes());
        this.timers = timers;
    }

    private static ExploreMode[] createTypes() {
        ExploreMode[] array = new ExploreMode[ints[0]];
        array[ints[1]] = ExploreMode.BOSS_FIGHT;
        return array;
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (isNull(local)) {
            return false;
        }
        Item first = Inventory.getFirst((item) -> NpcFilterTables.foodIds.contains(item.getId()));
        if (isNull(first)) {
            return false;
        }
        NPC boss = this.context.getBossTarget().getNpc();
        if (isNull(boss)) {
            return false;
        }
        if (isNonZero(boss.getWorldArea().contains(local.getWorldLocation()) ? 1 : 0)) {
            lastTick = Static.getClient().getTickCount();
            return false;
        }
        if (notEqual(boss.getAnimation(), ints[2])) {
            return false;
        }
        // only act within a few ticks of having stood under the boss
        if (lessOrEqual(Static.getClient().getTickCount() - lastTick, ints[3])) {
            first.interact(strings[ints[1]]);
            timers.startRecovery();
            return true;
        }
        return false;
    }

    private static boolean isLess(final int left, final int right) {
        return left < right;
    }

    private static String xorDecode(String string, final String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = ints[1];
        final char[] chars = string.toCharArray();
        int length = chars.length;
        int index = ints[1];
        while (isLess(index, length)) {
            sb.append((char)(chars[index] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
            "".length();
            if (-"   ".length() >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean lessOrEqual(final int left, final int right) {
        return left <= right;
    }

    private static void initInts() {
        (ints = new int[4])[0] = " ".length();
        BossTrampleTask.ints[1] = (96 + 11 - -6 + 59 ^ 73 + 101 - 14 + 25)
                & (18 + 179 - 90 + 83 ^ 84 + 168 - 185 + 104 ^ -" ".length());
        BossTrampleTask.ints[2] = ~0x4004 & 0x60e6;
        BossTrampleTask.ints[3] = 0x71 ^ 0x7b;
    }

    private static boolean notEqual(final int left, final int right) {
        return left != right;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initStrings() {
        (strings = new String[ints[0]])[ints[1]] = xorDecode("", "");
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    static {
        initInts();
        initStrings();
    }
}
