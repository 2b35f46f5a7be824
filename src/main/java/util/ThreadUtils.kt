package util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    /**
     * Posts [block] to the main thread.
     */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
