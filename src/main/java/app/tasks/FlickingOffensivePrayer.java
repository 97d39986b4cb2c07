package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;

@TaskDescriptor(name = "Flicking Offensive prayer", priority = 4)
public class FlickingOffensivePrayer extends RoomTask {
    private final TickTimers timers;

    @Inject
    public FlickingOffensivePrayer(GauntletHelper context, TickTimers timers) {
        super(context, ExploreMode.BOSS_FIGHT);
        this.timers = timers;
    }

    @Override
    public boolean isNonBlocking() {
        return true;
    }

    @Override
    public boolean execute() {
        if (Prayers.getPoints() == 0) {
            return false;
        }
        return activatePrayer();
    }

    private boolean activatePrayer() {
        if (context.getBossTarget() == null) return false;
        if (Players.getLocal() == null) return false;

        Prayer prayer = getOffensivePrayer();

        if (prayer == null) {
            // No offensive prayer configured: switch off the first active choice instead
            return toggleFirstPrayer();
        }

        if (prayer == Prayer.MYSTIC_MIGHT && !Prayers.isEnabled(Prayer.STEEL_SKIN)) {
            Prayers.toggle(Prayer.STEEL_SKIN);
        }

        if (!Prayers.isEnabled(prayer)) {
            Prayers.toggle(prayer);
            return true;
        }
        return false;
    }

    private Prayer getOffensivePrayer() {
        List<String> wornItemNames = Equipment.getAll().stream()
                .filter(Objects::nonNull)
                .map(Item::getComposition)
                .map(ItemComposition::getName)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (wornItemNames.stream().anyMatch(name -> name.contains(strings[1]))) {
            return context.getConfig().offensiveRangePrayer().getPrayer();
        }
        if (wornItemNames.stream().anyMatch(name -> name.contains(strings[0]))) {
            return context.getConfig().offensiveMagePrayer().getPrayer();
        }
        return context.getConfig().offensiveMeleePrayer().getPrayer();
    }

    private boolean toggleFirstPrayer() {
        for (PrayerChoice prayerChoice : List.of(PrayerChoice.values())) {
            Prayer prayer = prayerChoice.getPrayer();
            if (prayer == null) continue;
            if (Prayers.isEnabled(prayer)) {
                Prayers.toggle(prayer);
                return true;
            }
        }
        return false;
    }

    // Equipment name fragments, decrypted once when the class loads.
    private static String[] strings;

    private static void init() {
        strings = new String[2];
        strings[0] = decryptDes("", "");
        strings[1] = decryptBlowfish("", "IbemX");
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
