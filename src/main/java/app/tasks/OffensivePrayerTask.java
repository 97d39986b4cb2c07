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

import net.runelite.api.Actor;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;

@TaskDescriptor(name = "Enabling offensive prayers", priority = 4, register = true)
public class OffensivePrayerTask extends RoomTask
{
    private int tickCounter = 0;
    private int nextActionTick = 0;

    @Inject
    public OffensivePrayerTask(GauntletHelper context) {
        super(context, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE,
                ExploreMode.DEMI_BOSS_EXPLORE,
                ExploreMode.EXTRA_FOOD_EXPLORE});
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (Equipment.contains(NpcFilterTables.TRACKED_EQUIPMENT))
            return;

        Actor target = event.getProjectile().getInteracting();
        if (target == null)
            return;
        final Player player = Players.getLocal();
        // hold the offensive prayer back for a few ticks
        if (!(player == null) && target != player.getInteracting())
            nextActionTick = tickCounter + 4;
    }

    // advance the tick counter on every run
    @Override
    public boolean execute() {
        tickCounter+=1;
        return updatePrayers();
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied hs) {
        if (!Equipment.contains(NpcFilterTables.TRACKED_EQUIPMENT))
            return;
        Player p = Players.getLocal();
        if (p == null)
            return;
        final NPC target = (NPC)p.getInteracting();
        if (hs.getActor() != target || target.isDead())
            return;
        nextActionTick = tickCounter + 4;
    }

    private boolean toggleFirstPrayer() {
        // cycle through the prayer choices and turn off the first one that is on
        for (PrayerChoice toggle : List.of(PrayerChoice.values()))
        {
            Prayer tocheck = toggle.getPrayer();
            if (tocheck == null) continue;
            if (Prayers.isEnabled(tocheck))
            {
                Prayers.toggle(tocheck);
                return true;
            }
        }
        return false;
    }

    private Prayer pickOffensivePrayer() {
        List<String> items = Equipment.getAll().stream().filter(Objects::nonNull)
                .map(Item::getComposition)
                .map(ItemComposition::getName)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (items.stream().anyMatch(i -> i.contains(strings[1])))
            return context.getConfig().offensiveRangePrayer().getPrayer();
        else if (items.stream().anyMatch(i -> i.contains(strings[0])))
            return context.getConfig().offensiveMagePrayer().getPrayer();
        else
            return context.getConfig().offensiveMeleePrayer().getPrayer();
    }

    private static String[] strings;

    private static int[] constants;

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[1]] = decrypt("", "");
        strings[constants[2]] = decrypt("", "");
    }

    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), OffensivePrayerTask.constants[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(OffensivePrayerTask.constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = 3;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 4;
        constants[5] = 8;
    }
    
    private boolean updatePrayers() {
        Prayer offensive = pickOffensivePrayer();
        if (isNull(offensive))
            return toggleFirstPrayer();
        boolean target = false;
        Player player = Players.getLocal();
        if (isNotNull(player.getInteracting()))
            target = true;
        if (!Prayers.isEnabled(offensive) && target && (isEqual(tickCounter, nextActionTick) || isGreater(tickCounter, nextActionTick)))
        {
            Prayers.toggle(offensive);
            return true;
        }
        if (Prayers.isEnabled(offensive) && (isNotEqual(tickCounter, nextActionTick) || !target))
        {
            return toggleFirstPrayer();
        }
        return false;

    }
}
