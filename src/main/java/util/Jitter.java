package util;

import java.util.Random;

/**
 * Random values for the cards' figures.
 */
public final class Jitter {
    private static final Random RANDOM = new Random();

    private Jitter() {
    }

    // A random int from the smaller bound to the larger, both included; callers give the larger first.
    public static int randomInt(int a, int b) {
        int low = Math.min(a, b);
        int high = Math.max(a, b);
        return low + RANDOM.nextInt(high - low + 1);
    }
}
