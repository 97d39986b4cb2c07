package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDescriptor(name = "Attack T1 Monsters", priority = 2)
public class AttackMonstersTask extends RoomTask {

    private final TickTimers delayHelper;

    @Inject
    public AttackMonstersTask(GauntletHelper helper, TickTimers delayHelper) {
        super(helper, ExploreMode.FIRST_ROTATION_EXPLORE);
        this.delayHelper = delayHelper;
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        int state = isNotNull(player) && !isNotNull(player.getInteracting()) ? 0 : 1;
        if (isZero(state)) {
            if (isZero(context.isActive() ? 1 : 0))
                return isZero(1);
            else {
                var explorer = context.getExplorer();
                var firstRoom = explorer.getFirstRoom();
                // 0 when a target room exists and differs from the reference room
                int noTarget = isNotNull(firstRoom) && !isSame(firstRoom, explorer.getStartRoom()) ? 0 : 1;
                var idTables = NpcFilterTables.monsterIdTables;
                int tableIndex;
                if (isNonZero(noTarget))
                    tableIndex = 1;
                else
                    tableIndex = 0;
                var monsters = NPCs.getAll(idTables[tableIndex]);
                var filtered = monsters.stream().filter(x -> {
                    int y;
                    if (isZero(x.isDead() ? 1 : 0))
                        y = 0;
                    else
                        y = 1;
                    return isZero(y);
                });
                NPC toAttack = filtered.min(Comparator.comparingInt(e -> e.distanceTo(player.getWorldLocation()))).orElse(null);
                if (isNull(toAttack))
                    return isZero(1);
                else if (isZero(this.delayHelper.isDelayActive() ? 1 : 0) && isZero(player.isMoving() ? 1 : 0)) {
                    toAttack.interact(strings[isNonZero(0) ? 1 : 0]);
                    this.delayHelper.setDelay(intConstants[2]);
                }
                return isNonZero(1);
            }
        } else
            return isZero(1);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    private static int[] intConstants;

    static {
        initInts();
        initStrings();
    }

    private static void initInts() {
        intConstants = new int[4];
        intConstants[0] = 1;
        intConstants[1] = 0b0;
        intConstants[2] = 0x57 ^ 0x52;
        intConstants[3] = intConstants[0] + intConstants[0];
    }

    private static String[] strings;

    private static void initStrings() {
        strings = new String[intConstants[0]];
        strings[intConstants[1]] = decryptString("ijTXmzAhF8A=", "HjHOl");
    }

    private static String decryptString(String stringToDecrypt, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
}
