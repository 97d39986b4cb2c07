package app.tasks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * A 7 by 7 grid of 16-tile rooms, with the origin room's base at index (3,3).
 */
public class Explorer {
	private static final int SIZE = 7;
	private static final int CENTER = 3;
	private static final int ROOM_SIZE = 16;

	private final CountedRoom[][] roomGrid = new CountedRoom[SIZE][SIZE];
	private final WorldPoint base;

	public Explorer(WorldPoint player, Room origin) {
		this.base = origin.getBase();
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				// Room (x,y) sits (x-3)*16 tiles from base, so index (0,0) starts 48 tiles west
				// and 48 tiles south of it.
				roomGrid[x][y] = CountedRoom.createCounted(base.dx((x - CENTER) * ROOM_SIZE).dy((y - CENTER) * ROOM_SIZE), new Point(x, y));
			}
		}
		roomAt(player).setDiscovered(true);
	}

	public void reset() {
		for (CountedRoom[] row : roomGrid) {
			for (CountedRoom room : row) {
				room.reset();
			}
		}
	}

	public CountedRoom[][] getRoomGrid() {
		return roomGrid;
	}

	public CountedRoom roomAt(WorldPoint point) {
		// floorDiv sends tiles west or south of a room's base to the lower index: -1 gives -1 + 3
		// = 2, where plain division would give 0 + 3 = 3.
		int x = Math.floorDiv(point.getX() - base.getX(), ROOM_SIZE) + CENTER;
		int y = Math.floorDiv(point.getY() - base.getY(), ROOM_SIZE) + CENTER;
		if (!inGrid(x, y)) {
			// Off-grid points get a new unstored room with null indices, so marking it changes no
			// grid room.
			return CountedRoom.createCounted(point, null);
		}
		return roomGrid[x][y];
	}

	public CountedRoom getCurrentRoom() {
		Player local = Players.getLocal();
		return local == null ? null : roomAt(local.getWorldLocation());
	}

	public CountedRoom getStartRoom() {
		return roomGrid[CENTER][CENTER];
	}

	public List<Room> findRooms(Predicate<Room> filter) {
		List<Room> rooms = new ArrayList<>();
		for (CountedRoom[] row : roomGrid) {
			for (CountedRoom room : row) {
				if (filter.test(room)) {
					rooms.add(room);
				}
			}
		}
		return rooms;
	}

	public List<Room> getAdjacentRooms(Room room) {
		if (room == null || room.getIndices() == null) {
			return new ArrayList<>();
		}
		return findRooms(room::isAdjacentTo);
	}

	/**
	 * Breadth-first search over the grid. The result runs from the target's predecessor back to
	 * the start, start included, target excluded. It is empty when start equals target, when the
	 * target is unreachable, or when either room is off the grid.
	 */
	public List<Room> pathTo(WorldPoint point, Room target) {
		Room start = roomAt(point);
		// Off-grid indices would overrun the arrays below.
		if (target == null || !inGrid(start.getIndexX(), start.getIndexY()) || !inGrid(target.getIndexX(), target.getIndexY())) {
			return new ArrayList<>();
		}
		Room[][] previous = new Room[SIZE][SIZE];
		boolean[][] seen = new boolean[SIZE][SIZE];
		ArrayDeque<Room> queue = new ArrayDeque<>();
		queue.add(start);
		// Marking start as seen keeps it from being queued again as a neighbour.
		seen[start.getIndexX()][start.getIndexY()] = true;
		while (!queue.isEmpty()) {
			Room room = queue.poll();
			if (room.getIndexX() == target.getIndexX() && room.getIndexY() == target.getIndexY()) {
				List<Room> path = new ArrayList<>();
				for (Room step = previous[room.getIndexX()][room.getIndexY()]; step != null; step = previous[step.getIndexX()][step.getIndexY()]) {
					path.add(step);
				}
				return path;
			}
			// Adjacency alone decides the edges; discovery plays no part here.
			for (Room next : getAdjacentRooms(room)) {
				if (!seen[next.getIndexX()][next.getIndexY()]) {
					seen[next.getIndexX()][next.getIndexY()] = true;
					previous[next.getIndexX()][next.getIndexY()] = room;
					queue.add(next);
				}
			}
		}
		return new ArrayList<>();
	}

	/**
	 * Undiscovered rooms bordering the start room, in grid scan order: x first, then y.
	 */
	public List<Room> getQueue() {
		return findRooms(room -> !room.isDiscovered() && getStartRoom().isAdjacentTo(room));
	}

	public Room getFirstRoom() {
		List<Room> queue = getQueue();
		return queue.isEmpty() ? null : queue.get(0);
	}

	private static boolean inGrid(int x, int y) {
		return x >= 0 && y >= 0 && x < SIZE && y < SIZE;
	}
}
