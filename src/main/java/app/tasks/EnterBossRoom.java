package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(name = "Entering boss room", priority = 1)
public class EnterBossRoom extends RoomTask {
    @Inject
    public EnterBossRoom(GauntletHelper context) {
        super(context, ExploreMode.AFK);
    }

    @Override
    public boolean execute() {
        if (context.getConfig().enterBossRoom()) {
            int FISH_ID = 23874;
            if (Inventory.getCount(FISH_ID) <= context.getConfig().abortFishAmount()) {
                TileObject fishingSpot = TileObjects.getNearest(x -> CrystalItem.FISH.getExtraIds().contains(x.getId()));
                if (fishingSpot == null) return false;
                fishingSpot.interact(values[0]);
                return true;
            } else {
                TileObject entrance = TileObjects.getNearest(x -> NpcFilterTables.bossEntranceIds.contains(x.getId()));
                if (entrance == null) return false;
                Actor boss = context.getBossTarget().getNpc();
                if (boss == null || entrance.distanceTo(Players.getLocal()) > 5) {
                    ScenePoint scenePoint = ScenePoint.fromWorld(entrance.getWorldLocation());
                    Movement.setDestination(scenePoint.getX(), scenePoint.getY());
                    return true;
                } else if (boss.getWorldArea().distanceTo(entrance.getWorldLocation()) <= 1) {
                    return true;
                } else {
                    entrance.interact(values[1]);
                    return true;
                }
            }
        }
        return false;
    }

    // Interaction strings, decrypted once when the class loads.
    private static String[] values;

    private static void init() {
        values = new String[2];
        values[0] = decryptXor("", "");
        values[1] = decryptDes("", "");
    }

    private static String decryptXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChar = key.toCharArray();
        int keyIndex = 0;
        for (int index = 0; index < string.toCharArray().length; index++) {
            stringBuilder.append((char) (string.toCharArray()[index] ^ keyChar[keyIndex % keyChar.length]));
            keyIndex++;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptDes(String message, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        init();
    }
}
