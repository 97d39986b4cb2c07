/*
 * Counts game ticks while registered on the event bus: each tick adds one to a running count,
 * counts down per-NPC timers and drops those that reach zero, and counts down five countdowns
 * whose positive value means a state is active. Callers arm countdowns through setters and must
 * call start before any ticks are counted.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class TickTimers {

    /**
     * Index 0 is the per-tick step, 1 the zero reset and untracked default, 2 to 4 armed countdown
     * lengths, and 5 a tracked NPC's lifetime.
     */
    private static final int[] TIMER_VALUES;

    static {
        TIMER_VALUES = new int[6];
        TIMER_VALUES[0] = 1;
        TIMER_VALUES[1] = 0;
        TIMER_VALUES[2] = 2;
        TIMER_VALUES[3] = 4;
        TIMER_VALUES[4] = 3;
        TIMER_VALUES[5] = 21;
    }

    private Map<NPC, Integer> npcTimers = new HashMap<>();
    private final EventBus eventBus;

    private int tickCount;
    private int cooldownTicks;
    private int delayTicks;
    private int pauseTicks;
    private int resetTicks;
    private int rangeTicks;

    public int getTickCount() {
        return tickCount;
    }

    public boolean isPauseActive() {
        return pauseTicks > 0;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public boolean isResetActive() {
        return resetTicks > 0;
    }

    public boolean isDelayActive() {
        return delayTicks > 0;
    }

    /**
     * Delay takes the caller's count, while pause, cooldown and reset get 2 each, so those stay
     * active for the next two ticks.
     */
    public void setDelay(int ticks) {
        this.delayTicks = ticks;
        this.pauseTicks = TIMER_VALUES[2];
        this.cooldownTicks = TIMER_VALUES[2];
        this.resetTicks = TIMER_VALUES[2];
    }

    /**
     * Untracked NPCs report 0, and one tick after trackNpc this returns 20.
     */
    public int getNpcTimer(NPC npc) {
        return npcTimers.getOrDefault(npc, TIMER_VALUES[1]);
    }

    @Inject
    public TickTimers(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Calling this again for the same NPC restarts its count at 21.
     */
    public void trackNpc(NPC npc) {
        npcTimers.put(npc, TIMER_VALUES[5]);
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        tickCount += TIMER_VALUES[0];

        // Removing through the iterator avoids a ConcurrentModificationException, and put on an
        // existing key does not disturb the iteration.
        Iterator<NPC> it = npcTimers.keySet().iterator();
        while (it.hasNext()) {
            NPC npc = it.next();
            int ticksLeft = npcTimers.get(npc) - TIMER_VALUES[0];
            if (isZero(ticksLeft)) {
                it.remove();
            } else {
                npcTimers.put(npc, ticksLeft);
            }
        }

        // Each countdown drops only while positive, so ticking halts it at zero.
        if (isRangeActive()) {
            rangeTicks -= TIMER_VALUES[0];
        }

        if (isPauseActive()) {
            pauseTicks -= TIMER_VALUES[0];
        }

        if (isDelayActive()) {
            delayTicks -= TIMER_VALUES[0];
        }

        if (isCooldownActive()) {
            cooldownTicks -= TIMER_VALUES[0];
        }

        if (isResetActive()) {
            resetTicks -= TIMER_VALUES[0];
        }
    }

    public boolean isCooldownActive() {
        return cooldownTicks > 0;
    }

    public void startCooldown() {
        resetPauseTimers();
        cooldownTicks = TIMER_VALUES[4];
    }

    public void setRangeTicks(int ticks) {
        this.rangeTicks = ticks;
    }

    public void startRecovery() {
        delayTicks = TIMER_VALUES[3];
        pauseTicks = TIMER_VALUES[4];
    }

    public boolean isRangeActive() {
        return rangeTicks > 0;
    }

    /**
     * Without ticks, countdowns and NPC timers freeze where they are; only tickCount is zeroed.
     */
    public void stop() {
        eventBus.unregister(this);
        setTickCount(TIMER_VALUES[1]);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    public void resetPauseTimers() {
        pauseTicks = TIMER_VALUES[4];
        resetTicks = TIMER_VALUES[4];
    }

    public void start() {
        eventBus.register(this);
        setTickCount(TIMER_VALUES[1]);
    }
}
