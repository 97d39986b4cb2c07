package app.tasks;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public class CountedRoom extends Room {

    private int count;

    public CountedRoom(WorldPoint base, Point indices) {
        super(base, indices);
    }

    private static int[] intConstants7;

    public int getCount () {
        return count;
    }

    public void addCount (final int n) {
        this.count += n;
    }

    public void setCount (final int n) {
        this.count = n;
    }

    public void decrementCount () { this.count -= intConstants7[1]; }

    public static CountedRoom createCounted(WorldPoint worldPoint, Point indices) {
        worldPoint = worldPoint.dx(-(worldPoint.getX() % intConstants7[0])).dy(-(worldPoint.getY() % intConstants7[0]));
        return new CountedRoom(worldPoint, indices);
    }

    private static void initCounterConstants() {
        intConstants7 = new int[2];
        intConstants7[0] = 0x95 ^ 0xa7 ^ (5 ^ 0x27);
        intConstants7[1] = " ".length();
    }

    static {
        initCounterConstants();
    }
}
