package app.tasks;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;

/**
 * Links each demi-boss, matched by either of its NPC ids, to the crystal item it drops, the prayer
 * used against it and a range.
 */
@RequiredArgsConstructor
public enum Anchor {
	DRAGON(List.of(9033, 9047), CrystalItem.CRYSTAL_ORB, Prayer.PROTECT_FROM_MAGIC, 8),
	DARK_BEAST(List.of(9034, 9048), CrystalItem.CRYSTALLINE_BOWSTRING, Prayer.PROTECT_FROM_MISSILES, 8);

	private final List<Integer> npcIds;
	@Getter
	private final CrystalItem item;
	@Getter
	private final Prayer prayer;
	@Getter
	private final int range;

	/**
	 * The first constant listing the id wins; an id no constant lists gives null.
	 */
	public static Anchor forNpcId(int npcId) {
		for (Anchor anchor : values()) {
			if (anchor.npcIds.contains(npcId)) {
				return anchor;
			}
		}
		return null;
	}

	public boolean matches(NPC npc) {
		return npc != null && npcIds.contains(npc.getId());
	}
}
