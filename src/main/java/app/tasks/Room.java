package app.tasks;

import com.google.inject.Inject;

import lombok.Data;
import lombok.RequiredArgsConstructor;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

@RequiredArgsConstructor(onConstructor_ = @Inject)
@Data
public class Room {
    private final WorldPoint base;
    private final Point indices;
    private Anchor demiBoss = null;

    private static int[] intConstants;

    private boolean discovered;

    static {
        initIntConstants();
    }

    public static Room create(WorldPoint worldPoint, Point indices) {
        // Align the point to the 16-tile room grid
        worldPoint = worldPoint.dx(-(worldPoint.getX() % intConstants[0])).dy(-(worldPoint.getY() % intConstants[0]));
        return new Room(worldPoint, indices);
    }

    public int getIndexDistance() {
        return Math.abs(indices.getX() - intConstants[4]) + Math.abs(indices.getY() - intConstants[4]);
    }

    public boolean isSameRoom(WorldPoint playerLocation) {
        return playerLocation.dx(-(playerLocation.getX() % intConstants[0])).dy(-(playerLocation.getY() % intConstants[0])).equals(base);
    }

    public void reset() {
        discovered = intConstants[6] != 0 & intConstants[6] != 0;
        demiBoss = null;
    }

    public boolean isAdjacentTo(Room other) {
        int x1 = getIndices().getX();
        int y1 = getIndices().getY();
        int x2 = other.getIndices().getX();
        int y2 = other.getIndices().getY();

        return isEqualInt(x1, x2) && !isNotEqualInt(Math.abs(y1 - y2), intConstants[5])
                || isEqualInt(y1, y2) && isEqualInt(Math.abs(x1 - x2), intConstants[5]) & intConstants[5] != 0;
    }

    public boolean isNotCentered() {
        return !(isEqualInt(indices.getX(), intConstants[4]) && isEqualInt(indices.getY(), intConstants[4]) & intConstants[5] != 0) & intConstants[5] != 0;
    }

    public boolean isEdge() {
        int x = getIndices().getX();
        int y = getIndices().getY();
        return ((isZero(x % intConstants[3]) && !isGreaterThan(Math.abs(y - intConstants[4]), 1)) & intConstants[5] != 0) ||
                ((isZero(y % intConstants[3]) && isAtMost(Math.abs(x - intConstants[4]), 1)) & intConstants[5] != 0);
    }

    public WorldArea getBaseArea() {
        return new WorldArea(base, base.dx(intConstants[0]).dy(intConstants[0]));
    }

    public int getDistanceToPlayer() {
        return getFarCorner().distanceTo(Players.getLocal());
    }

    public WorldPoint getFarCorner() {
        return base.dx(intConstants[2]).dy(intConstants[2]);
    }

    public int getBaseX() {
        return base.getX();
    }

    public int getBaseY() {
        return base.getY();
    }

    public int getIndexX() {
        return isNotNull(indices) ? indices.getX() : intConstants[1];
    }

    public int getIndexY() {
        return isNotNull(indices) ? indices.getY() : intConstants[1];
    }

    @Override
    public boolean equals(final Object o) {
        if (isSameReference(o, this)) return intConstants[5] != 0;
        if (isZero((o instanceof Room) ? 1 : 0)) return intConstants[6] != 0;
        final Room other = (Room) o;
        if (isZero(other.canEqual(this) ? 1 : 0)) return intConstants[6] != 0;
        if (isNotEqualInt(this.isDiscovered() ? 1 : 0, other.isDiscovered() ? 1 : 0))
            return intConstants[6] != 0;
        final WorldPoint this$base = this.getBase();
        final WorldPoint other$base = other.getBase();
        if (isNull(this$base)) {
            if (isNotNull(other$base)) return intConstants[6] != 0;
        } else if (isZero(this$base.equals(other$base) ? 1 : 0)) return intConstants[6] != 0;
        final Point this$indices = this.getIndices();
        final Point other$indices = other.getIndices();
        if (isNull(this$indices)) {
            if (isNotNull(other$indices)) return intConstants[6] != 0;
        } else if (isZero(this$indices.equals(other$indices) ? 1 : 0)) return intConstants[6] != 0;
        final Anchor this$demiBoss = this.getDemiBoss();
        final Anchor other$demiBoss = other.getDemiBoss();
        if (isNull(this$demiBoss)) {
            if (isNotNull(other$demiBoss)) return intConstants[6] != 0;
        } else if (isZero((this$demiBoss.equals(other$demiBoss)) ? 1 : 0)) return intConstants[6] != 0;
        return intConstants[5] != 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof Room;
    }

    @Override
    public int hashCode() {
        int result = intConstants[5];
        final int $discovered = isNonZero(this.isDiscovered() ? 1 : 0) ? intConstants[8] : intConstants[9];
        result = result * intConstants[7] + $discovered;
        final WorldPoint $base = this.getBase();
        result = result * intConstants[7] + (isNull(($base)) ? intConstants[10] : $base.hashCode());
        final Point $indices = this.getIndices();
        result = result * intConstants[7] + (isNull(($indices)) ? intConstants[10] : $indices.hashCode());
        final Anchor $demiBoss = this.getDemiBoss();
        result = result * intConstants[7] + (isNull(($demiBoss)) ? intConstants[10] : $demiBoss.hashCode());
        return result;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isEqualInt(int n1, int n2) {
        return n1 == n2;
    }

    private static boolean isNotEqualInt(int n1, int n2) {
        return n1 != n2;
    }

    private static boolean isSameReference(Object obj1, Object obj2) {
        return obj1 == obj2;
    }

    @Override
    public String toString() {
        return "Room(base=" + this.getBase() + ", indices=" + this.getIndices() + ", discovered=" + this.isDiscovered() + ", demiBoss=" + this.getDemiBoss() + ")";
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isAtMost(int n, int b) {
        return n <= b;
    }

    private static boolean isGreaterThan(int n, int b) {
        return n > b;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static void initIntConstants() {
        intConstants = new int[11];
        intConstants[0] = 0x3f ^ 0x2f;
        intConstants[1] = -" ".length();
        intConstants[2] = 0xed ^ 0x88 ^ (0x4a ^ 0x27);
        intConstants[3] = 0x89 ^ 0x8f;
        intConstants[4] = "   ".length();
        intConstants[5] = " ".length();
        intConstants[6] = (0x52 ^ 0x3d ^ (0x17 ^ 0x59)) & (93 + 91 - 31 + 19 ^ 3 + 69 - 40 + 109 ^ -" ".length());
        intConstants[7] = 171 + 1 - 167 + 169 ^ 134 + 111 - 226 + 130;
        intConstants[8] = 0xb ^ 0x44;
        intConstants[9] = 0x12 ^ 0x71 ^ "  ".length();
        intConstants[10] = 0x74 ^ 0x5f;
    }
}
