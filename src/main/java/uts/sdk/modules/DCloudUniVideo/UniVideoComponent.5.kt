package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.extapi.`$off`
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniAnimationKeyframe
import io.dcloud.uniapp.runtime.UniAnimationOption
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTextElement
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts._uA
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toString
import kotlin.Unit
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction1

open class UniVideoComponent : VueComponent {
    private fun handleTouchStart(touchStartOrigin: TouchStartOrigin, state: GestureState, fullscreenState: FullscreenState, event: UniTouchEvent): Unit {
        // Assumes at least one active touch. Gesture state is reset here, and hasSought is cleared
        // so a plain tap is not swallowed.
        val toucher = event.touches[0]!!
        touchStartOrigin.x = toucher.pageX
        touchStartOrigin.y = toucher.pageY
        state.gestureType = "none"
        state.volumeOld = 0
        state.hasSought = false
        if (fullscreenState.fullscreen) {
            event.stopPropagation()
        }
    }
    private fun stopTouchEvent(fullscreenState: FullscreenState, event: UniTouchEvent) {
        // Outside fullscreen the default action is cancelled. In fullscreen the event is instead
        // kept from reaching parent handlers.
        if (!fullscreenState.fullscreen) {
            event.preventDefault()
        } else {
            event.stopPropagation()
        }
    }
    private fun changeVolume(state: GestureState, containerRect: ContainerRect, volumeState: VolumeState, useVolumeReturn: UseVolumeReturn, y: Number) {
        val valueOld = state.volumeOld
        if (UTSAndroid.`typeof`(valueOld) == "number") {
            // y is the vertical offset from touchstart, so dragging up raises the volume, and a
            // drag across the whole container height covers maxVolume. For example, with height
            // 200, maxVolume 15, volumeOld 7 and y -40, the result is 7 + 40 / 200 * 15 = 10. It
            // is then clamped to [minVolume, maxVolume].
            var value = valueOld - y / containerRect.height * volumeState.maxVolume
            if (value < volumeState.minVolume) {
                value = volumeState.minVolume
            } else if (value > volumeState.maxVolume) {
                value = volumeState.maxVolume
            }
            useVolumeReturn.updateVolume(value)
            state.volumeNew = value
        }
    }
    private fun changeBrightness(state: GestureState, containerRect: ContainerRect, brightness: Ref.ObjectRef<Brightness>, y: Number) {
        val valueOld = state.brightnessOld
        if (UTSAndroid.`typeof`(valueOld) == "number") {
            // A drag across the full container height spans the whole 0..1 range. For example,
            // with brightnessOld 0.5, y -50 and height 200, the result is 0.75.
            var value = valueOld - y / containerRect.height
            if (value < 0) {
                value = 0
            } else if (value > 1) {
                value = 1
            }
            brightness.element.brightness = value
            state.brightnessNew = value
        }
    }
    // The first move after touchstart decides whether the gesture seeks, changes volume or changes brightness.
    private fun handleTouchMove(videoState: VideoState, fullscreenState: FullscreenState, containerRect: ContainerRect, state: GestureState, touchStartOrigin: TouchStartOrigin, changeProgress: (x: Number) -> Unit, props: UniVideoComponent, changeToastThin: kotlin.Function0<Unit>, volumeState: VolumeState, useVolumeReturn: UseVolumeReturn, brightness: Ref.ObjectRef<Brightness>, event: UniTouchEvent): Unit {
        // Gestures are ignored until playback has started.
        if (!videoState.start) {
            return
        }
        if (fullscreenState.fullscreen) {
            this.stopTouchEvent(fullscreenState, event)
        }
        val containerCenter = containerRect.x + containerRect.width / 2
        val gestureType = state.gestureType
        if (gestureType == "stop") {
            return
        }
        val toucher = event.touches[0]!!
        val pageX = toucher.pageX
        val pageY = toucher.pageY
        val origin = touchStartOrigin
        when (gestureType) {
            "progress" -> {
                this.stopTouchEvent(fullscreenState, event)
                changeProgress(pageX - origin.x)
                state.seeking = true
            }
            "volume" -> {
                this.stopTouchEvent(fullscreenState, event)
                this.changeVolume(state, containerRect, volumeState, useVolumeReturn, pageY - origin.y)
            }
            "brightness" -> {
                this.stopTouchEvent(fullscreenState, event)
                this.changeBrightness(state, containerRect, brightness, pageY - origin.y)
            }
            else -> {}
        }
        // Once a type is set, the classifying block below is skipped, so the type is chosen once
        // per touch. The move that chooses it applies no change, since the when above ran with
        // "none".
        if (gestureType != "none") {
            return
        }
        val absX = Math.abs(pageX - origin.x)
        val absY = Math.abs(pageY - origin.y)
        // Equal offsets, including no movement, leave the type "none", so a later move decides
        // again.
        if (absX > absY) {
            if (!props.enableProgressGesture) {
                state.gestureType = "stop"
                return
            }
            state.gestureType = "progress"
            state.currentTimeOld = videoState.currentTime
            state.currentTimeNew = videoState.currentTime
        } else if (absX < absY) {
            // A vertical drag is allowed by pageGesture or vslideGesture, or by
            // vslideGestureInFullscreen while fullscreen. Otherwise the touch is ignored until
            // touchend.
            if (!props.pageGesture && !props.vslideGesture && (!fullscreenState.fullscreen || !props.vslideGestureInFullscreen)) {
                state.gestureType = "stop"
            } else if (origin.x > containerCenter) {
                changeToastThin()
                state.gestureType = "volume"
                state.volumeOld = volumeState.currentVolumeLevel
            } else {
                changeToastThin()
                // The brightness gesture hides the volume toast and cancels its pending hide
                // timer.
                useVolumeReturn.clearChangeShowToast()
                volumeState.showToast = false
                state.toastThin = false
                state.gestureType = "brightness"
                state.brightnessOld = brightness.element.brightness
            }
        }
    }
    private fun handleTouchEnd(fullscreenState: FullscreenState, state: GestureState, useVideoReturn: UseVideoReturn, changeToastThinTimer: Ref.ObjectRef<Number?>, event: UniTouchEvent): Unit {
        if (fullscreenState.fullscreen) {
            event.stopPropagation()
        }
        if (state.gestureType != "none") {
            // hasSought makes handleClick swallow the click that follows this touch, so a drag
            // never also toggles playback.
            state.hasSought = true
            if (state.gestureType != "stop" && !fullscreenState.fullscreen) {
                event.preventDefault()
            }
        }
        // A seek is issued only when the drag actually moved the time, and only once, on release.
        if (state.gestureType == "progress" && !numberEquals(state.currentTimeOld, state.currentTimeNew)) {
            useVideoReturn.seek(state.currentTimeNew)
        }
        if (state.gestureType == "volume" || state.gestureType == "brightness") {
            if (state.gestureType == "brightness") {
                state.toastThin = false
            }
            // Entering volume or brightness calls changeToastThin while the type is still "none",
            // and that sets this timer.
            clearTimeout(changeToastThinTimer.element!!)
            changeToastThinTimer.element = null
        }
        // Resets the gesture so the next touchstart starts clean. A "stop" gesture also lasts only
        // until here.
        state.gestureType = "none"
    }
    private fun handleClick(state: GestureState, doubleClickHandler: Ref.ObjectRef<kotlin.Function1<UniPointerEvent, Unit>?>, event: UniPointerEvent): Unit {
        if (state.hasSought) {
            event.stopPropagation()
            state.hasSought = false
            return
        }
        if (doubleClickHandler.element != null) {
            doubleClickHandler.element?.invoke(event)
        }
    }
    private fun updateContainerRect(containerRect: ContainerRect, rect: DOMRect): Unit {
        containerRect.height = rect.height
        containerRect.width = rect.width
        containerRect.x = rect.x
        containerRect.y = rect.y
    }
    // Measures the container once mounted and again whenever the window status changes.
    private fun setupWindowListeners(eventSeed: Number, getContainerRect: kotlin.Function0<Unit>, props: UniVideoComponent, useDoubleClick: KFunction1<(event: UniPointerEvent) -> Unit, UseDoubleClickReturn>, state: GestureState, doubleClickHandler: Ref.ObjectRef<kotlin.Function1<UniPointerEvent, Unit>?>, controlsState: Ref.ObjectRef<ControlsState?>, useVideoReturn: UseVideoReturn, useControlsReturn: UseControlsReturn) {
        // Measuring waits for nextTick so the container exists and is laid out. watchEffect reruns
        // bindDoubleClick whenever the props it reads change.
        nextTick(fun(){
            getContainerRect()
            watchEffect(fun(): Unit {
                this.bindDoubleClick(props, useDoubleClick, state, doubleClickHandler, controlsState, useVideoReturn, useControlsReturn)
            })
        })
        // eventSeed makes the event name unique per instance, so each player only re-measures on
        // its own status change.
        val ON_WINDOW_STATUS_CHANGE_EVENT_NAME = "__UNIVIDEO_ON_WINDOW_STATUS_CHANGE_" + eventSeed.toString(10)
        val onWindowStatusChange: kotlin.Function0<Unit> = fun(){
            // The container is measured 200 ms after the change rather than immediately.
            setTimeout(getContainerRect, 200)
        }
        `$on`(ON_WINDOW_STATUS_CHANGE_EVENT_NAME, onWindowStatusChange)
        onBeforeUnmount(fun(){
            // $off receives the same function reference that was registered, which is required to
            // remove this listener.
            `$off`(ON_WINDOW_STATUS_CHANGE_EVENT_NAME, onWindowStatusChange)
        })
    }
    private fun bindDoubleClick(props: UniVideoComponent, useDoubleClick: KFunction1<(event: UniPointerEvent) -> Unit, UseDoubleClickReturn>, state: GestureState, doubleClickHandler: Ref.ObjectRef<kotlin.Function1<UniPointerEvent, Unit>?>, controlsState: Ref.ObjectRef<ControlsState?>, useVideoReturn: UseVideoReturn, useControlsReturn: UseControlsReturn): Unit {
        if (props.enablePlayGesture) {
            val res = useDoubleClick(fun(event: UniPointerEvent){
                this.toggleControls(controlsState, useVideoReturn, useControlsReturn, event)
            })
            // With the play gesture off, the double-click time is 0 and clicks invoke no handler.
            state.doubleClickTime = res.TIME_MAX
            doubleClickHandler.element = res.onClick
        } else {
            state.doubleClickTime = 0
            doubleClickHandler.element = null
        }
    }
    private fun toggleControls(controlsState: Ref.ObjectRef<ControlsState?>, useVideoReturn: UseVideoReturn, useControlsReturn: UseControlsReturn, event: UniPointerEvent): Unit {
        event.stopPropagation()
        // controlsState must be set before any double click, or the !! throws.
        clearTimeout(controlsState.element!!.toggleControlsTimer)
        useVideoReturn.toggle(event)
        useControlsReturn.controlsVisible.value = true
    }
    // Builds the touch, click and double-click handlers for the video gestures.
    private fun createGesture(props: UniVideoComponent, videoState: VideoState, volumeState: VolumeState, useVideoReturn: UseVideoReturn, brightness: Ref.ObjectRef<Brightness>, fullscreenState: FullscreenState, eventSeed: Number, containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>, useDoubleClick: KFunction1<(event: UniPointerEvent) -> Unit, UseDoubleClickReturn>, controlsState: Ref.ObjectRef<ControlsState?>, useControlsReturn: UseControlsReturn, useVolumeReturn: UseVolumeReturn): UseGestureReturn {
        val changeToastThinTimer = Ref.ObjectRef<Number?>()
        val containerRect = reactive<ContainerRect>(ContainerRect(0, 200, 0, 0))
        val touchStartOrigin = TouchStartOrigin(0, 0)
        val state = reactive(GestureState(false, false, false, "none", 0, 0, 0, 0, 0, brightness.element.brightness, brightness.element.brightness, containerRect))
        val changeToastThin: kotlin.Function0<Unit> = fun(){
            // During an active gesture a pending timer is not restarted. toastThin turns true 500
            // ms after the first call.
            if (state.gestureType != "none" && changeToastThinTimer.element != null) {
                return
            }
            changeToastThinTimer.element = setTimeout(fun(){
                state.toastThin = true
            }, 500)
        }
        val changeProgress: kotlin.Function1<Number, Unit> = fun(x: Number){
            this.changeProgressHandler(videoState, state, x)
        }
        val onTouchstart: (event: UniTouchEvent) -> Unit = fun(event: UniTouchEvent){
            this.handleTouchStart(touchStartOrigin, state, fullscreenState, event)
        }
        val onTouchmove: (event: UniTouchEvent) -> Unit = fun(event: UniTouchEvent){
            this.handleTouchMove(videoState, fullscreenState, containerRect, state, touchStartOrigin, changeProgress, props, changeToastThin, volumeState, useVolumeReturn, brightness, event)
        }
        val onTouchend: (event: UniTouchEvent) -> Unit = fun(event: UniTouchEvent){
            this.handleTouchEnd(fullscreenState, state, useVideoReturn, changeToastThinTimer, event)
        }
        val doubleClickHandler = Ref.ObjectRef<kotlin.Function1<UniPointerEvent, Unit>?>()
        val onClick: (event: UniPointerEvent) -> Unit = fun(event: UniPointerEvent){
            this.handleClick(state, doubleClickHandler, event)
        }
        val getContainerRect: kotlin.Function0<Unit> = fun(){
            val value = containerRef.value
            // Nothing is measured before the element is mounted. The update arrives
            // asynchronously.
            if (value != null) {
                value.getBoundingClientRectAsync()?.then(fun(rect: DOMRect){
                    this.updateContainerRect(containerRect, rect)
                })
            }
        }
        onMounted(fun(){
            this.setupWindowListeners(eventSeed, getContainerRect, props, useDoubleClick, state, doubleClickHandler, controlsState, useVideoReturn, useControlsReturn)
        })
        return UseGestureReturn(state, onTouchstart, onTouchend, onTouchmove, onClick, changeProgress, changeToastThin)
    }
    private fun compareDanmuTime(a: Danmu, b: Danmu): Number {
        var time = a.time
        // A danmu without a time sorts as time 0. A negative result places a before b.
        if (time == null) {
            time = 0
        }
        var time1 = b.time
        if (time1 == null) {
            time1 = 0
        }
        return time - time1
    }
    private fun renderDanmu(rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmuRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmu: Danmu): Unit {
        if (rootRef.value == null) {
            return
        }
        val text = danmu.text
        // Empty or missing text, or no container, renders nothing.
        if (text == null || (text.length == 0) || danmuRef.value == null) {
            return
        }
        val danmuE = rootRef.value!!
        val p = danmuE.uniPage.createElement("text")
        val danmuContainer = danmuRef.value as UniElement
        val ptext = p as UniTextElement
        ptext.setAnyAttribute("value", danmu.text ?: "")
        p.style.setProperty("font-size", "14px")
        p.style.setProperty("line-height", "14px")
        p.style.setProperty("position", "absolute")
        p.style.setProperty("color", "#000")
        p.style.setProperty("white-space", "nowrap")
        p.style.setProperty("left", "100%")
        p.style.setProperty("transform", "translateX(0%)")
        // Each item gets a random vertical position from 0 to 100 percent of the container.
        p.style.setProperty("bottom", "" + (Math.random() * 100).toString(10) + '%')
        p.style.setProperty("color", "" + danmu.color)
        danmuContainer.appendChild(p)
        p.animate(_uA(
            UniAnimationKeyframe(left = "100%", transform = "translateX(0%)"),
            UniAnimationKeyframe(left = "0%", transform = "translateX(-100%);")
        ), UniAnimationOption(duration = 3000, easing = "linear"))
        // The element is removed after its animation so the container does not accumulate nodes.
        setTimeout(fun(){
            p.remove()
        }, 3000)
        // After 100 ms the text has a measured width, so the animation switches to pixels. It
        // travels the container width plus the text width, for example 300 + 60 gives
        // translateX(-360px), so the text fully leaves the left edge.
        setTimeout(fun(){
            val textWidth = p.getBoundingClientRect().width
            p.animate(_uA(
                UniAnimationKeyframe(transform = "translateX(0%)"),
                UniAnimationKeyframe(transform = "translateX(-" + (danmuContainer.getBoundingClientRect().width + textWidth).toString(10) + "px)")
            ), UniAnimationOption(duration = 3000, easing = "linear"))
            setTimeout(fun(){
                p.remove()
            }, 3000)
        }, 100)
    }
}
