// Stand-in for the host app runtime: events and animation options.
package io.dcloud.uniapp.runtime

import android.os.SystemClock
import io.dcloud.uts.UTSArray

/** An event of [type] ("click", "touchstart", "fullscreenchange", ...); element.dispatchEvent sets target. */
open class UniEvent(val type: String) {
    var target: UniElement? = null
    var currentTarget: UniElement? = null
    /** Milliseconds of the main clock (SystemClock.uptimeMillis) when the event was made. */
    var timeStamp: Number = SystemClock.uptimeMillis().toDouble()
    var defaultPrevented = false
    internal var propagationStopped = false
    fun stopPropagation() { propagationStopped = true }
    fun preventDefault() { defaultPrevented = true }
}

/** x/y are relative to the viewport, pageX/pageY to the page, screenX/screenY to the screen. */
open class UniPointerEvent(
    type: String,
    val x: Number = 0,
    val y: Number = 0,
    val pageX: Number = x,
    val pageY: Number = y,
    val screenX: Number = x,
    val screenY: Number = y,
) : UniEvent(type)

class UniTouch(
    val pageX: Number,
    val pageY: Number,
    val identifier: Number = 0,
    val clientX: Number = pageX,
    val clientY: Number = pageY,
    val screenX: Number = pageX,
    val screenY: Number = pageY,
)

open class UniTouchEvent(type: String, val touches: UTSArray<UniTouch>, val changedTouches: UTSArray<UniTouch> = touches) : UniEvent(type)

class UniNativeViewInitEventDetail(val element: UniNativeViewElement)
class UniNativeViewInitEvent(val detail: UniNativeViewInitEventDetail) : UniEvent("init")

class UniInputEventDetail(val value: String, val cursor: Number = value.length)
class UniInputEvent(val detail: UniInputEventDetail) : UniEvent("input")

class UniInputKeyboardHeightChangeEventDetail(val height: Number, val duration: Number = 0)
class UniInputKeyboardHeightChangeEvent(val detail: UniInputKeyboardHeightChangeEventDetail) : UniEvent("keyboardheightchange")

class UniTextareaBlurEventDetail(val value: String, val cursor: Number = value.length)
class UniTextareaBlurEvent(val detail: UniTextareaBlurEventDetail) : UniEvent("blur")

class UniAnimationKeyframe(val left: String? = null, val transform: String? = null)
class UniAnimationOption(val duration: Number? = null, val easing: String? = null)
