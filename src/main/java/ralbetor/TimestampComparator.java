/*
 * Orders ImageRequest objects by ascending stamp, so the matcher's priority queue yields the
 * oldest first. Passing any other type throws ClassCastException at the cast.
 */
package ralbetor;

import java.util.Comparator;

final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return compareByTimestamp((ImageRequest) first, (ImageRequest) second);
    }

    private static int compareByTimestamp(ImageRequest first, ImageRequest second) {
        return Long.valueOf(first.timestamp).compareTo(Long.valueOf(second.timestamp));
    }
}
