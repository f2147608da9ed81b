// Stand-in for the host app runtime (not the real one): timers on the Android main looper and UTSAndroid.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

private val timers = ConcurrentHashMap<Int, Runnable>()
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val lastTimerId = AtomicInteger()

// Runs callback on the main looper after timeout ms; the id (never 0) cancels it through clearTimeout.
fun setTimeout(callback: () -> Unit, timeout: Number): Number {
    val id = lastTimerId.incrementAndGet()
    val runnable = Runnable {
        timers.remove(id)
        callback()
    }
    timers[id] = runnable
    mainHandler.postDelayed(runnable, maxOf(timeout.toLong(), 0L))
    return id
}

fun clearTimeout(timer: Number?) {
    mainHandler.removeCallbacks(timers.remove(timer?.toInt() ?: return) ?: return)
}

object UTSAndroid {
    // The activity the app runs in; the host entry sets it.
    var hostActivity: Activity? = null

    fun getAppContext(): Context? =
        hostActivity?.application
            ?: Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?

    fun getUniActivity(): Activity? = hostActivity

    fun `typeof`(value: Any?): String = when (value) {
        null -> "undefined"
        is Number -> "number"
        is String -> "string"
        is Boolean -> "boolean"
        is Function<*> -> "function"
        else -> "object"
    }
}
