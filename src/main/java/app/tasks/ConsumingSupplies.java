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
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(name = "Consuming supplies", priority = 5, register = true)
public class ConsumingSupplies extends RoomTask {
    private final TickTimers timers;
    private boolean needsRetreat;

    @Inject
    public ConsumingSupplies(GauntletHelper context, TickTimers timers) {
        super(context, ExploreMode.BOSS_FIGHT);
        this.timers = timers;
    }

    @Override
    public boolean execute() {
        if (Players.getLocal() == null) return false;

        Item recoveryItem = Inventory.getFirst(x -> NpcFilterTables.foodIds.contains(x.getId()));
        Item resetItem = Inventory.getFirst(x -> NpcFilterTables.potionIds.contains(x.getId()));

        int eatToHp = context.getConfig().eatToDuringNados();

        int hp = Skills.getBoostedLevel(Skill.HITPOINTS);
        int prayer = Skills.getBoostedLevel(Skill.PRAYER);
        boolean needsPotion = !(Movement.getRunEnergy() >= 20 && prayer >= 5);

        boolean acted = false;
        boolean existsPlayersTileNados = hasTornadoes();

        if (existsPlayersTileNados && hp - 20 < context.getConfig().eatBelowNoNados()
                || hp < context.getConfig().eatBelowNoNados())
            needsRetreat = true;

        boolean retreat = hp < eatToHp && needsRetreat && (!existsPlayersTileNados || Players.getLocal().isMoving());
        if (retreat && recoveryItem != null && !timers.isPauseActive()) {
            recoveryItem.interact(strings[0]);
            timers.startRecovery();
            acted = true;
        }

        if (needsPotion && resetItem != null && !timers.isResetActive()) {
            resetItem.interact(strings[1]);
            timers.resetPauseTimers();
            acted = true;
        }

        // Stop eating once the target hitpoints are reached.
        if (hp >= eatToHp) needsRetreat = false;
        return acted;
    }

    private boolean hasTornadoes() {
        return (NPCs.getAll(n -> NpcFilterTables.tornadoIds.contains(n.getId())).size()) > 0;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        if (!NpcFilterTables.tornadoIds.contains(npcSpawned.getNpc().getId())) return;
        needsRetreat = true;
    }

    // Interaction strings, decrypted once when the class loads.
    private static String[] strings;

    private static void init() {
        strings = new String[2];
        strings[0] = decryptDes("", "");
        strings[1] = decryptBlowfish("", "");
    }

    private static String decryptBlowfish(String encoded, String password) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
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
