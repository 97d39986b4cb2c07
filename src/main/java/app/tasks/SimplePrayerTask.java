package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDescriptor(name = "Simple prayer handling", priority = 7)
public class SimplePrayerTask extends Task
{

    private final GauntletHelper context;

    @Inject
    public SimplePrayerTask(GauntletHelper context) {
        this.context = context;
    }

    @Override
    public boolean run() {
        final Player player = Players.getLocal();
        if (player == null || Vars.getBit(UpdatingStageTask.BOSS_FIGHT_VARBIT) == 1)
        {
            return false;
        }

        // out of prayer points: use the first matching inventory item
        if (Prayers.getPoints() == 0)
        {
            final Item prayerPotion = Inventory.getFirst(item -> NpcFilterTables.potionIds.contains(item.getId()));
            if (prayerPotion == null)
                return false;
            prayerPotion.interact(strings[0]);
            return false;
        }

        if (!context.isInGauntlet() || context.getExplorer() == null ||
                context.getExplorer().getStartRoom().isSameRoom(player.getWorldLocation()))
        {
            // turn off the first enabled prayer
            for (Prayer prayer : Prayer.values())
            {
                if (Prayers.isEnabled(prayer))
                {
                    Prayers.toggle(prayer);
                    return true;
                }
            }
            return false;
        }

        final Prayer target = findTargetPrayer();

        // an anchor prayer was chosen: report whether it is still off
        if (target != null)
        {
            return !Prayers.isEnabled(target);
        }

        // no anchor found, check for melee monsters
        final boolean nearbyThreats = !NPCs.getAll(npc -> !npc.isDead()
                && !(npc.getWorldLocation().distanceTo(player.getWorldLocation()) > 3)
                && !(npc.getInteracting() != player)
                && !(!npc.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient(), player.getWorldLocation()))).isEmpty();

        if (nearbyThreats)
        {
            final Prayer protectMelee = Prayer.PROTECT_FROM_MELEE;
            if (context.getConfig().flickMonsters() && Prayers.isEnabled(protectMelee))
            {
                Prayers.toggle(protectMelee);
                Prayers.toggle(protectMelee);
                return true;
            }
            if (!Prayers.isEnabled(protectMelee))
            {
                Prayers.toggle(protectMelee);
                return true;
            }
        }
        else // no threats nearby, turn off anchor prayers
        {
            for (Anchor anchor : Anchor.values())
            {
                if (Prayers.isEnabled(anchor.getPrayer()))
                {
                    Prayers.toggle(anchor.getPrayer());
                    return true;
                }
            }
        }

        return false;
    }

    private Prayer findTargetPrayer()
    {
        final Player player = Players.getLocal();
        if (player == null)
            return null;

        // get info about player room
        final Room playerRoom = context.getExplorer().roomAt(player.getWorldLocation());
        if (playerRoom == null)
            return null;

        final List<Room> adjacentRooms = context.getExplorer().getAdjacentRooms(playerRoom);

        final NPC anchorNpc = NPCs.getNearest(npc -> {

            // only anchor npcs
            final Anchor anchor = Anchor.forNpcId(npc.getId());
            if (isNull(anchor))
                return false;

            // always accept the npc the player is interacting with
            if (player.getInteracting() == npc)
                return true;

            // reject if the anchor is outside our room and the adjacent rooms
            final Room anchorRoom = context.getExplorer().roomAt(npc.getWorldLocation());
            if (anchorRoom != playerRoom)
            {
                if (!adjacentRooms.contains(anchorRoom))
                    return false;
            }

            // check if we have line of sight
            if (!player.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient(), npc.getWorldArea()))
                return false;

            // accept by default if in range
            return !lessThan(anchor.getRange(), npc.getWorldLocation().distanceTo(player.getWorldLocation()));
        });

        if (isNull(anchorNpc))
            return null;

        final Anchor targetAnchor = Anchor.forNpcId(anchorNpc.getId());
        if (isNull(targetAnchor))
            return null;

        // update prayers
        final Prayer targetPrayer = targetAnchor.getPrayer();
        if (context.getConfig().flickMonsters() && Prayers.isEnabled(targetPrayer))
        {
            Prayers.toggle(targetPrayer);
            Prayers.toggle(targetPrayer);
        }
        else if (!Prayers.isEnabled(targetPrayer))
        {
            Prayers.toggle(targetPrayer);
        }

        return targetAnchor.getPrayer();
    }

    private static String[] strings;

    private static int[] constants;

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[1]];
        strings[constants[2]] = xorDecode("", "");
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 9177;
        constants[1] = 1;
        constants[2] = 0;
        constants[3] = 3;
    }

    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = SimplePrayerTask.constants[2];
        final char[] encodedChars = encoded.toCharArray();
        for (int length = encodedChars.length, i = SimplePrayerTask.constants[2]; lessThan(i, length); ++i) {
            final char ch = encodedChars[i];
            builder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(builder);
    }
}
