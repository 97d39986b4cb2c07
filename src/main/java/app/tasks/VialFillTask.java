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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(name = "Filling Vials", priority = 3, blocking = true)
public class VialFillTask extends RoomTask {

    private final TickTimers timers;
    private static int[] ints;
    private static String[] strings;

    @Inject
    public VialFillTask(GauntletHelper context, TickTimers timers) {
        super(context, VialFillTask.createTypes());
        this.timers = timers;
    }

    private static ExploreMode[] createTypes() {
        ExploreMode[] array = new ExploreMode[ints[0]];
        array[ints[1]] = ExploreMode.FIRST_ROTATION_CREATE;
        array[ints[2]] = ExploreMode.PREPARE_BOSS_FIGHT;
        array[ints[3]] = ExploreMode.CREATING_T3_STAFF;
        return array;
    }

    @Override
    public boolean execute() {
        if (isNonZero(timers.isRangeActive() ? 1 : 0)) {
            return false;
        }

        if (isZero(context.getGearToEquip().isEmpty() ? 1 : 0)) {
            return false;
        }

        final Item vial = Inventory.getFirst((EquipmentType.VIAL.getIds()));
        final TileObject brazier = TileObjects.getNearest(object -> isNonZero(NpcFilterTables.vialFillObjectIds.contains(object.getId()) ? 1 : 0) && isNonZero(object.getName().equals(strings[ints[1]]) ? 1 : 0));
        if (!(isNonNull(brazier) && !isNull(vial))) {
            return false;
        }
        vial.useOn(brazier);
        timers.setRangeTicks(ints[0]);
        return ints[2] != 0;
    }

    private static boolean isNonNull(final Object o) {
        return o != null;
    }

    private static void initInts() {
        (ints = new int[5])[0] = ("   ".length() | "  ".length());
        ints[1] = (0x3d ^ 0x7e) & ~(0x19 ^ 0x5a);
        ints[2] = " ".length();
        ints[3] = "  ".length();
        ints[4] = 0xb5 ^ 0xbd;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    static {
        initInts();
        initStrings();
    }

    private static String desDecode(final String s, String string) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string.getBytes(StandardCharsets.UTF_8)), VialFillTask.ints[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(VialFillTask.ints[3], key);
            string = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            string = null;
        }
        return string;
    }

    private static void initStrings() {
        (strings = new String[ints[2]])[ints[1]] = desDecode("", "");
    }
}
