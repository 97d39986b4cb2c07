package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(name = "Exploring for extra resources", priority = 1)
public class ExploreResourcesTask extends RoomTask {

    private static final String ITEM_ACTION = decrypt("", "");

    @Inject
    public ExploreResourcesTask(GauntletHelper context) {
        super(context, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    // Blowfish-decrypts the Base64 input with a key derived from the digest of the given key
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (null != player.getInteracting()) return false;
        Explorer explorer = context.getExplorer();
        if (null == explorer) return false;

        int extraFood = context.getState() == ExploreMode.EXTRA_FOOD_EXPLORE ? 1 : 0;
        Anchor boss = context.pickBoss();
        if ((null != boss) && (0 == boss.getItem().getCount()) && (0 == extraFood)) return false;

        if (0 != (context.hasAllSupplies() ? 1 : 0))
            return false;
        if (0 != (context.isReadyToReturn() ? 1 : 0)) {
            return false;
        }
        Optional<Room> next = explorer.findRooms(e -> 0 == (e.isDiscovered() ? 1 : 0) && 0 == (e.isEdge() ? 1 : 0))
                .stream().min(Comparator.comparing(Room::getDistanceToPlayer));
        if (0 != (next.isEmpty() ? 1 : 0)) {
            next = explorer.findRooms(e -> 0 == (e.isDiscovered() ? 1 : 0))
                    .stream().min(Comparator.comparing(Room::getDistanceToPlayer));
            if (0 != (next.isEmpty() ? 1 : 0)) {
                CountedRoom room = context.getExplorer().getStartRoom();
                WorldPoint v = player.getWorldLocation();
                if (0 != (room.isSameRoom(v) ? 1 : 0))
                    context.setState(ExploreMode.PREPARE_BOSS_FIGHT);
                else
                    context.navigateTo(room, v);
                return true;
            }
        }
        Room r = next.get();
        if (r.getFarCorner().distanceToHypotenuse(player.getWorldLocation()) -
                r.getFarCorner().distanceToHypotenuse(explorer.getStartRoom().getFarCorner()) > 32f) {
            Item item = Inventory.getFirst(i -> NpcFilterTables.teleportItemIds.contains(i.getId()));
            if (null != item) {
                item.interact(ITEM_ACTION);
                return true;
            }
        }
        return context.navigateTo(r, player.getWorldLocation());
    }
}
