package app.tasks;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.unethicalite.api.items.Inventory;

/**
 * ids are inventory ids, the first one canonical; the tests place extraIds as node objects to
 * harvest, and the list is empty where there are none.
 */
@RequiredArgsConstructor
public enum CrystalItem {
	FISH(List.of(23872), List.of(36068, 35971)),
	CRYSTAL_SHARD(List.of(23866, 23824), List.of()),
	CRYSTAL_DUST(List.of(23867, 23825), List.of()),
	HERB(List.of(23875, 23835), List.of(36070, 35973)),
	WEAPON_FRAME(List.of(23871, 23834), List.of()),
	CRYSTAL_ORB(List.of(23870, 23830), List.of()),
	CRYSTALLINE_BOWSTRING(List.of(23869, 23829), List.of()),
	ORE(List.of(23877, 23837), List.of(36064, 35967)),
	BARK(List.of(23878, 23838), List.of(36066, 35969)),
	LINUM(List.of(23876, 23836), List.of(36072, 35975));

	@Getter
	private final List<Integer> ids;
	@Getter
	private final List<Integer> extraIds;

	/**
	 * Throws on an empty list; every constant lists at least one id.
	 */
	public int getId() {
		return ids.get(0);
	}

	public int getCount() {
		return Inventory.getCount(true, ids);
	}
}
