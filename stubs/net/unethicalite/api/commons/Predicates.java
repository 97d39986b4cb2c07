// Stand-in for the game client's API: only the members this plug-in calls.
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.function.Predicate;
import net.unethicalite.api.Identifiable;

public class Predicates {
	public static <T extends Identifiable> Predicate<T> ids(int... ids) {
		return t -> Arrays.stream(ids).anyMatch(id -> id == t.getId());
	}
}
