package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDescriptor(name = "Attacking Demiboss", priority = 3, blocking = true)
public class AttackDemibossTask extends RoomTask {

    private static final String INTERACT_ACTION = decode("", "");

    private final TickTimers throttle;

    @Inject
    public AttackDemibossTask(TickTimers throttle, GauntletHelper context) {
        super(context, ExploreMode.DEMI_BOSS_EXPLORE);
        this.throttle = throttle;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (null == player) return false;
        Anchor demiBoss = context.pickBoss();
        if (null == demiBoss) return false;

        if (0 < Inventory.getCount(true, demiBoss.getItem().getIds()))
            return false;
        NPC npc = NPCs.getNearest(demiBoss::matches);
        if (null == npc) {
            npc = NPCs.getNearest(o -> (0 != (Anchor.DRAGON.matches(o) ? 1 : 0)) || (0 != (Anchor.DARK_BEAST.matches(o) ? 1 : 0)));
            if (null == npc) return false;
        }
        if (0 != (npc.isDead() ? 1 : 0)) return true;
        if (npc.distanceTo(player) > 12) {
            Explorer explorer = context.getExplorer();
            if (null == explorer.roomAt(npc.getWorldLocation())) {
                NPC finalNpc = npc;
                Optional<Room> bestRoom = explorer.findRooms(
                                o -> (0 != (o.isDiscovered() ? 1 : 0)) && o.getBase().distanceTo(finalNpc.getWorldLocation()) < finalNpc.getWorldLocation().distanceTo(player))
                        .stream().min(Comparator.comparingInt(a -> a.getBase().distanceTo(player)));
                if (bestRoom.isEmpty()) return false;
                context.navigateTo(bestRoom.get(), Players.getLocal().getWorldLocation());
                return true;
            }
            context.navigateTo(explorer.roomAt(npc.getWorldLocation()), Players.getLocal().getWorldLocation());
            return true;
        }
        Actor a = player.getInteracting();
        if ((null == a) && (0 == (throttle.isRangeActive() ? 1 : 0))) {
            npc.interact(INTERACT_ACTION);
            throttle.setDelay(4);
            return true;
        }
        if (a == npc) {
            // pick the tile farthest from the reference corner that still sees the target
            Room room = context.getExplorer().roomAt(a.getWorldLocation());
            int maxDistance = Integer.MIN_VALUE;
            WorldPoint bestPoint = null;
            for (WorldPoint point : room.getBaseArea().toWorldPointList()) {
                int d = point.distanceTo(context.getExplorer().getStartRoom().getFarCorner());
                if (d > maxDistance && !Reachable.isObstacle(point) && 0 != (point.toWorldArea().hasLineOfSightTo(Static.getClient(), a.getWorldArea()) ? 1 : 0)) {
                    maxDistance = d;
                    bestPoint = point;
                }
            }
            if ((null != bestPoint) && player.getWorldLocation().distanceTo(bestPoint) > 3) {
                ScenePoint scene = ScenePoint.fromWorld(bestPoint);
                Movement.setDestination(scene.getX(), scene.getY());
                throttle.setRangeTicks(3);
            }
        }
        return true;
    }
}
