package app.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.Prayer;

@Getter
@RequiredArgsConstructor
public enum PrayerChoice {
	/**
	 * NONE carries a null prayer; callers must check before activating it.
	 */
	NONE(null),
	PIETY(Prayer.PIETY),
	EAGLE_EYE(Prayer.EAGLE_EYE),
	MYSTIC_MIGHT(Prayer.MYSTIC_MIGHT);

	private final Prayer prayer;
}
