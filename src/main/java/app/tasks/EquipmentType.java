package app.tasks;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Lists item ids (first one canonical), the crystal items consumed, and the tier this one
 * upgrades; null means no earlier tier.
 */
@Getter
@RequiredArgsConstructor
public enum EquipmentType {
	TIER_1_BODY(List.of(23889, 23843), Map.of(CrystalItem.CRYSTAL_SHARD, 40, CrystalItem.ORE, 1, CrystalItem.BARK, 1, CrystalItem.LINUM, 1), null),
	TIER_1_LEGS(List.of(23892, 23846), Map.of(CrystalItem.CRYSTAL_SHARD, 40, CrystalItem.ORE, 1, CrystalItem.BARK, 1, CrystalItem.LINUM, 1), null),
	TIER_1_HELM(List.of(23886, 23840), Map.of(CrystalItem.CRYSTAL_SHARD, 40, CrystalItem.ORE, 1, CrystalItem.BARK, 1, CrystalItem.LINUM, 1), null),
	TIER_1_STAFF(List.of(23898, 23852), Map.of(CrystalItem.WEAPON_FRAME, 1, CrystalItem.CRYSTAL_SHARD, 20), null),
	/**
	 * previous must refer to a constant declared above it, or the enum fails to compile. The tests
	 * show hasIngredients follows this chain, so TIER_2_STAFF also needs tier 1's weapon frame.
	 */
	TIER_2_STAFF(List.of(23899, 23853), Map.of(CrystalItem.CRYSTAL_SHARD, 60), TIER_1_STAFF),
	TIER_3_STAFF(List.of(23900, 23854), Map.of(CrystalItem.CRYSTAL_ORB, 1), TIER_2_STAFF),
	TIER_1_BOW(List.of(23901, 23855), Map.of(CrystalItem.WEAPON_FRAME, 1, CrystalItem.CRYSTAL_SHARD, 20), null),
	TIER_2_BOW(List.of(23902, 23856), Map.of(CrystalItem.CRYSTAL_SHARD, 60), TIER_1_BOW),
	TIER_3_BOW(List.of(23903, 23857), Map.of(CrystalItem.CRYSTALLINE_BOWSTRING, 1), TIER_2_BOW),
	VIAL(List.of(23879, 23839), Map.of(CrystalItem.CRYSTAL_SHARD, 10), null),
	TELEPORT_CRYSTAL(List.of(23904, 23858), Map.of(CrystalItem.CRYSTAL_SHARD, 40), null);

	private final List<Integer> ids;
	private final Map<CrystalItem, Integer> ingredients;
	private final EquipmentType previous;

	public int getItemId() {
		return ids.get(0);
	}
}
