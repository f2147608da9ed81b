package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.compareTo
import io.dcloud.uts.isNaN
import io.dcloud.uts.minus
import io.dcloud.uts.setTimeout
import io.dcloud.uts._uA
import kotlin.jvm.internal.Ref
import uts.sdk.modules.DCloudUniGetSystemInfo.GetWindowInfoResult

open class UniVideoComponent : VueComponent {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {
    }

    private fun seekVideo(video: Ref.ObjectRef<Video?>, position: Number) {
        // A NaN position is dropped here instead of being passed to the player.
        if (isNaN(position)) {
            return
        }
        video.element?.seek(position)
    }

    private fun stopVideo(video: Ref.ObjectRef<Video?>, event: UniPointerEvent) {
        video.element?.stop()
    }

    private fun applyPlaybackRate(video: Ref.ObjectRef<Video?>, rate: Number) {
        video.element?.playbackRate = rate
    }

    /**
     * The reactive flag and the element are both updated so the controls and the player agree.
     */
    private fun applyMuted(muted: io.dcloud.uniapp.vue.Ref<Boolean>, video: Ref.ObjectRef<Video?>, _muted: Boolean) {
        muted.value = _muted
        video.element?.muted = _muted
    }

    /**
     * The playback state is reset before the new src is assigned, so time, progress and buffered
     * values from the previous source never show against the new one. loading stays true until the
     * player reports otherwise.
     */
    private fun applySrc(state: VideoState, video: Ref.ObjectRef<Video?>, src: String) {
        state.start = false
        state.prepared = false
        state.playing = false
        state.loading = true
        state.error = false
        state.currentTime = 0
        state.duration = 0
        state.progress = 0
        state.buffered = 0
        video.element?.src = src
    }

    private fun ignoreBuffered(buffered: Number) {
        // Intentionally does nothing.
    }

    private fun muteChanged(mute: (_muted: Boolean) -> Unit, muted: Boolean) {
        mute(muted)
    }

    private fun applyPoster(video: Ref.ObjectRef<Video?>, poster: String) {
        video.element?.poster = poster
    }

    private fun applyObjectFit(video: Ref.ObjectRef<Video?>, objectFit: String) {
        video.element?.objectFit = objectFit
    }

    private fun applyAutoplay(video: Ref.ObjectRef<Video?>, autoplay: Boolean) {
        video.element?.autoplay = autoplay
    }

    private fun applyLoop(video: Ref.ObjectRef<Video?>, loop: Boolean) {
        video.element?.loop = loop
    }

    private fun setupWatchers(httpCacheStopHandle: Ref.ObjectRef<(() -> Unit)?>, headerStopHandle: Ref.ObjectRef<(() -> Unit)?>, codecStopHandle: Ref.ObjectRef<(() -> Unit)?>, srcStopHandle: Ref.ObjectRef<(() -> Unit)?>, mutedStopHandle: Ref.ObjectRef<(() -> Unit)?>, posterStopHandle: Ref.ObjectRef<(() -> Unit)?>, objectFitStopHandle: Ref.ObjectRef<(() -> Unit)?>, autoplayStopHandle: Ref.ObjectRef<(() -> Unit)?>, loopStopHandle: Ref.ObjectRef<(() -> Unit)?>, durationStopHandle: Ref.ObjectRef<(() -> Unit)?>, muted: io.dcloud.uniapp.vue.Ref<Boolean>, props: UniVideoComponent, video: Ref.ObjectRef<Video?>, state: VideoState, mute: (muted: Boolean) -> Unit) {
        watchEffect(fun() {
            muted.value = props.muted
        }
        )
        httpCacheStopHandle.element = watchEffect(fun() {
            video.element?.httpCache = props.httpCache
        }
        )
        headerStopHandle.element = watchEffect(fun() {
            video.element?.header = props.header
        }
        )
        codecStopHandle.element = watchEffect(fun() {
            video.element?.codec = props.codec
        }
        )
        // The immediate watchers push the current prop values onto the element as soon as setup
        // runs, not just on later changes.
        srcStopHandle.element = watch({ props.src }, fun(src: String) {
            applySrc(state = state, video = video, src = src)
        }
        , WatchOptions(
            immediate = true
        ))
        watch({ state.buffered }, fun(buffered: Number) {
            ignoreBuffered(buffered)
        }
        )
        mutedStopHandle.element = watch({ props.muted }, fun(muted: Boolean) {
            muteChanged(mute, muted)
        }
        , WatchOptions(
            immediate = true
        ))
        posterStopHandle.element = watch({ props.poster }, fun(poster: String) {
            applyPoster(video, poster)
        }
        , WatchOptions(
            immediate = true
        ))
        objectFitStopHandle.element = watch({ props.objectFit as String }, fun(objectFit: String) {
            applyObjectFit(video, objectFit)
        }
        , WatchOptions(
            immediate = true
        ))
        autoplayStopHandle.element = watch({ props.autoplay }, fun(autoplay: Boolean) {
            applyAutoplay(video, autoplay)
        }
        , WatchOptions(
            immediate = true
        ))
        loopStopHandle.element = watch({ props.loop }, fun(loop: Boolean) {
            applyLoop(video, loop)
        }
        , WatchOptions(
            immediate = true
        ))
        // This watches both sources, so a new reported duration never overrides an explicit
        // positive prop. Because it runs immediately, element.duration is set before any change
        // occurs.
        durationStopHandle.element = watch(_uA(
            { state.duration },
            { props.duration }
        ), fun() {
            // A positive props.duration overrides the duration reported by the player. For
            // example, props.duration 30 with state.duration 120 gives 30, while props.duration 0
            // or null gives 120.
            if ((props.duration ?: 0) > 0) {
                state.currentDuration = props.duration ?: 0
            } else {
                state.currentDuration = state.duration
            }
            video.element?.duration = state.currentDuration
        }
        , WatchOptions(
            immediate = true
        ))
    }

    private fun useVideo(props: UniVideoComponent, video: Ref.ObjectRef<Video?>): UseVideoReturn {
        var muted = ref(false)
        var state: VideoState = reactive(VideoState(isFull = false, src = props.src, start = false, currentTime = 0, duration = 0, currentDuration = 0, buffered = 0, progress = 0, loading = false, paused = true, playing = false, error = false)) as VideoState
        var play = fun(event: UniPointerEvent) {
            onPlayEvent(state = state, video = video, event = event)
        }
        var pause = fun(event: UniPointerEvent) {
            onPauseEvent(video = video, event = event)
        }
        val toggle = fun(event: UniPointerEvent) {
            onToggleEvent(state = state, pause = pause, play = play, event = event)
        }
        val seek = fun(position: Number) {
            seekVideo(video, position)
        }
        val stop = fun(event: UniPointerEvent) {
            stopVideo(video, event)
        }
        val playbackRate = fun(rate: Number) {
            applyPlaybackRate(video, rate)
        }
        val mute = fun(_muted: Boolean) {
            applyMuted(muted, video, _muted)
        }
        val httpCacheStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val headerStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val codecStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val srcStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val mutedStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val posterStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val objectFitStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val autoplayStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val loopStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        val durationStopHandle = Ref.ObjectRef<(() -> Unit)?>()
        // Watchers are created only after mount plus one tick, so their immediate runs happen once
        // the render has had a chance to fill video.element. Before that point, every
        // `video.element?.` write does nothing.
        onMounted(fun() {
            nextTick(fun() {
                setupWatchers(httpCacheStopHandle = httpCacheStopHandle, headerStopHandle = headerStopHandle, codecStopHandle = codecStopHandle, srcStopHandle = srcStopHandle, mutedStopHandle = mutedStopHandle, posterStopHandle = posterStopHandle, objectFitStopHandle = objectFitStopHandle, autoplayStopHandle = autoplayStopHandle, loopStopHandle = loopStopHandle, durationStopHandle = durationStopHandle, muted = muted, props = props, video = video, state = state, mute = mute)
            }
            )
        }
        )
        // A handle is still null if unmount comes before the deferred setup has run, which is why
        // each one is invoked with `?.`.
        onBeforeUnmount(fun() {
            httpCacheStopHandle.element?.invoke()
            headerStopHandle.element?.invoke()
            codecStopHandle.element?.invoke()
            srcStopHandle.element?.invoke()
            mutedStopHandle.element?.invoke()
            posterStopHandle.element?.invoke()
            objectFitStopHandle.element?.invoke()
            autoplayStopHandle.element?.invoke()
            loopStopHandle.element?.invoke()
            durationStopHandle.element?.invoke()
        }
        )
        return UseVideoReturn(state = state, muted = muted, play = play, pause = pause, toggle = toggle, stop = stop, seek = seek, playbackRate = playbackRate, mute = mute)
    }

    private fun requestFullscreenVideo(video: Ref.ObjectRef<Video?>, options: RequestFullScreenOptions?) {
        video.element?.requestFullscreen(options)
    }

    private fun toggleFullscreenState(state: FullscreenState, exitFullscreen: () -> Unit, requestFullscreen: (options: RequestFullScreenOptions?) -> Unit, fullscreen: Boolean) {
        // The choice follows the recorded state.fullscreen. That value changes only when
        // updateFullscreenRect runs, about 500 ms after a fullscreenchange event.
        if (state.fullscreen) {
            exitFullscreen()
        } else {
            requestFullscreen(null)
        }
    }

    private fun updateFullscreenRect(gestureState: Ref.ObjectRef<GestureState?>, state: FullscreenState, page: Ref.ObjectRef<UniPage?>, safeTop: io.dcloud.uniapp.vue.Ref<Number>, windowInfo: GetWindowInfoResult, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance, rect: DOMRect) {
        // gestureState.element must already be set when a fullscreenchange arrives, because the
        // `!!` throws otherwise.
        gestureState.element!!.containerRect.height = rect.height
        gestureState.element!!.containerRect.width = rect.width
        gestureState.element!!.containerRect.x = rect.x
        gestureState.element!!.containerRect.y = rect.y
        // Fullscreen is read from whether the page reports a fullscreen element, not from the last
        // request. This keeps it correct when fullscreen is exited by other means.
        state.fullscreen = page.element?.fullscreenElement != null
        val isVertical = rect.height > rect.width
        // The status-bar inset is applied only in vertical fullscreen. For example, a 400x800 rect
        // in fullscreen gets statusBarHeight, while an 800x400 rect gets 0.
        if (state.fullscreen && isVertical) {
            safeTop.value = windowInfo.statusBarHeight
        } else {
            safeTop.value = 0
        }
        emitEvent(__ins, "fullscreenchange", UniVideoFullScreenChangeEvent(
            el = rootRef.value as UniElement,
            fullscreen = state.fullscreen,
            direction = if (isVertical) "vertical" else "horizontal"
        ))
    }

    private fun onFullscreenChange(containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>, gestureState: Ref.ObjectRef<GestureState?>, state: FullscreenState, page: Ref.ObjectRef<UniPage?>, safeTop: io.dcloud.uniapp.vue.Ref<Number>, windowInfo: GetWindowInfoResult, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance, event: UniEvent) {
        val timeout: Number = 500
        // The container is measured after a delay so its rect reflects the layout after the
        // fullscreen switch. If containerRef is null, no state changes and no event is emitted.
        setTimeout(fun(){
            containerRef.value?.getBoundingClientRectAsync()?.then(fun(rect: Any){
                updateFullscreenRect(gestureState = gestureState, state = state, page = page, safeTop = safeTop, windowInfo = windowInfo, rootRef = rootRef, __ins = __ins, rect = rect as DOMRect)
            }
            )
        }
        , timeout)
    }

    private fun useFullscreen(video: Ref.ObjectRef<Video?>, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>, gestureState: Ref.ObjectRef<GestureState?>, safeTop: io.dcloud.uniapp.vue.Ref<Number>, windowInfo: GetWindowInfoResult, __ins: ComponentInternalInstance): UseFullscreenReturn {
        val pages = getCurrentPages()
        val page = Ref.ObjectRef<UniPage?>()
        // This starts from the top page and is corrected after mount to the page that actually
        // holds the root element.
        page.element = pages[pages.length - 1]
        val state = reactive(FullscreenState(fullscreen = false)) as FullscreenState
        val requestFullscreen = fun(options: RequestFullScreenOptions?){
            requestFullscreenVideo(video = video, options = options)
        }
        val exitFullscreen = fun(){
            video.element?.exitFullscreen()
        }
        val toggleFullscreen = fun(fullscreen: Boolean){
            toggleFullscreenState(state = state, exitFullscreen = exitFullscreen, requestFullscreen = requestFullscreen, fullscreen = fullscreen)
        }
        // Fullscreen is exited on unmount so the page is not left fullscreen after the component
        // goes away.
        onBeforeUnmount(exitFullscreen)
        onMounted(fun(){
            nextTick(fun(){
                val currentPage = rootRef.value?.uniPage
                if (currentPage != null && page.element !== currentPage) {
                    page.element = currentPage
                }
            }
            )
        }
        )
        val fullscreenchange = fun(event: UniEvent){
            onFullscreenChange(containerRef = containerRef, gestureState = gestureState, state = state, page = page, safeTop = safeTop, windowInfo = windowInfo, rootRef = rootRef, __ins = __ins, event = event)
        }
        return UseFullscreenReturn(state = state, requestFullscreen = requestFullscreen, exitFullscreen = exitFullscreen, toggleFullscreen = toggleFullscreen, fullscreenchange = fullscreenchange)
    }

    private fun changeShowToast(showToastTimer: Ref.ObjectRef<Number?>, state: VolumeState, gestureState: Ref.ObjectRef<GestureState?>) {
        // Only one hide timer is pending at a time. Further calls while it is pending do not
        // extend it, so the toast hides 1000 ms after the first call.
        if (showToastTimer.element != null) {
            return
        }
        showToastTimer.element = setTimeout(fun() {
            state.showToast = false
            gestureState.element!!.toastThin = false
            // The handle is cleared so the next call can schedule a new timer.
            showToastTimer.element = null
        }
        , 1000)
    }

}
