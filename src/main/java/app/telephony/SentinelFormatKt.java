package app.telephony;

/** Formats values, showing "-" for the Integer.MAX_VALUE placeholder. */
public final class SentinelFormatKt {
    public static final String intOrDash(int i) {
        return i == Integer.MAX_VALUE ? "-" : String.valueOf(i);
    }

    /**
     * Compares against Integer.MAX_VALUE widened to long, not Long.MAX_VALUE, which still prints
     * as digits.
     */
    public static final String longOrDash(long j) {
        return j == 2147483647L ? "-" : String.valueOf(j);
    }
}
