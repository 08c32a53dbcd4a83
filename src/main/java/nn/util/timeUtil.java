package nn.util;

public class timeUtil {
    /**
     * Whole minutes of a count of seconds: 119 gives 1.
     */
    public static int toMin(int seconds) { return seconds / 60; }
}
