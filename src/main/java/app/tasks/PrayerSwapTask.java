package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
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
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDescriptor(
        priority = 8,
        name = "Swapping prayers",
        register = true
)
public class PrayerSwapTask extends RoomTask {

    private static String[] strings;

    private int gameTicks = 0;


    private Projectile trackedProjectile;

    static {
        strings = new String[3];
        strings[0] = decodeXor("", "");
        strings[1] = decodeDes("", "");
        strings[2] = decodeDes("", "");
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        Projectile projectile = event.getProjectile();
        NpcOverheadInfo overheadInfo = context.getBossTarget();

        if (overheadInfo == null) {
            return;
        }

        if (NpcFilterTables.projectileIds.contains(event.getProjectile().getId())) {
            overheadInfo.setOverheadValue(gameTicks);
            trackedProjectile = projectile;
        }
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();

        NpcOverheadInfo overheadInfo = context.getBossTarget();

        if (actor == null || overheadInfo == null) {
            return;
        }

        if (actor.getAnimation() == 8418) {
            trackedProjectile = null;
            overheadInfo.setOverheadValue(gameTicks);
        }
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        gameTicks++;
    }

    // The worn equipment decides which offensive prayer is used
    private Prayer pickOffensivePrayer() {
        List<String> equipmentNames = Equipment.getAll()
                .stream()
                .filter(Objects::nonNull)
                .map(Item::getComposition)
                .map(ItemComposition::getName)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (equipmentNames.stream().anyMatch(name -> name.contains(strings[2]))) {
            return context.getConfig().offensiveRangePrayer().getPrayer();
        }

        if (equipmentNames.stream().anyMatch(name -> name.contains(strings[1]))) {
            return context.getConfig().offensiveMagePrayer().getPrayer();
        }

        return context.getConfig().offensiveMeleePrayer().getPrayer();
    }

    private int getSwapDelay() {
        return context.getBossTarget().getOverheadValue() + 3;
    }

    private boolean shouldFlickRedemption() {
        if (!context.getConfig().flickRedemption()) {
            return false;
        }

        if (Prayers.getPoints() > 30 && Inventory.contains(i -> NpcFilterTables.foodIds.contains(i.getId()))) {
            return false;
        }

        int threshold = Skills.getLevel(Skill.HITPOINTS) / 10 + (context.getConfig().makeArmour() ? 13 : 16);
        if (Skills.getBoostedLevel(Skill.HITPOINTS) > threshold) {
            return false;
        }

        if (countInventoryWeight() > 0 && !Prayers.isEnabled(Prayer.REDEMPTION)) {
            Prayers.toggle(Prayer.REDEMPTION);
        }

        return true;
    }

    // Each item counts by its offset from the first id in the list
    private int countInventoryWeight() {
        int worth = 0;
        for (int i : NpcFilterTables.potionIds) {
            worth += Inventory.getCount(i) * (i - NpcFilterTables.potionIds.get(0) + 1);
        }
        return worth;
    }

    @Override
    public boolean execute() {
        if (Prayers.getPoints() == 0) {
            Item item = Inventory.getFirst(i -> NpcFilterTables.potionIds.contains(i.getId()));
            if (item == null) {
                return false;
            }
            item.interact(strings[0]);
        }
        NpcOverheadInfo overheadInfo = context.getBossTarget();
        Player player = Players.getLocal();


        // Without a live fight every active prayer is switched off
        if (overheadInfo == null || overheadInfo.getNpc() == null || overheadInfo.getNpc().isDead() || player == null || player.isDead() || overheadInfo.getNpc().getAnimation() == 8422) {
            for (Prayer prayer : Prayer.values()) {
                if (Prayers.isEnabled(prayer)) {
                    WidgetPackets.widgetFirstOption(Widgets.get(prayer.getWidgetInfo()));
                }
            }

            return false;
        }

        if (trackedProjectile != null && gameTicks + 2 <= getSwapDelay()) {
            if (shouldFlickRedemption()) {
                return true;
            }
        }

        List<Prayer> prayerList = new ArrayList<>();
        prayerList.add(overheadInfo.getPrayer());

        Prayer offensivePrayer = pickOffensivePrayer();

        if (offensivePrayer != null) {
            prayerList.add(offensivePrayer);
        }

        if ((offensivePrayer == Prayer.MYSTIC_MIGHT || offensivePrayer == Prayer.EAGLE_EYE) && context.getConfig().flickBossFight()) {
            prayerList.add(Prayer.STEEL_SKIN);
        }

        if (context.getConfig().flickBossFight()) {
            for (Prayer p : prayerList) {
                if (Prayers.isEnabled(p)) {
                    WidgetPackets.widgetFirstOption(Widgets.get(p.getWidgetInfo()));
                } else {
                    sleep(1);
                }
            }

            for (Prayer p : prayerList) {
                WidgetPackets.widgetFirstOption(Widgets.get(p.getWidgetInfo()));
            }

            return false;
        }


        for (Prayer prayer : prayerList) {
            if (!Prayers.isEnabled(prayer)) {
                WidgetPackets.widgetFirstOption(Widgets.get(prayer.getWidgetInfo()));
            }
        }

        return false;
    }

    @Inject
    public PrayerSwapTask(GauntletHelper helper) {
        super(helper, ExploreMode.BOSS_FIGHT);
    }

    @Override
    public boolean isSkipped() {
        return true;
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static String decodeDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
