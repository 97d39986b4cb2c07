package app.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDescriptor(name = "Picking up pet", priority = 250, blocking = true)
public class PetPickupTask extends Task {
	private final GauntletHelper context;

	@Inject
	public PetPickupTask(GauntletHelper context) {
		this.context = context;
	}

	private static String[] strings;

	private static int[] constants;

	private static void initConstants() {
		constants = new int[4];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 8;
	}

	static {
		initConstants();
		initStrings();
	}

	@Override
	public boolean run() {
		if (isNonZero(context.isInGauntlet() ? 1 : 0)) {
			return false;
		}
		NPC npc = NPCs.getNearest(i -> isNonZero(Players.getLocal().equals(i.getInteracting()) ? 1 : 0) && isNonZero(i.hasAction(a -> strings[constants[1]].equals(a)) ? 1 : 0));
		if (isNull(npc)) {
			return false;
		}
		npc.interact(strings[constants[0]]);
		return true;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean intLess(int a, int b) {
		return a < b;
	}

	private static void initStrings() {
		strings = new String[2];
		strings[0] = decodeXorString("", "");
		strings[1] = decryptDesString("", "");
	}

	private static String decodeXorString(String encodedString, String secretKey) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		int keyIndex = constants[0];
		char[] secretKeyChars = secretKey.toCharArray();
		char[] charArr$ = encodedString.toCharArray();
		int len$ = charArr$.length;
		int i$ = constants[0];
		while (intLess(i$, len$)) {
			char aChar = charArr$[i$];
			char decodedChar = (char) (aChar ^ secretKeyChars[keyIndex % secretKeyChars.length]);
			output.append(decodedChar);
			keyIndex++;
			i$ += 1;
		}
		return String.valueOf(output);
	}

	private static String decryptDesString(String encryptedString, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)), constants[3]), "DES");
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
			cipher.init(constants[2], secretKeySpec);
			byte[] decodedBytes = java.util.Base64.getDecoder().decode(encryptedString.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			return new String(decryptedBytes, java.nio.charset.StandardCharsets.UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
