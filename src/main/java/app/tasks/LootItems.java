package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@Singleton
@TaskDescriptor(priority = 6, name = "Looting items", register = true, blocking = true)
public class LootItems extends RoomTask {
	private final Set<TileItem> pendingItems = new HashSet<>();
	private static String[] strings;
	private static int[] constants;

	static {
		initConstants();
		initStrings();
	}

	private static boolean toBool(int n) {
		return n != 0;
	}

	private static boolean isSame(Object o, Object o2) {
		return o == o2;
	}

	private static boolean isLess(int n, int n2) {
		return n < n2;
	}

	private final TickTimers tracker;

	private static void initConstants() {
		constants = new int[7];
		constants[0] = "   ".length();
		constants[1] = "".length();
		constants[2] = " ".length();
		constants[3] = "  ".length();
		constants[4] = 31 ^ 23;
		constants[5] = 31 ^ 24;
		constants[6] = ((63 & 102) ^ ("".length() & -"  ".length())) ^ 54;
	}

	@Override
	public boolean execute() {
		Player getLocal = Players.getLocal();
		if (toBool(this.context.getExplorer().getStartRoom().isSameRoom(getLocal.getWorldLocation())
				? 1 : 0) && notSame(ExploreMode.EXTRA_FOOD_EXPLORE, this.context.getState())) {
			return constants[1] != 0;
		}
		this.pendingItems.removeIf(tileItem2 -> {
			boolean b3;
			if (toBool(this.context.shouldPickUp(tileItem2.getId()) ? 1 : 0) && notNull(tileItem2.getTile())
					&& !isGreater(
					tileItem2.getWorldLocation().distanceTo(getLocal.getWorldLocation()),constants[6])) {
				b3 = (constants[1] != 0);
			} else {
				b3 = (constants[2] != 0);
				"".length();
				if (" ".length() > "  ".length()) {
					return (((0xB7 ^ 0xA0) & ~(0xD6 ^ 0x9B)) & " ".length()) != "".length();
				}
			}
			return b3;
		});
		"".length();
		if (toBool(this.pendingItems.isEmpty() ? 1 : 0)) {
			return constants[1] != 0;
		}
		final List<TileItem> list = this.pendingItems.stream()
				.filter(tileItem -> {
					boolean b;
					if (isZero8(this.context.getExplorer().getStartRoom().isSameRoom(tileItem.getWorldLocation())
							? 1 : 0)) {
						b = (constants[2] != 0);
						"".length();
						if ((0xBC ^ 0xA3 ^ (0xC6 ^ 0x99)) <= -" ".length()) {
							return ((0xC5 ^ 0x95 ^ (0xD1 ^ 0x87)) & (0x74 ^ 0x39 ^ (0xFF ^ 0xB2) ^ -" ".length()) & " ".length()) != "".length();
						}
					} else {
						b = (constants[1] != 0);
					}
					return b;
				})
				.collect(Collectors.toList());
		if (toBool(list.isEmpty()
				? 1 : 0)) {
			return constants[1] != 0;
		}
		if (toBool(this.tracker.isRangeActive()
				? 1 : 0)) {
			return constants[2] != 0;
		}
		final Anchor pickBoss = this.context.pickBoss();
		int n4;
		if (notNull(pickBoss) && isZero8(pickBoss.getItem().getCount())) {
			n4 = constants[2];
			"".length();
			if (-"   ".length() > 0) {
				return (((0xDE ^ 0xB7) & ~(0x81 ^ 0xA8)) & " ".length()) != 0;
			}
		} else {
			n4 = constants[1];
		}
		final int n5 = n4;
		TileItem tileItem3 = null;
		if (isSame(this.context.getState(), ExploreMode.DEMI_BOSS_EXPLORE) && toBool(n5)) {
			for (final TileItem tileItem4 : list) {
				if (toBool(this.context.isDemiBossItem(tileItem4.getId()) ? 1 : 0)) {
					tileItem3 = tileItem4;
					"".length();
					if (" ".length() != " ".length()) {
						return ((0x65 ^ 0x46) & ~(0x13 ^ 0x36)) != 0;
					}
					break;
				}
				if (!(toBool(CrystalItem.CRYSTAL_SHARD.getIds().contains(tileItem4.getId())
						? 1 : 0) && isLess(tileItem4.distanceTo(getLocal), constants[4]))) {
					continue;
				}
				tileItem3 = tileItem4;
				"".length();
				if ((87 ^ 75) <= (24 ^ 12)) {
					return (0x31 ^ 0x3C) >= 0;
				}
				break;
			}
			"".length();
			if ("  ".length() <= 0) {
				return (" ".length() & (27 ^ 17 ^ (11 ^ 5)) & -" ".length()) != 0;
			}
		} else {
			tileItem3 = list.stream()
					.filter(tileItem5 -> {
						boolean b2;
						if (isSame(this.context.getState(), ExploreMode.DEMI_BOSS_EXPLORE) && !isLess(
								tileItem5.distanceTo(getLocal.getWorldLocation()),constants[5])) {
							b2 = (constants[1] != 0);
						} else {
							b2 = (constants[2] != 0);
							"".length();
							if (-" ".length() >= " ".length() << "  ".length()) {
								return ((0x2B ^ 0x19) & ~(0x8D ^ 0xBF)) != 0;
							}
						}
						return b2;
					})
					.min(Comparator.comparingInt(tileItem -> tileItem.distanceTo(getLocal.getWorldLocation())))
					.orElse(null);
		}
		if (isNull8(tileItem3)) {
			return constants[1] != 0;
		}
		if (isZero8(CrystalItem.FISH.getIds().contains(tileItem3.getId()) ? 1 : 0) && isZero8(CrystalItem.CRYSTAL_SHARD.getIds().contains(tileItem3.getId()) ? 1 : 0)) {
			if (toBool(Inventory.isFull() ? 1 : 0)) {
				final Item first = Inventory.getFirst(CrystalItem.FISH.getIds());
				if (isNull8(first)) {
					return constants[1] != 0;
				}
				first.interact(strings[constants[1]]);
				return constants[2] != 0;
			}
		} else {
			if (toBool(Inventory.isFull()
					? 1 : 0) && isZero8(CrystalItem.CRYSTAL_SHARD.getIds()
					.contains(tileItem3.getId())
					? 1 : 0)) {
				return constants[1] != 0;
			}
		}
		final Room room = this.context.getExplorer().roomAt(tileItem3.getWorldLocation());
		if (isZero8(room.isSameRoom(getLocal.getWorldLocation())
				? 1 : 0)) {
			return this.context.navigateTo(room, getLocal.getWorldLocation());
		}
		tileItem3.interact(strings[constants[2]]);
		return constants[2] != 0;
	}

	@Subscribe
	public void onItemSpawned(final ItemSpawned o) {
		if (isZero8(this.context.isInGauntlet() ? 1 : 0)) {
			return;
		}
		final TileItem item = o.getItem();
		if (toBool(this.context.shouldPickUp(item.getId())
				? 1 : 0)) {
			this.pendingItems.add(item);
			"".length();
		}
	}

	private static boolean isNull8(Object o) {
		return o == null;
	}

	// Base64-decodes the text, then XORs it with the repeating key.
	private static String decodeXorString(String s, final String s2) {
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
			if (-(0xA2 ^ 0xA6) > 0) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

	@Subscribe
	public void onItemDespawned(final ItemDespawned o) {
		this.pendingItems.remove(o.getItem());
		"".length();
	}

	public Set<TileItem> getPendingItems() {
		return this.pendingItems;
	}

	private static boolean notSame(Object o, Object o2) {
		return o != o2;
	}

	private static boolean notNull(Object o) {
		return o != null;
	}

	private static void initStrings() {
		strings = new String[constants[3]];
		strings[constants[1]] = decodeXorString("", "");
		strings[constants[2]] = decodeXorString("", "");
	}

	private static boolean isGreater(int n, int n2) {
		return n > n2;
	}

	private static boolean isZero8(int n) {
		return n == 0;
	}

	@Inject
	public LootItems(final GauntletHelper gauntletHelper, final TickTimers tracker) {
		super(gauntletHelper, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE});
		this.tracker = tracker;
	}

	@Subscribe
	public void onVarbitChanged(final VarbitChanged varbitChanged) {
		if (isZero8(this.context.isInGauntlet() ? 1 : 0)) {
			this.pendingItems.clear();
		}
	}
}
