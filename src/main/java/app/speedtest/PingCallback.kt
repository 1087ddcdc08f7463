package app.speedtest

/** What a speed-test runner reports: progress and the final value, or an error. */
interface PingCallback {
    fun onFinished(value: Float)

    fun onProgress(value: Float)

    fun onError(errorMessage: String)
}
