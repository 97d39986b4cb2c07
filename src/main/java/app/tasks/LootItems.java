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
		Player player = Players.getLocal();
		if (toBool(this.context.getExplorer().getStartRoom().isSameRoom(player.getWorldLocation())
				? 1 : 0) && notSame(ExploreMode.EXTRA_FOOD_EXPLORE, this.context.getState())) {
			return constants[1] != 0;
		}
		this.pendingItems.removeIf(pending -> {
			boolean remove;
			if (toBool(this.context.shouldPickUp(pending.getId()) ? 1 : 0) && notNull(pending.getTile())
					&& !isGreater(
					pending.getWorldLocation().distanceTo(player.getWorldLocation()),constants[6])) {
				remove = (constants[1] != 0);
			} else {
				remove = (constants[2] != 0);
				"".length();
				if (" ".length() > "  ".length()) {
					return (((0xB7 ^ 0xA0) & ~(0xD6 ^ 0x9B)) & " ".length()) != "".length();
				}
			}
			return remove;
		});
		"".length();
		if (toBool(this.pendingItems.isEmpty() ? 1 : 0)) {
			return constants[1] != 0;
		}
		final List<TileItem> list = this.pendingItems.stream()
				.filter(tileItem -> {
					boolean outsideStartRoom;
					if (isZero(this.context.getExplorer().getStartRoom().isSameRoom(tileItem.getWorldLocation())
							? 1 : 0)) {
						outsideStartRoom = (constants[2] != 0);
						"".length();
						if ((0xBC ^ 0xA3 ^ (0xC6 ^ 0x99)) <= -" ".length()) {
							return ((0xC5 ^ 0x95 ^ (0xD1 ^ 0x87)) & (0x74 ^ 0x39 ^ (0xFF ^ 0xB2) ^ -" ".length()) & " ".length()) != "".length();
						}
					} else {
						outsideStartRoom = (constants[1] != 0);
					}
					return outsideStartRoom;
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
		final Anchor demiBoss = this.context.pickBoss();
		int demiBossItemMissing;
		if (notNull(demiBoss) && isZero(demiBoss.getItem().getCount())) {
			demiBossItemMissing = constants[2];
			"".length();
			if (-"   ".length() > 0) {
				return (((0xDE ^ 0xB7) & ~(0x81 ^ 0xA8)) & " ".length()) != 0;
			}
		} else {
			demiBossItemMissing = constants[1];
		}
		TileItem target = null;
		if (isSame(this.context.getState(), ExploreMode.DEMI_BOSS_EXPLORE) && toBool(demiBossItemMissing)) {
			for (final TileItem candidate : list) {
				if (toBool(this.context.isDemiBossItem(candidate.getId()) ? 1 : 0)) {
					target = candidate;
					"".length();
					if (" ".length() != " ".length()) {
						return ((0x65 ^ 0x46) & ~(0x13 ^ 0x36)) != 0;
					}
					break;
				}
				if (!(toBool(CrystalItem.CRYSTAL_SHARD.getIds().contains(candidate.getId())
						? 1 : 0) && isLess(candidate.distanceTo(player), constants[4]))) {
					continue;
				}
				target = candidate;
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
			target = list.stream()
					.filter(candidate -> {
						boolean keep;
						if (isSame(this.context.getState(), ExploreMode.DEMI_BOSS_EXPLORE) && !isLess(
								candidate.distanceTo(player.getWorldLocation()),constants[5])) {
							keep = (constants[1] != 0);
						} else {
							keep = (constants[2] != 0);
							"".length();
							if (-" ".length() >= " ".length() << "  ".length()) {
								return ((0x2B ^ 0x19) & ~(0x8D ^ 0xBF)) != 0;
							}
						}
						return keep;
					})
					.min(Comparator.comparingInt(tileItem -> tileItem.distanceTo(player.getWorldLocation())))
					.orElse(null);
		}
		if (isNull(target)) {
			return constants[1] != 0;
		}
		if (isZero(CrystalItem.FISH.getIds().contains(target.getId()) ? 1 : 0) && isZero(CrystalItem.CRYSTAL_SHARD.getIds().contains(target.getId()) ? 1 : 0)) {
			if (toBool(Inventory.isFull() ? 1 : 0)) {
				final Item first = Inventory.getFirst(CrystalItem.FISH.getIds());
				if (isNull(first)) {
					return constants[1] != 0;
				}
				first.interact(strings[constants[1]]);
				return constants[2] != 0;
			}
		} else {
			if (toBool(Inventory.isFull()
					? 1 : 0) && isZero(CrystalItem.CRYSTAL_SHARD.getIds()
					.contains(target.getId())
					? 1 : 0)) {
				return constants[1] != 0;
			}
		}
		final Room room = this.context.getExplorer().roomAt(target.getWorldLocation());
		if (isZero(room.isSameRoom(player.getWorldLocation())
				? 1 : 0)) {
			return this.context.navigateTo(room, player.getWorldLocation());
		}
		target.interact(strings[constants[2]]);
		return constants[2] != 0;
	}

	@Subscribe
	public void onItemSpawned(final ItemSpawned o) {
		if (isZero(this.context.isInGauntlet() ? 1 : 0)) {
			return;
		}
		final TileItem item = o.getItem();
		if (toBool(this.context.shouldPickUp(item.getId())
				? 1 : 0)) {
			this.pendingItems.add(item);
			"".length();
		}
	}

	private static boolean isNull(Object o) {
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

	private static boolean isZero(int n) {
		return n == 0;
	}

	@Inject
	public LootItems(final GauntletHelper gauntletHelper, final TickTimers tracker) {
		super(gauntletHelper, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE});
		this.tracker = tracker;
	}

	@Subscribe
	public void onVarbitChanged(final VarbitChanged varbitChanged) {
		if (isZero(this.context.isInGauntlet() ? 1 : 0)) {
			this.pendingItems.clear();
		}
	}
}
