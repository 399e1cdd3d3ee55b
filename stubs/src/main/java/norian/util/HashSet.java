// Stand-in for the utility library's set helpers.
package norian.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class HashSet {
	public static <T extends Comparable<? super T>> List<T> getAndSortKeys(Set<T> set) {
		List<T> al = new ArrayList<>(set);
		Collections.sort(al);
		return al;
	}
}
