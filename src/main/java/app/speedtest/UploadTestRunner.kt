/*
 * Measures upload speed by running four coroutines that each PUT random bytes over chunked HTTP
 * until a fixed timeout stops them. Throughput comes from the app UID's transmitted-byte counter
 * in TrafficStats, not from bytes written. runUploadTest resets that baseline, and only the first
 * job reports interim progress after each batch. Reaching the timeout is the expected end and
 * leads to onFinished; any other cancellation goes to onError.
 */
package app.speedtest

import android.net.TrafficStats
import android.os.Process
import android.util.Log
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL
import kotlin.random.Random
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

class UploadTestRunner (
    private val callback: PingCallback,
    private val uploadURL: String,
) {
    private val tag = "UploadTP"
    private val chunkSize = 1024
    private val timeoutMs = 10_000L
    private val batchSize = 500
    /**
     * Launches on Main, so callback methods are called on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * These construction-time baselines are overwritten when each run starts.
     */
    private var startTxBytes: Long = TrafficStats.getUidTxBytes(Process.myUid())
    private var startTimeMs: Long = System.currentTimeMillis()

    private fun progress() {
        val txBytesDelta = TrafficStats.getUidTxBytes(Process.myUid()) - startTxBytes
        val timeDelta = System.currentTimeMillis() - startTimeMs
        // For example, 12,500,000 bytes over 10,000 ms gives 100,000,000 bits / 10 s / 1,000,000 =
        // 10 Mbit/s.
        val mbpsMeasurement = (txBytesDelta * 8 / ( timeDelta / 1000f)) / 1_000_000f
        Log.d(tag, "Bytes: %d, Time: %d, Mbit/s: %.2f".format(txBytesDelta, timeDelta, mbpsMeasurement))
        callback.onProgress(mbpsMeasurement)
    }

    /*
    Streams random chunks to the upload URL until the coroutine is cancelled, checking for
    cancellation before every chunk; extraCallback runs on Main after each batch.
     */
    private suspend fun bgJob(extraCallback: (() -> Unit)? = null) = withContext(Dispatchers.IO) {
        val url = URL(uploadURL)
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.let {
            it.doOutput = true
            it.setChunkedStreamingMode(chunkSize)
            it.requestMethod = "PUT"
        }
        try {
            val outStream = BufferedOutputStream(urlConnection.outputStream)
            while (true) {
                // Each batch writes 501 chunks of 1024 bytes (513,024 bytes) before the callback;
                // ensureActive lets the timeout stop the loop between chunks.
                repeat(batchSize + 1) {
                    ensureActive()
                    outStream.write(Random.nextBytes(chunkSize))
                }
                withContext(Dispatchers.Main) { extraCallback?.invoke() }
            }
        } catch (e: SocketException) {
            // Cancels this job with the error message instead of rethrowing the exception.
            cancel(e.localizedMessage ?: "Socket error")
        } catch (e: IOException) {
            cancel("IO error")
        } finally {
            // Runs on timeout cancellation as well, so every connection is closed.
            urlConnection.disconnect()
        }
    }

    fun runUploadTest() {
        scope.launch {
            startTxBytes = TrafficStats.getUidTxBytes(Process.myUid())
            startTimeMs = System.currentTimeMillis()
            Log.d(tag, "Upload speedtest starting...")
            try {
                // The jobs loop forever, so the timeout is the normal way this block ends.
                withTimeout(timeoutMs) {
                    awaitAll(
                        async { bgJob(extraCallback=::progress) },
                        async { bgJob() },
                        async { bgJob() },
                        async { bgJob() },
                    )
                }
                Log.d(tag, "Finished without timeout (Bad)")
            } catch (e: TimeoutCancellationException) {
                Log.d(tag, "Timeout (Good)")
            } catch (e: CancellationException) {
                callback.onError(e.localizedMessage ?: "Thread was canceled")
                // Cancelling the launch scope makes ensureActive below throw, so onFinished is
                // skipped after an error.
                cancel(e)
            }
            ensureActive()
            val txBytesDelta = TrafficStats.getUidTxBytes(Process.myUid()) - startTxBytes
            val timeDelta = System.currentTimeMillis() - startTimeMs
            val mbpsMeasurement = (txBytesDelta * 8 / ( timeDelta / 1000f)) / 1_000_000f
            Log.d(tag, "Total Bytes: %d, Time: %d, Mbit/s: %.2f".format(txBytesDelta, timeDelta, mbpsMeasurement))
            callback.onFinished(mbpsMeasurement)
        }
    }

}
