package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(priority = 1, name = "Walking home")
public class WalkHome extends RoomTask {
	private static String[] strings;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	@Override
	public boolean execute() {
		final Player player = Players.getLocal();
		if (isNull(player)) {
			return constants[1] != 0;
		}
		if (isZero(this.context.hasAllSupplies()
				? 1 : 0)) {
			if (isZero(this.context.hasAllSuppliesExcept(crystalItem -> {
				boolean excluded;
				if (notSame(crystalItem, CrystalItem.CRYSTAL_SHARD) && !isSame(crystalItem, CrystalItem.FISH)) {
					excluded = (constants[1] != 0);
				} else {
					excluded = (constants[0] != 0);
					"".length();
					if (((0xB2 ^ 0xBD) & ~(0xB2 ^ 0xBF)) >= "   ".length()) {
						return ((101 + 21 - 5 + 85 ^ 26 + 51 - 36 + 130) & (78 + 123 - 24 + 3 ^ 37 + 79 - 64 + 136 ^ -" ".length()) & " ".length()) != 0x0;
					}
				}
				return excluded;
			})
					? 1 : 0)) {
				return constants[1] != 0;
			}
			if (isZero(this.context.isReadyToReturn() ? 1 : 0)) {
				return constants[1] != 0;
			}
		}
		final Item first = Inventory.getFirst(item -> NpcFilterTables.teleportItemIds.contains(item.getId()));
		if (notNull(first)) {
			first.interact(strings[constants[1]]);
			return constants[0] != 0;
		}
		return this.context.navigateTo(this.context.getExplorer()
				.getStartRoom(), player.getWorldLocation());
	}

	private static void initConstants() {
		constants = new int[2];
		constants[0] = " ".length();
		constants[1] = "".length();
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	@Inject
	public WalkHome(final GauntletHelper gauntletHelper) {
		super(gauntletHelper, new ExploreMode[]{ExploreMode.EXTRA_FOOD_EXPLORE});
	}

	private static void initStrings() {
		strings = new String[constants[0]];
		strings[constants[1]] = decodeXorText("", "");
	}

	private static boolean isSame(Object o, Object o2) {
		return o == o2;
	}

	private static boolean notNull(Object o) {
		return o != null;
	}

	// Base64-decodes the text, then XORs it with the repeating key.
	private static String decodeXorText(String s, final String s2) {
		s = new String(Base64.getDecoder()
				.decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		char[] charArray = s2.toCharArray();
		int length = constants[1];
		char[] charArray2 = s.toCharArray();
		int length2 = charArray2.length;
		int i = constants[1];
		while (isLess(i, length2)) {
			sb.append((char) (charArray2
					[i] ^ charArray
					[length % charArray.length]));
			"".length();
			++length;
			++i;
			"".length();
			if (null != null) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean notSame(Object o, Object o2) {
		return o != o2;
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}
}
