package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.unethicalite.client.Static;

public abstract class RoomTask extends Task {
    protected final GauntletHelper context;

    private int sleepRemaining, sleepDuration;
    private BooleanSupplier sleepCondition;

    private final Set<ExploreMode> allowedStates;

    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = (0x37 ^ 8) & ~(0x52 ^ 0x6d);
        intConstants[1] = " ".length();
    }


    public boolean isSkipped() {
        return intConstants[0] != 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public abstract boolean execute();

    private static boolean isZero(int n) { return n == 0; }

    public boolean isAllowedState() {
        return allowedStates.contains(context.getState());
    }

    public boolean run() {
        if (isNull(context) || isNull(context.getConfig())) return intConstants[0] != 0;

        if (isNotNull(sleepCondition) && isNonZero(sleepCondition.getAsBoolean() ? 1 : 0))
            sleepRemaining = sleepDuration;

        if (isPositive(sleepRemaining)) {
            sleepRemaining -= intConstants[1];
            return intConstants[0] != 0;
        }

        sleepDuration = intConstants[0];
        sleepCondition = null;

        if (isNonZero(context.getConfig().onlyHandlePrayers() ? 1 : 0) && isZero(isSkipped() ? 1 : 0)) {
            Static.getClient().setShowMouseCross(intConstants[1] != 0);
            return intConstants[0] != 0;
        }

        if (isNonZero(SquireGauntlet.isToggled() ? 1 : 0) && isZero(allowedStates.contains(ExploreMode.BOSS_FIGHT) ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        return isNonZero(isAllowedState() ? 1 : 0) ? execute() : intConstants[0] != 0;
    }

    public Set<ExploreMode> getAllowedStates() {
        return allowedStates;
    }

    public void sleep(int ticks) { sleepWhile(ticks, null); }

    public void sleepWhile(int duration, BooleanSupplier condition) {
        sleepRemaining = duration;
        sleepCondition = condition;
        sleepDuration = duration;
    }

    @Inject
    public RoomTask(GauntletHelper context, ExploreMode... allowedStates) {
        this.context = context;
        this.allowedStates = new HashSet<>(Arrays.asList(allowedStates));
    }

    static {
        initIntConstants();
    }
}
