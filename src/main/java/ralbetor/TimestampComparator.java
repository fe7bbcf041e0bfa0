package ralbetor;

import java.util.Comparator;

/**
 * Orders requests oldest first, which keeps the queue's order the same as the buffer's order.
 */
final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return compareByTimestamp((ImageRequest) obj, (ImageRequest) obj2);
    }

    private static int compareByTimestamp(ImageRequest imageRequest, ImageRequest imageRequest2) {
        return Long.valueOf(imageRequest.timestamp).compareTo(Long.valueOf(imageRequest2.timestamp));
    }
}
