package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import kotlin.jvm.internal.Ref

@Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")
open class UniVideoComponent : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins)

    private fun useShowToast (state: VolumeState, clearChangeShowToast: () -> Unit, useGestureReturn: Ref.ObjectRef<UseGestureReturn?>, showToastTimer: Ref.ObjectRef<Number?>, gestureState: Ref.ObjectRef<GestureState?>){
        state.showToast = true
            // Drops any pending hide timer before starting a new one, so the toast stays up for
            // the full period after the latest change.
            clearChangeShowToast()
            changeShowToast(showToastTimer, state, gestureState)
            val gestureReturn = useGestureReturn.element!!
            gestureReturn.changeToastThin()
    }

    private fun useVolume (gestureState: Ref.ObjectRef<GestureState?>, useGestureReturn: Ref.ObjectRef<UseGestureReturn?>, fullscreenState: FullscreenState, video: Ref.ObjectRef<Video?>): UseVolumeReturn {
        val state = reactive<VolumeState>(VolumeState(minVolume = 0, maxVolume = 0, currentVolumeLevel = 0, showToast = false, positionX = null));
        val showToastTimer = Ref.ObjectRef<Number?>()

        fun clearChangeShowToast(){
            val timer = showToastTimer.element
            if (timer != null) {
                clearTimeout(timer);
                showToastTimer.element = null;
            }
        }

        // 非音量手势时才同步系统音量变化
        val volumeEvent = AudioManager({ volume: Number ->
            val currentGestureState = gestureState.element!!
            if (currentGestureState.gestureType !== "volume") {
                this.useShowToast(state, ::clearChangeShowToast, useGestureReturn, showToastTimer, gestureState)
                state.currentVolumeLevel = volume
            }
        });
        // Starts from the levels reported by AudioManager rather than the zero placeholders used
        // at creation.
        state.minVolume = volumeEvent.minVolume 
        state.maxVolume = volumeEvent.maxVolume
        state.currentVolumeLevel = volumeEvent.currentVolume

        watchEffect({
            val isFullscreen = fullscreenState.fullscreen
            if (isFullscreen) {
                state.positionX = -100
            } else {
                state.positionX = null
            };
        })

        // Removes the system volume listener so it cannot update state after unmount.
        onBeforeUnmount({
            volumeEvent.offVolumeChange();
            state.positionX = null;
        })

        fun updateVolume(_volume: Number){
            var volume = _volume
        // Clamps the requested level into minVolume..maxVolume before it is shown and passed to
        // the video.
        if (volume.compareTo(state.maxVolume) > 0) {
                volume = state.maxVolume
            };
        if (volume.compareTo(state.minVolume) < 0) {
                volume = state.minVolume
            };
            this.useShowToast(state, ::clearChangeShowToast, useGestureReturn, showToastTimer, gestureState)
            state.currentVolumeLevel = volume;
            video.element?.changeVolume(volume)
        }

        return UseVolumeReturn (state, ::updateVolume, ::clearChangeShowToast)
    }

    internal fun useDoubleClick (onDoubleClick: (pointerEvent: UniPointerEvent) -> Unit): UseDoubleClickReturn {
        var lastTimeStamp: UniPointerEvent? = null;
        var clearDoubleClickTimer: Number = 0;
        val DOUBLE_CLICK: Number = 200; // ms
        val OFFSET_ERR: Number = 44;
        return UseDoubleClickReturn (fun(pointerEvent: UniPointerEvent) {
            // Cancels the pending reset from the previous tap so it cannot clear the tap stored
            // below.
            clearTimeout(clearDoubleClickTimer);
            if (lastTimeStamp != null) {
            // A second tap counts as a double click only within 200 ms of the first and no more
            // than 44 px away on each axis. For example, taps at (100, 50) and (130, 80) that are
            // 150 ms apart qualify.
            if (io.dcloud.uts.Math.abs(pointerEvent.pageX - lastTimeStamp!!.pageX).compareTo(OFFSET_ERR) <= 0 && io.dcloud.uts.Math.abs(pointerEvent.pageY - lastTimeStamp!!.pageY).compareTo(OFFSET_ERR) <= 0 && (pointerEvent.timeStamp - lastTimeStamp!!.timeStamp).compareTo(DOUBLE_CLICK) <= 0) {
                    onDoubleClick(pointerEvent);
                    // Clearing the stored tap makes a third quick tap start a new pair instead of
                    // firing a second double click.
                    lastTimeStamp = null;
                    return
                }
            };
            lastTimeStamp = pointerEvent;
            // If no second tap arrives within the window, the stored tap expires.
            clearDoubleClickTimer = setTimeout({
                lastTimeStamp = null;
            }, DOUBLE_CLICK);
        }, DOUBLE_CLICK)
    }

    private fun useControls (props: UniVideoComponent, videoState: VideoState, useVideoReturn: UseVideoReturn, controlsState: Ref.ObjectRef<ControlsState?>, fullscreenState: FullscreenState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, gestureState: Ref.ObjectRef<GestureState?>, ins: ComponentInternalInstance, progressBarRef: io.dcloud.uniapp.vue.Ref<UniElement?>, seeking: ((Number) -> Unit)?): UseControlsReturn {
        val centerPlayBtnShow = computed<Boolean>({
            props.showCenterPlayBtn && !videoState.start
        });
        val controlsVisible: io.dcloud.uniapp.vue.Ref<Boolean> = ref(true);
        val controlsShow = computed<Boolean>({
            !centerPlayBtnShow.value && props.controls && controlsVisible.value
        });
        val state = reactive<ControlsState>(ControlsState(controlsTouching = false, touching = false, toggleControlsTimer = 0, seeking = false));
        val clickProgress = fun(pointerEvent: UniPointerEvent){
            if (pointerEvent.target != null) {
            val rect = pointerEvent.target!!.getBoundingClientRect();
            val totalWidth = rect.width;
            val currentWidth = pointerEvent.x - rect.x;
            // Clicks outside the target's horizontal bounds are ignored, which keeps the fraction
            // within 0..1. For example, x 75 on a 300 px bar seeks to 25 % of the duration.
            if (currentWidth.compareTo(0) >= 0 && currentWidth.compareTo(totalWidth) <= 0) {
                var currentProgress = currentWidth / totalWidth
                    useVideoReturn.seek(videoState.currentDuration * currentProgress);
                }
            }
        }

        fun toggleControls(pointerEvent: UniPointerEvent){
            if (fullscreenState.fullscreen) {
            emit(ins, "fullscreenclick", UniVideoFullScreenClickEvent(rootRef.value!!, pointerEvent.screenX, pointerEvent.screenY, gestureState.element!!.containerRect.width, gestureState.element!!.containerRect.height))
        };
        // 延迟切换，给双击留出判定时间
        state.toggleControlsTimer = setTimeout({
                val targetVisible = !controlsVisible.value
                controlsVisible.value = targetVisible;
                emit(ins, "controlstoggle", UniVideoControlsToggleEvent(rootRef.value!!, targetVisible))
            }, gestureState.element!!.doubleClickTime);
        }

        fun controlsClick(event: UniEvent){
            clearTimeout(controlsState.element!!.toggleControlsTimer)
        }

        var timer: Number = 0;
        fun autoHideStart(){
            timer = setTimeout({
                controlsVisible.value = false;
            }, 3000);
        }
        fun autoHideEnd(){
            if (!numberEquals(timer, 0)) {
                clearTimeout(timer);
            }
            
        }
        onBeforeUnmount({
            if (!numberEquals(timer, 0)) {
                clearTimeout(timer);
            };
        })
        // Auto-hide runs only while the controls are shown, the video is playing and the progress
        // ball is not being touched. Any change to one of these cancels the pending 3000 ms hide.
        watch({
            controlsShow.value && videoState.playing && !state.controlsTouching
        }, { newValue: Boolean ->
            if (newValue) {
                autoHideStart();
            } else {
                autoHideEnd();
            }
        })
        var initialPageX: Number = 0;
        var initialPageY: Number = 0;
        var initialProgress: Number = 0;
        var initialOffsetWidth: Number = 0;
        var isHorizLock = true;
        val onBallTouchend = fun(event: UniTouchEvent){
            state.controlsTouching = false;
            if (state.touching) {
            // A seek happens only if a horizontal drag actually started. A plain tap on the ball,
            // or one abandoned as vertical, leaves playback where it was.
            if (!isHorizLock) {
                    event.stopPropagation();
                    // Converts the percentage to time. For example, 40 % of a 200 s duration seeks
                    // to 80 s.
                    useVideoReturn.seek(videoState.currentDuration * videoState.progress / 100);
                }
                state.touching = false;
            }
        }

        val onBallTouchmove = fun(event: UniTouchEvent){
            if (!state.touching) {
                return;
            };
            val touch = event.touches[0];
            val pageX = touch.pageX;
            val pageY = touch.pageY;
            // 首次移动偏竖直时放弃拖动
            if (isHorizLock && io.dcloud.uts.Math.abs(pageX - initialPageX).compareTo(io.dcloud.uts.Math.abs(pageY - initialPageY)) < 0) {
                onBallTouchend(event);
                return;
            }
            isHorizLock = false;
            // The progress percentage shifts by the finger's share of the bar width. For example,
            // starting at 20, a 60 px move on a 300 px bar gives 20 + 60 / 300 * 100 = 40. The
            // result is then clamped to 0..100.
            var progress = initialProgress + (pageX - initialPageX) / initialOffsetWidth * 100
            if (progress.compareTo(0) < 0) {
                progress = 0;
            } else if (progress.compareTo(100) > 0) {
                progress = 100;
            }
            videoState.progress = progress;
            seeking?.invoke(videoState.currentDuration * progress / 100);
            state.seeking = true;
            event.stopPropagation();
        // Default handling of the move is suppressed only outside fullscreen.
        if (!fullscreenState.fullscreen) {
                event.preventDefault();
            }
        }

        val onBallTouchstart = fun(event: UniTouchEvent){
            state.controlsTouching = true;
            val touch = event.touches[0];
            initialPageX = touch.pageX;
            initialPageY = touch.pageY;
            initialProgress = videoState.progress;
            isHorizLock = true;
            state.touching = true;
            val progressBarEl = progressBarRef.value as UniElement;
            initialOffsetWidth = progressBarEl.getBoundingClientRect().width ?: progressBarEl.offsetWidth;
        }

        return UseControlsReturn (state, clickProgress, ::toggleControls, ::autoHideStart, ::autoHideEnd, ::controlsClick, centerPlayBtnShow, controlsShow, controlsVisible, onBallTouchstart, onBallTouchmove, onBallTouchend)
    }

    private fun updateCurrentTime (gestureState: Ref.ObjectRef<GestureState?>, currentTimeNew: Number) {
        gestureState.element!!.currentTimeNew = currentTimeNew
    }

    private fun seekByGesture (videoState: VideoState, state: GestureState, leftOffset: Number) {
        val duration = videoState.currentDuration;
        // A 600 px swipe spans the whole duration. For example, 150 px on a 120 s video adds 30 s
        // to currentTimeOld. The result is clamped to 0..duration.
        var currentTimeNew = leftOffset / 600 * duration + state.currentTimeOld;
        if (currentTimeNew.compareTo(0) < 0) {
            currentTimeNew = 0;
        } else if (currentTimeNew.compareTo(duration) > 0) {
            currentTimeNew = duration;
        };
        state.currentTimeNew = currentTimeNew;
    }


}
