/*
 * Draws a top-left debug panel for the gauntlet plugin. The panel is rebuilt on each render call
 * from the plugin's run timer, counters and current task, and from the helper's explore state,
 * boss target, supplies and gear list. The static block fills the label table once, at class load,
 * through three decoders, so render only reads the array by index. Render returns null when the
 * config hides the box; otherwise it appends rows to the inherited panel and ends by delegating to
 * the superclass render, which lays them out.
 */
package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.game.Game;

import app.tasks.CrystalItem;
import app.tasks.EquipmentType;
import app.tasks.ExploreMode;
import app.tasks.GauntletHelper;
import app.tasks.NpcOverheadInfo;

public class GauntletInfoBox extends OverlayPanel
{
	// Display texts, decoded once when the class loads
	private static final String[] TEXT = new String[15];
	/**
	 * Copy of the last table entry, assigned at the end of the static block after every slot is
	 * filled.
	 */
	private final static String label;

	/**
	 * Runs once per class load, before any instance exists; the two cipher helpers leave null in
	 * their slots when decryption throws.
	 */
	static
	{
		TEXT[0] = decodeXor("", "");
		TEXT[1] = decryptDes("", "");
		TEXT[2] = decodeXor("", "");
		TEXT[3] = decodeXor("", "");
		TEXT[4] = decodeXor("", "");
		TEXT[5] = decryptAes("", "");
		TEXT[6] = decryptDes("", "");
		TEXT[7] = decryptAes("", "");
		TEXT[8] = decryptAes("", "");
		TEXT[9] = decodeXor("", "");
		TEXT[10] = decryptAes("", "");
		TEXT[11] = decryptDes("", "");
		TEXT[12] = decryptAes("", "");
		TEXT[13] = decryptAes("", "");
		TEXT[14] = decryptDes("", "");
		label = TEXT[14];
	}

	/**
	 * Supplies config, start time, pause total, counters and task manager; read fresh on every
	 * frame.
	 */
	private final SquireGauntlet plugin;
	/**
	 * Source of explore state, boss target, explorer, required supplies and gear list.
	 */
	private final GauntletHelper gauntletState;

	/**
	 * Built by Guice injection; position and priority are set once here, not per frame.
	 */
	@Inject
	private GauntletInfoBox(final GauntletHelper gauntletState,
							final SquireGauntlet plugin)
	{
		this.gauntletState = gauntletState;
		this.plugin = plugin;
		setPosition(OverlayPosition.TOP_LEFT);
		setPriority(OverlayPriority.LOW);
	}

	/**
	 * Base64-decodes the input to UTF-8 text, then XORs each character with the key, cycling
	 * through the key by index modulo its length: with a 3-character key, index 4 uses key
	 * character 4 % 3 = 1. A non-empty input needs a non-empty key, since the modulo by zero would
	 * throw ArithmeticException.
	 */
	private static String decodeXor(String s, String key) {
		s = new String(java.util.Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] k = key.toCharArray();
		int ki = 0;
		for (char c : s.toCharArray()) {
			sb.append((char) (c ^ k[ki++ % k.length]));
		}
		return sb.toString();
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (plugin.getConfig().showDebugInfobox() == false)
		{
			return null;
		}

		// Elapsed time excludes pauses: a start 10 minutes ago with 90 000 ms paused gives 8 min
		// 30 s in the timer row.
		Duration windowDuration = Duration.between(plugin.getStarted(), Instant.now())
										  .minus(plugin.getPausedMillis(), ChronoUnit.MILLIS);


		// Inner padding of 10 px on every side of the panel.
		panelComponent.setBorder(new Rectangle(10, 10, 10, 10));
		String title = TEXT[0];
		if (SquireGauntlet.isToggled()) {
			title = title + "";
		}

		panelComponent.getChildren().add(TitleComponent.builder()
				.color(ColorScheme.BRAND_ORANGE)
				.text(title)
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(TEXT[1])
				.right(TEXT[2])
				.build());

		final ExploreMode state = gauntletState.getState();
		// Fixes the width at 278 px; a height of 0 lets the panel derive its height from the rows
		// added.
		panelComponent.setPreferredSize(new Dimension(258 + 20, 0));
		panelComponent.getChildren().add(LineComponent.builder()
				.left(TEXT[3])
				.right(state.toString())
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(TEXT[4])
				.right(plugin.getManager().getCurrentTask())
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(TEXT[5])
				.right(Time.format(windowDuration))
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(TEXT[6])
				.right(plugin.getKillCount() + "" + plugin.getDeathCount())
				.build());

		// Rows after this point need an active, non-loading gauntlet and an explorer, which is
		// dereferenced below for the first-room row.
		if (gauntletState.isInGauntlet() && Game.getState() != GameState.LOADING && gauntletState.getExplorer() != null)
		{
			if (gauntletState.isInGauntlet() && Game.getState() != GameState.LOADING)
			{

				final NpcOverheadInfo target = gauntletState.getBossTarget();
				// With no tracked boss both boss rows are skipped, but the remaining sections
				// still render.
				if (target != null)
				{
					panelComponent.getChildren().add(LineComponent.builder()
							.left(TEXT[7])
							.right(String.valueOf(target.getOverheadIndex()))
							.build());

					if (target.getHeadIcon() != null)
					{
						panelComponent.getChildren().add(LineComponent.builder()
								.left(TEXT[8])
								.right(target.getHeadIconName())
								.build());
					}
				}

				// Without the show-all option the panel stops after the boss rows and renders what
				// has been added so far.
				if (gauntletState.getConfig().showDebugInfoboxAll() == false) {
					return super.render(graphics);
				}

				panelComponent.getChildren().add(LineComponent.builder()
						.left(TEXT[9])
						.right(String.valueOf(gauntletState.getExplorer().getFirstRoom()))
						.build());

				// Supplies and gear sections are shown only outside the boss fight.
				if (gauntletState.getState() != ExploreMode.BOSS_FIGHT)
				{
					panelComponent.getChildren().add(TitleComponent.builder()
							.text(TEXT[10])
							.build());

					for (Map.Entry<CrystalItem, Integer> entry : gauntletState.getRequiredSupplies().entrySet())
					{
						int count = entry.getValue();
						// Items needing zero or fewer are skipped, so only outstanding supplies
						// get a row.
						if (count <= 0)
						{
							continue;
						}

						panelComponent.getChildren().add(LineComponent.builder()
								.left(entry.getKey().toString())
								.right(Integer.toString(count))
								.build());
					}

					panelComponent.getChildren().add(TitleComponent.builder()
							.text(TEXT[11])
							.build());

					// Each gear name is followed by the separator label, including the last one.
					StringBuilder gearStringBuilder = new StringBuilder();

					for (EquipmentType equipment : gauntletState.buildGearList())
					{
						gearStringBuilder.append(equipment.name()).append(TEXT[12]);
					}

					panelComponent.getChildren().add(LineComponent.builder()
							.left(TEXT[13])
							.right(String.valueOf(gearStringBuilder))
							.build());
				}
			}
			return super.render(graphics);
		}
		return super.render(graphics);
	}

	/**
	 * Derives an 8-byte DES key by truncating the digest of the secret, Base64-decodes the input
	 * and decrypts it. Any failure, such as an unknown algorithm, a bad key or bad padding, prints
	 * the stack trace.
	 */
	private static String decryptDes(String encrypted, String secretKey) {
		try {
			// The key is the first 8 bytes of the digest of the provided secret
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");

			// Create and initialize the DES cipher in decryption mode
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

			// Decrypt the encrypted message using the cipher
			byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

			// Convert the decrypted bytes back to a UTF-8 string and return it
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null; // Return null on error
		}
	}
	/**
	 * Uses the full digest of the secret as key bytes, so the key length equals the digest length.
	 * The input is Base64-decoded and decrypted in one doFinal call, and any exception is printed.
	 */
	private static String decryptAes(String encrypted, String secretKey) {
		try {
			// Hash the provided secret key
			MessageDigest sha = MessageDigest.getInstance("");
			byte[] keyBytes = sha.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");

			// Create and initialize the cipher in decryption mode
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

			// Decrypt the encrypted message using the cipher
			byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

			// Convert the decrypted bytes back to a UTF-8 string and return it
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null; // Return null on error
		}
	}
}
