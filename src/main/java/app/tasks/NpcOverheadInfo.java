package app.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.api.game.Vars;

public class NpcOverheadInfo {
    private final NPC npc;
    private int updateCount, overheadValue;
    private HeadIcon cachedHeadIcon;

    private static final int overheadVarbitId;
    private static final int overheadVarbitDivisor;
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
        overheadVarbitId = intConstants[4];
        overheadVarbitDivisor = intConstants[5];
    }

    public NPC getNpc() {
        return npc;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    public String getHeadIconName() {
        String name = getHeadIcon().toString();
        return name.charAt(intConstants[0]) + name.substring(intConstants[1]).replaceAll(stringConstants[intConstants[0]], stringConstants[intConstants[1]]).trim().toLowerCase();
    }

    public int getOverheadIndex(){
        // Falls back to 3 when the varbit is unset or out of range
        int value = Vars.getBit(overheadVarbitId);
        return isPositive(value) && !isAtLeast(value, intConstants[6]) ? value / overheadVarbitDivisor + intConstants[1] : intConstants[7];
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = 0x0;
        intConstants[1] = 0xaf ^ 0xae;
        intConstants[2] = 0x4;
        intConstants[3] = 0x2;
        intConstants[4] = 0x17d3;
        intConstants[5] = 0x14d;
        intConstants[6] = 0x3e7;
        intConstants[7] = 0x8 ^ 0xb;
        intConstants[8] = 0x8;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decrypt("ZNMCey6/nTY=", "WTCyg");
        stringConstants[intConstants[1]] = decrypt("DflvsM4eSA8=", "eLyCO");
    }

    public int getOverheadValue() {
        return overheadValue;
    }

    public HeadIcon getHeadIcon() {
        if (isNotNull(npc) && isNotNull(npc.getComposition())) {
            short[] icons = ((RSNPCComposition) npc.getComposition()).getRsOverheadIcons();
            if (isNull(icons)) return cachedHeadIcon;

            cachedHeadIcon = HeadIcon.values()[icons[intConstants[0]]];
        }

        return cachedHeadIcon;
    }

    public Prayer getPrayer() {
        return isZero(((updateCount / intConstants[2]) % intConstants[3])) ? Prayer.PROTECT_FROM_MISSILES : Prayer.PROTECT_FROM_MAGIC;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                    intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isAtLeast(int n, int b) {
        return n >= b;
    }

    public void setOverheadValue(int overheadValue) {
        updateCount += intConstants[1];
        this.overheadValue = overheadValue;
    }

    public NpcOverheadInfo(NPC npc) {
        this.npc = npc;
    }
}
