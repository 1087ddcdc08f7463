/*
 * Estimates latency to a host by timing five plain TCP connects to its port 80 and reporting the
 * mean through PingCallback. runPingTest works on the main dispatcher, so both callbacks arrive on
 * the main thread. measureLatencyOnce moves each blocking connect onto the IO dispatcher. A failed
 * connect surfaces as a cancellation, which reports onError and stops the run.
 */
package app.speedtest

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

class PingTestRunner(
    private val callback: PingCallback,
    private val pingHost: String
) {
    private val TAG = "PingTP"

    private val scope = CoroutineScope(Dispatchers.Main)

    private val pingCount = 5

    fun runPingTest() {
        scope.launch {
            Log.d(TAG, "Ping speedtest starting...")
            var totalLatency = 0L

            for (i in 1..pingCount) {
                // Once an earlier failure has cancelled this coroutine, this throws at the next
                // attempt and ends the loop without a result.
                ensureActive()
                try {
                    totalLatency += measureLatencyOnce()
                } catch (ex: CancellationException) {
                    callback.onError(ex.localizedMessage ?: "Thread was canceled")
                    this.cancel(ex)
                }
            }
            // A failed last attempt has cancelled this coroutine too, so no result follows its error.
            ensureActive()
            // The integer division comes before the float conversion: latencies of 40, 42, 45, 41
            // and 43 ms sum to 211, and 211 / 5 gives 42, reported as 42.0.
            val averageLatency = (totalLatency / pingCount).toFloat()
            Log.d(TAG, "Average latency %.0f ms".format(averageLatency))
            callback.onFinished(averageLatency)
        }
    }

    private suspend fun measureLatencyOnce(): Long {
        return withContext(Dispatchers.IO) {
            val socket = Socket()
            val socketAddress = InetSocketAddress(pingHost, 80)
            val startTime = System.currentTimeMillis()
            try {
                socket.connect(socketAddress, 2000)
            } catch (e: SocketTimeoutException) {
                // cancel does not throw here, so the block runs on, but withContext then throws a
                // CancellationException to the caller instead of returning the time.
                cancel("Socket timeout")
            } catch (e: IOException) {
                cancel("IO error")
            }
            val endTime = System.currentTimeMillis()
            try {
                socket.close()
            } catch (e: IOException) {
                cancel("IO error")
            }
            (endTime - startTime).also {
                Log.d(TAG, "Latency %d ms".format(it))
            }
        }
    }
}
