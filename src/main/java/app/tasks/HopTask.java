package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDescriptor(name = "Hopping", blocking = true, priority = 100, register = true)
public class HopTask extends Task {
    private final GauntletHelper context;
    private final SquireGauntlet gauntlet;
    private final GauntletConfig config;
    private boolean hopRequested;
    private int lastHopWorld = -1;

    @Inject
    public HopTask(GauntletConfig config, SquireGauntlet gauntlet, GauntletHelper context) {
        this.config = config;
        this.gauntlet = gauntlet;
        this.context = context;
    }

    @Override
    public boolean run() {
        if (isNonZero(context.isInGauntlet() ? 1 : 0) || isNonZero(SquireGauntlet.isToggled() ? 1 : 0)) {
            return false;
        }
        if (intNotEqual(Vars.getBit(9179), 1)) {
            return false;
        }
        if (!(isPositive(config.hopAfterKills()) && !intLess(gauntlet.getRoundCount(), config.hopAfterKills())
                || isNonZero(config.hopUntilEmpty() ? 1 : 0) && intGreater(Players.getAll().size(), 1))) {
            return false;
        }
        if (isNonZero(config.delayHopIfEmpty() ? 1 : 0) && intLessOrEqual(Players.getAll().size(), 1)) {
            return false;
        }
        if (isZero(Worlds.isHopperOpen() ? 1 : 0)) {
            Worlds.openHopper();
            return true;
        }
        World world = Worlds.getCurrentWorld();
        if (isNull(world)) {
            return true;
        }
        // the last hop has landed on a new world
        if (intNotEqual(lastHopWorld, -1) && intNotEqual(lastHopWorld, world.getId())) {
            lastHopWorld = -1;
            gauntlet.setRoundCount(0);
            return false;
        }
        final int totalLevel = Static.getClient().getTotalLevel();
        Worlds.hopTo(Worlds.getRandom(w ->
                intNotEqual(w.getId(), world.getId()) &&
                        isNonZero(w.isMembers() ? 1 : 0) &&
                        intEquals(w.getLocation(), world.getLocation()) &&
                        isZero(w.isAllPkWorld() ? 1 : 0) &&
                        isZero(w.isPvpArena() ? 1 : 0) &&
                        isZero(w.isLeague() ? 1 : 0) &&
                        isZero(w.isTournament() ? 1 : 0) &&
                        isZero(w.isQuestSpeedRun() ? 1 : 0) &&
                        (!isNonZero(w.isSkillTotal() ? 1 : 0) || intLess(
                                Integer.parseInt(w.getActivity().substring(0, w.getActivity().indexOf(strings[1]))),
                                totalLevel
                        ))));
        lastHopWorld = world.getId();
        return true;
    }

    private static String[] strings;

    private static void initStrings() {
        strings = new String[2];
        strings[0] = decodeXorString("", "");
        strings[1] = decryptDesString("", "");
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[6];
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 9179;
        constants[3] = 1;
        constants[4] = 2;
        constants[5] = 8;
    }

    static {
        initConstants();
        initStrings();
    }

    @Subscribe
    public void onChatMessage(ChatMessage message) {
        if (differentReference(message.getType(), ChatMessageType.GAMEMESSAGE) &&
                differentReference(message.getType(), ChatMessageType.SPAM) &&
                differentReference(message.getType(), ChatMessageType.CONSOLE) &&
                differentReference(message.getType(), ChatMessageType.ENGINE)) {
            return;
        }
        if (isNonZero(message.getMessage().contains(strings[constants[1]]) ? 1 : 0)) {
            lastHopWorld = -1;
        }
    }


    private static String decryptDesString(String encryptedString, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKeySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean intLess(int a, int b) {
        return a < b;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean intGreater(int a, int b) {
        return a > b;
    }

    private static boolean intEquals(int a, int b) {
        return a == b;
    }

    private static boolean intNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean differentReference(Object o1, Object o2) {
        return o1 != o2;
    }

    private static boolean intLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static String decodeXorString(String encodedString, String secretKey) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        int keyIndex = constants[1];
        char[] secretKeyChars = secretKey.toCharArray();
        char[] charArr$ = encodedString.toCharArray();
        int len$ = charArr$.length;

        int i$ = constants[1];
        while (intLess(i$, len$)) {
            char aChar = charArr$[i$];
            char decodedChar = (char) (aChar ^ secretKeyChars[keyIndex % secretKeyChars.length]);
            output.append(decodedChar);
            keyIndex++;
            i$ += 1;
        }
        return String.valueOf(output);
    }
}
