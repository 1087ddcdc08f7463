@file:JvmName("SentinelFormatKt")

package app.telephony

/** Formats values, showing "-" for the Integer.MAX_VALUE placeholder. */
fun Int.intOrDash(): String = if (this == Int.MAX_VALUE) "-" else toString()

/**
 * Compares against Integer.MAX_VALUE widened to long, not Long.MAX_VALUE, which still prints
 * as digits.
 */
fun Long.longOrDash(): String = if (this == 2147483647L) "-" else toString()
