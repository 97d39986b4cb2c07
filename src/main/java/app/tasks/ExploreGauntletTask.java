package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDescriptor(name = "Exploring the gauntlet", priority = 1)
public class ExploreGauntletTask extends RoomTask {

  @Inject
  public ExploreGauntletTask(GauntletHelper helper) {
    super(helper, ExploreMode.FIRST_ROTATION_EXPLORE);
  }

  @Override
  public boolean execute() {
    Player player = Players.getLocal();
    var explorer = context.getExplorer();
    if (isNotNull(player) && isNotNull(explorer) && isZero(player.isMoving() ? 1 : 0) && !isNotNull(player.getInteracting())) {
      Optional<Room> firstRoom = Optional.ofNullable(explorer.getFirstRoom());
      if (isNonZero(firstRoom.isEmpty() ? 1 : 0))
        return isZero(1);
      Room currentRoom = explorer.getCurrentRoom();
      if (isNotNull(currentRoom)) {
        var exitFilter = explorer.getAdjacentRooms(currentRoom).stream().filter(t -> {
          int y;
          if (isZero(t.isDiscovered() ? 1 : 0) && isNonZero(t.isEdge() ? 1 : 0))
            y = 1;
          else
            y = 0;
          return isNonZero(y);
        });
        var exit = exitFilter.findFirst();
        var anchor = context.pickBoss();
        Room nextRoom = firstRoom.get();
        // head for an undiscovered edge room while no discovered room holds the target demi-boss
        if (isNonZero(explorer.findRooms(t -> {
          int y;
          if (isNonZero(t.isDiscovered() ? 1 : 0) && isSame(t.getDemiBoss(), anchor))
            y = 1;
          else
            y = 0;
          return isNonZero(y);
        }).isEmpty() ? 1 : 0) && isNonZero(exit.isPresent() ? 1 : 0)) {
          nextRoom = exit.get();
        }
        WorldArea area = nextRoom.getBaseArea();
        Comparator<TileObject> objectsToClickComparator = Comparator.comparingInt(tileObject -> (int) tileObject.getWorldLocation().distanceToHypotenuse(player.getWorldLocation()));
        Comparator<TileObject> closestToGlobalRoomCenter = Comparator.comparingInt(tileObject -> (int) area.getCenter().distanceToHypotenuse(tileObject.getWorldLocation()));

        var objectsToClick = TileObjects.getAll(NpcFilterTables.discoveryObjectIds);
        var filteredObjects = objectsToClick.stream().filter(t -> {
          int y;
          if (currentRoom.isSameRoom(t.getWorldLocation()))
            y = 0;
          else
            y = 0 + 1;
          return isZero(y);
        });
        var closestToRoundRoomCenter = closestToGlobalRoomCenter.thenComparing(objectsToClickComparator);
        var min = filteredObjects.min(closestToRoundRoomCenter);

        min.ifPresent(e -> e.interact(strings[isNonZero(0) ? 1 : 0]));

        return isZero(0);
      } else
        return isNonZero(0);
    } else
      return isNonZero(0);
  }

  private static boolean isZero(int i) {
    return i == 0;
  }

  private static boolean isSame(Object o1, Object o2) {
    return o1 == o2;
  }

  private static boolean isNotNull(Object object) {
    return object != null;
  }

  private static boolean isNonZero(int i) {
    return i != 0;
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
    intConstants[2] = 8;
    intConstants[3] = intConstants[0] + intConstants[0];
  }

  private static String[] strings;

  private static void initStrings() {
    strings = new String[intConstants[0]];
    strings[intConstants[1]] = decryptString("PaBMRsFgxBs=", "JqUFb");
  }

  private static String decryptString(String stringToDecrypt, String key) {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[2]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(intConstants[3], secretKeySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(stringToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception ignored) {
      ignored.printStackTrace();
    }
    return null;
  }
}
