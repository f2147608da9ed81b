// Stand-in for the host app runtime: events and animation options.
package io.dcloud.uniapp.runtime

import android.os.SystemClock
import io.dcloud.uts.UTSArray

/** An event of [type] ("click", "touchstart", "fullscreenchange", ...); element.dispatchEvent sets target. */
open class UniEvent(val type: String) {
    var target: UniElement? = null
    /** Milliseconds of the main clock (SystemClock.uptimeMillis) when the event was made. */
    var timeStamp: Number = SystemClock.uptimeMillis().toDouble()
    internal var propagationStopped = false
    fun stopPropagation() { propagationStopped = true }
    /** The host takes no default actions. */
    fun preventDefault() {}
}

/** x/y are relative to the viewport; the page does not scroll and fills the screen, so pageX/pageY and screenX/screenY are the same. */
open class UniPointerEvent(type: String, val x: Number = 0, val y: Number = 0) : UniEvent(type) {
    val pageX: Number get() = x
    val pageY: Number get() = y
    val screenX: Number get() = x
    val screenY: Number get() = y
}

class UniTouch(val pageX: Number, val pageY: Number)

open class UniTouchEvent(type: String, val touches: UTSArray<UniTouch>) : UniEvent(type)

class UniNativeViewInitEventDetail(val element: UniNativeViewElement)
class UniNativeViewInitEvent(val detail: UniNativeViewInitEventDetail) : UniEvent("init")

class UniInputEventDetail(val value: String)
class UniInputEvent(val detail: UniInputEventDetail) : UniEvent("input")

class UniInputKeyboardHeightChangeEventDetail(val height: Number)
class UniInputKeyboardHeightChangeEvent(val detail: UniInputKeyboardHeightChangeEventDetail) : UniEvent("keyboardheightchange")

class UniTextareaBlurEventDetail(val value: String)
class UniTextareaBlurEvent(val detail: UniTextareaBlurEventDetail) : UniEvent("blur")

class UniAnimationKeyframe(val left: String? = null, val transform: String? = null)
class UniAnimationOption(val duration: Number? = null, val easing: String? = null)
