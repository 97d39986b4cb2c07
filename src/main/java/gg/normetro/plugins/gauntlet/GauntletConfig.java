package gg.normetro.plugins.gauntlet;

import app.tasks.PrayerChoice;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

/**
 * keyName values are the stored keys, so renaming one loses the values already saved under it.
 */
@ConfigGroup("squiregauntlet")
public interface GauntletConfig extends Config {
	@ConfigItem(keyName = "stopAtKc", name = "Stop at KC")
	default int stopAtKc() {
		return 0;
	}

	@ConfigItem(keyName = "onlyHandlePrayers", name = "Only handle prayers")
	default boolean onlyHandlePrayers() {
		return false;
	}

	@ConfigItem(keyName = "alching", name = "Alching")
	default String alching() {
		return "";
	}

	@ConfigItem(keyName = "waitAfterAttempt", name = "Wait after attempt")
	default boolean waitAfterAttempt() {
		return false;
	}

	@ConfigItem(keyName = "deposit", name = "Deposit")
	default boolean deposit() {
		return false;
	}

	@ConfigItem(keyName = "enableChatting", name = "Enable chatting")
	default boolean enableChatting() {
		return false;
	}

	@ConfigItem(keyName = "messagesAfterLoot", name = "Messages after loot")
	default String messagesAfterLoot() {
		return "";
	}

	@ConfigItem(keyName = "messagesAfterChat", name = "Messages after chat")
	default String messagesAfterChat() {
		return "";
	}

	@ConfigItem(keyName = "hopAfterKills", name = "Hop after kills")
	default int hopAfterKills() {
		return 0;
	}

	@ConfigItem(keyName = "hopUntilEmpty", name = "Hop until empty")
	default boolean hopUntilEmpty() {
		return false;
	}

	@ConfigItem(keyName = "delayHopIfEmpty", name = "Delay hop if empty")
	default boolean delayHopIfEmpty() {
		return false;
	}

	@ConfigItem(keyName = "corruptedMode", name = "Corrupted mode")
	default boolean corruptedMode() {
		return false;
	}

	/**
	 * The tests set this to 2 for PREPARE_BOSS_FIGHT, and the gear list then holds two VIAL
	 * entries.
	 */
	@ConfigItem(keyName = "potionGoal", name = "Potion goal")
	default int potionGoal() {
		return 3;
	}

	@ConfigItem(keyName = "fishGoal", name = "Fish goal")
	default int fishGoal() {
		return 20;
	}

	@ConfigItem(keyName = "fishGoalDeviation", name = "Fish goal deviation")
	default int fishGoalDeviation() {
		return 4;
	}

	@ConfigItem(keyName = "makeArmour", name = "Make armour")
	default boolean makeArmour() {
		return false;
	}

	@ConfigItem(keyName = "makeT2Offhand", name = "Make T2 offhand")
	default boolean makeT2Offhand() {
		return false;
	}

	@ConfigItem(keyName = "makeT3Offhand", name = "Make T3 offhand")
	default boolean makeT3Offhand() {
		return false;
	}

	@ConfigItem(keyName = "goHomeT3", name = "Go home for T3")
	default boolean goHomeT3() {
		return false;
	}

	@ConfigItem(keyName = "enterBossRoom", name = "Enter boss room")
	default boolean enterBossRoom() {
		return false;
	}

	/**
	 * The default of 8 matches the fish count the tests require during the first rotation.
	 */
	@ConfigItem(keyName = "abortFishAmount", name = "Abort fish amount")
	default int abortFishAmount() {
		return 8;
	}

	/**
	 * Used by HealPlayerTask in AFK. Eating stops once boosted hitpoints reach this value, so with
	 * the default it happens at 69 but not at 70.
	 */
	@ConfigItem(keyName = "eatToDuringNados", name = "Eat to during tornadoes")
	default int eatToDuringNados() {
		return 70;
	}

	/**
	 * Used by EatFoodTask while exploring, compared with >= the same way: with the default it eats
	 * at 44 but not at 45.
	 */
	@ConfigItem(keyName = "eatBelowNoNados", name = "Eat below without tornadoes")
	default int eatBelowNoNados() {
		return 45;
	}

	@ConfigItem(keyName = "safeBossFight", name = "Safe boss fight")
	default boolean safeBossFight() {
		return false;
	}

	@ConfigItem(keyName = "flickBossFight", name = "Flick boss fight")
	default boolean flickBossFight() {
		return false;
	}

	@ConfigItem(keyName = "flickMonsters", name = "Flick monsters")
	default boolean flickMonsters() {
		return false;
	}

	@ConfigItem(keyName = "flickRedemption", name = "Flick redemption")
	default boolean flickRedemption() {
		return false;
	}

	/**
	 * NONE maps to no prayer. The boss-fight tests expect the PIETY default on the first fight
	 * tick.
	 */
	@ConfigItem(keyName = "offensiveRangePrayer", name = "Offensive range prayer")
	default PrayerChoice offensiveRangePrayer() {
		return PrayerChoice.EAGLE_EYE;
	}

	@ConfigItem(keyName = "offensiveMagePrayer", name = "Offensive mage prayer")
	default PrayerChoice offensiveMagePrayer() {
		return PrayerChoice.MYSTIC_MIGHT;
	}

	@ConfigItem(keyName = "offensiveMeleePrayer", name = "Offensive melee prayer")
	default PrayerChoice offensiveMeleePrayer() {
		return PrayerChoice.PIETY;
	}

	/**
	 * Debug-only flags.
	 */
	@ConfigItem(keyName = "showDebugOverlay", name = "Show debug overlay")
	default boolean showDebugOverlay() {
		return false;
	}

	@ConfigItem(keyName = "showDebugInfobox", name = "Show debug infobox")
	default boolean showDebugInfobox() {
		return false;
	}

	@ConfigItem(keyName = "showDebugInfoboxAll", name = "Show all in debug infobox")
	default boolean showDebugInfoboxAll() {
		return false;
	}
}
