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
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(priority = 100, name = "Giving up", blocking = true)
public class GiveUp extends RoomTask {
	private static int[] constants;
	private static String[] strings;

	static {
		initConstants();
		initStrings();
	}

	private static void initStrings() {
		strings = new String[constants[3]];
		strings[constants[1]] = decryptBlowfish("", "");
		strings[constants[0]] = decryptDes("", "");
	}

	// Decrypts Base64 text with a DES key taken from the digest of the key string.
	private static String decryptDes(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(s2.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(constants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder()
					.decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean toBool(int n) {
		return n != 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean notNull(Object o) {
		return o != null;
	}

	@Override
	public boolean execute() {
		final Explorer explorer = this.context.getExplorer();
		final Player player = Players.getLocal();
		if (notNull(explorer) && notNull(player) && !toBool(player.isMoving() ? 1 : 0)) {
			if (toBool(explorer.getStartRoom().isSameRoom(player.getWorldLocation())
					? 1 : 0)) {
				final TileObject nearest = TileObjects.getNearest(tileObject -> NpcFilterTables.exitObjectIds.contains(tileObject.getId()));
				if (isNull(nearest)) {
					return constants[1] != 0;
				}
				nearest.interact(strings[constants[1]]);
				return constants[0] != 0;
			} else {
				final Item first = Inventory.getFirst(item -> NpcFilterTables.teleportItemIds.contains(item.getId()));
				if (notNull(first)) {
					first.interact(strings[constants[0]]);
					"".length();
					if (-"   ".length() > 0) {
						return ((0x26 ^ 0x29) & ~(0x5D ^ 0x7E) & " ".length()) != 0x0;
					}
				} else {
					final ScenePoint fromWorld = ScenePoint.fromWorld(explorer.getStartRoom()
							.getBase()
							.dx(constants[2])
							.dy(constants[2]));
					Movement.setDestination(fromWorld.getX(), fromWorld.getY());
				}
				return constants[0] != 0;
			}
		}
		return constants[1] != 0;
	}

	@Inject
	public GiveUp(final GauntletHelper gauntletHelper) {
		super(gauntletHelper, new ExploreMode[]{ExploreMode.GIVE_UP});
	}

	private static void initConstants() {
		constants = new int[5];
		constants[0] = " ".length();
		constants[1] = "".length();
		constants[2] = 84 ^ 82;
		constants[3] = "  ".length();
		constants[4] = (53 ^ 29) & ~(85 ^ 101);
	}

	// Decrypts Base64 text with a Blowfish key taken from the digest of the key string.
	private static String decryptBlowfish(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher instance = Cipher.getInstance("Blowfish");
			instance.init(constants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder()
					.decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
