package app.speedtest

import android.net.TrafficStats
import android.os.Process
import android.util.Log
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class DownloadTestRunner(private val callback: PingCallback, private val downloadURL: String) {
    private val tag = "DownloadTP"
    private val bufferSize = 1024
    private val timeoutMillis = 10000L
    private val readIterations = 500
    /**
     * onFinished and onError run on the main thread, but onProgress is called from the first job's
     * IO thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var startRxBytes = TrafficStats.getUidRxBytes(Process.myUid())
    private var startTime = System.currentTimeMillis()

    // read the input stream out and discard it
    // run it within a coroutine so it can be cancelled
    // call the progress callback after every block of reads

    // suspend keyword allows the function to run in a coroutine
    suspend fun bgJob(reportProgress: (() -> Unit)? = null) {
        /**
         *  Need to run on Dispatchers.IO thread
         */
            withContext(Dispatchers.IO) {
            // Android throws a NetworkOnMainThreadException for network request when
            // it is on the main thread.
            val url = URL(downloadURL)
            val urlConnection = url.openConnection() as HttpURLConnection

            try {

                val inputStream = BufferedInputStream(urlConnection.inputStream)
                // discard the result
                while (true) {
                    // The range is inclusive, so there are 501 reads of up to 1024 bytes between
                    // progress reports.
                    for (i in 0..readIterations) {
                        // check for cancellation before every read
                        ensureActive()
                        val result = inputStream.read(ByteArray(bufferSize))
                        if (result == -1) {
                            return@withContext
                        }
                    }
                    // report progress
                    reportProgress?.invoke()
                }
            } catch (e: SocketException) {
                // Cancelling this scope makes awaitAll throw a CancellationException, which
                // runDownloadTest reports through onError.
                this@withContext.cancel(e.localizedMessage ?: "Socket error")
            } catch (e: IOException) {
                this@withContext.cancel("IO error")
            }
            finally {
                // This runs on every exit, including cancellation and end of stream.
                urlConnection.disconnect()
            }
        }
    }

    private fun progress () {
        val rxBytes = TrafficStats.getUidRxBytes(Process.myUid()) - startRxBytes
        val rxTime = System.currentTimeMillis() - startTime

        // TrafficStats counts everything this app's UID receives. For example, 12,500,000 bytes in
        // 10,000 ms gives 8 × 12,500,000 / 10 / 1,000,000 = 10 Mbit/s.
        val mbps = 8 * rxBytes / (rxTime / 1000.0f) / 1000000.0f
        Log.d(tag, "Bytes: %d, Time: %d, Mbit/s: %.2f".format(rxBytes, rxTime, mbps))
        callback.onProgress(mbps)
    }

    /**
     * Start a coroutine to run a bunch of processes
     * to test the download power
     *
     * Will automatically time out after timeoutMillis
     */
    fun runDownloadTest () {
        scope.launch {
            // Reset here so that a repeated run measures from its own start.
            startRxBytes = TrafficStats.getUidRxBytes(Process.myUid())
            startTime = System.currentTimeMillis()
            Log.d(tag, "Download speedtest starting...")
            // use async {} to fire off all of the jobs and then await them
            try {
                // Reaching the timeout is the expected end, and the four jobs read in parallel
                // until then.
                withTimeout(timeoutMillis) {
                    awaitAll(
                        async { bgJob(::progress) },
                        async { bgJob() },
                        async { bgJob() },
                        async { bgJob() }
                    ) // this will fail early if one is canceled
                }
                Log.d(tag, "Finished without timeout (Bad)")
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException extends CancellationException, so this catch must
                // come before the general one.
                Log.d(tag, "Timeout (Good)")
            }
            catch (e: CancellationException) {
                callback.onError(e.localizedMessage ?: "Thread was canceled")
                cancel(e)
            }

            // After an error, cancel(e) left this coroutine inactive, so this throws and onFinished
            // is skipped.
            ensureActive()
            // calculate Mbit/s and report it
            val rxBytes = TrafficStats.getUidRxBytes(Process.myUid()) - startRxBytes
            val rxTime = System.currentTimeMillis() - startTime
            val mbps = 8 * rxBytes / (rxTime / 1000.0f) / 1000000.0f
            Log.d(tag, "Total Bytes: %d, Time: %d, Mbit/s: %.2f".format(rxBytes, rxTime, mbps))
            callback.onFinished(mbps)
        }
    }
}
