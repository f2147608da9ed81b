package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.extapi.setKeepScreenOn
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.ComputedRef
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.watch
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.times
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.reflect.KFunction2
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions

open class UniVideoComponent : VueComponent {

	/**
	 * Inserts right after the cursor, stamped with the current playback time, so the next forward
	 * updateDanmu reaches and plays it.
	 */
	private var sendDanmuEvent = fun(danmuList: UTSArray<Danmu>, danmuIndex: UTSJSONObject, videoState: VideoState, danmu: Danmu) {
		danmuList.splice(danmuIndex.get("index") as Number + 1, 0, *arrayOf<Danmu>(
			Danmu(danmu.text, danmu.color, videoState.currentTime)
		)
		)
	}

	private var setupGenUseDanmu = fun(props: UniVideoComponent, rootRef: Ref<UniElement>, danmuRef: Ref<UniElement>, videoState: VideoState): UseDanmuReturn {
		// The enableDanmu prop seeds the state, and any later prop change overrides a toggle made
		// through toggleDanmu.
		val state = reactive(DanmuState(props.enableDanmu)) as DanmuState
		watch({
			return@watch props.enableDanmu
		}, fun(): Unit {
			state.enable = props.enableDanmu
		})
		// The cursor holds the playback time of the last update and the index of the last danmu
		// passed; -1 means none yet.
		var danmuIndex: UTSJSONObject = _uO("time" to 0, "index" to -1)
		// The JSON round trip gives a separate list, so sorting and splicing leave props.danmuList
		// untouched. A non-array or unparsable value yields an empty list.
		val danmuList = if (UTSArray.isArray(props.danmuList)) {
			JSON.parse<UTSArray<Danmu>>(JSON.stringify(props.danmuList))
					?: UTSArray()
		} else {
			UTSArray()
		}
		// Sorted order lets each cursor walk stop at the first danmu on the far side of the
		// current time.
		danmuList.sort(fun(a, b): Number {
			return this.compareDanmu(a, b)
		})
		val toggleDanmu = fun() {
			state.enable = !state.enable
		}
		val playDanmu = fun(danmu: Danmu) {
			this.playDanmuEvent(rootRef, danmuRef, danmu)
		}
		// Moves the danmu cursor to the current playback time, playing the danmu passed when moving forward
		val updateDanmu = fun() {
			val currentTime = videoState.currentTime
			val newDanmuIndex = _uO("time" to currentTime, "index" to danmuIndex.get("index"))
			// Forward: every danmu after the cursor with time at or before now is passed, and
			// played only while playing and enabled. With times [1, 3, 5], cursor -1 and now 4,
			// danmu 1 and 3 play and the index becomes 1. An equal time moves nothing.
			if (currentTime > (danmuIndex.get("time") as Number)) {
				run {
					var index = (danmuIndex.get("index") as Number) + 1
					while(index < danmuList.length){
						val danmu = danmuList[index]
						// A danmu without a time counts as time 0.
						if (currentTime >= (danmu.time
								?: 0)) {
							newDanmuIndex.set("index", index)
							if (videoState.playing && state.enable) {
								playDanmu(danmu)
							}
							index++
						} else {
							break
						}
					}
				}
			} else if (currentTime < (danmuIndex.get("time") as Number)) {
				// Backward: the walk starts one below the cursor and steps down while danmu times
				// are at or after now. Nothing is played.
				run {
					var index = (danmuIndex.get("index") as Number) - 1
					while(index > -1){
						val danmu = danmuList[index]
						if (currentTime <= (danmu.time
								?: 0)) {
							newDanmuIndex.set("index", index - 1)
							index--
						} else {
							break
						}
					}
				}
			}
			// The time is recorded even when the index does not move.
			danmuIndex = newDanmuIndex
		}
		val sendDanmu = fun(danmu: Danmu) {
			this.sendDanmuEvent(danmuList, danmuIndex, videoState, danmu)
		}
		return UseDanmuReturn(state, toggleDanmu, updateDanmu, playDanmu, sendDanmu)
	}

	private var setupGenUseProgressingLambdaSetTouching = fun(videoState: VideoState, controlsState: ObjectRef<ControlsState?>, gestureState: ObjectRef<GestureState?>, useControlsReturn: UseControlsReturn, kVal: Boolean) {
		// While dragging, timeupdate stops overwriting currentTime, so the dragged position holds.
		videoState.pauseUpdatingCurrentTime = kVal
		controlsState.element!!.controlsTouching = kVal
		// Controls are forced visible only when a progress gesture starts, not when it ends.
		if ((gestureState.element!!.gestureType === "progress" && kVal)) {
			useControlsReturn.controlsVisible.value = true
		}
	}

	private var setupGenUseProgressingLambdaSetTime = fun(videoState: VideoState, currentTimeNew: Number) {
		videoState.currentTime = currentTimeNew
	}

	private var setupGenUseProgressingFn = fun(gestureState: ObjectRef<GestureState?>, controlsState: ObjectRef<ControlsState?>, videoState: VideoState, useControlsReturn: UseControlsReturn): ComputedRef<Boolean> {
		val progressing = computed(fun(): Boolean {
			return gestureState.element!!.gestureType === "progress" || controlsState.element!!.touching
		}
		)
		nextTick(fun() {
			watch(progressing, fun(val1: Boolean) {
				this.setupGenUseProgressingLambdaSetTouching(videoState, controlsState, gestureState, useControlsReturn, val1)
			}
			)
			watch(_uA(
				fun(): Any? {
					return videoState.currentTime
				},
				fun(): Any? {
					return videoState.currentDuration
				}
			), fun() {
				// Progress is a percentage, for example 30 of 120 seconds gives 25. A zero or
				// negative duration gives 0 rather than dividing.
				val currentDuration = videoState.currentDuration
				if (currentDuration > 0) {
					videoState.progress = videoState.currentTime / currentDuration * 100
				} else {
					videoState.progress = 0
				}
			})
			watch(fun(): Any? {
				return gestureState.element!!.currentTimeNew
			}, fun(val1: Any?) {
				this.setupGenUseProgressingLambdaSetTime(videoState, (val1 as Number))
			})
		})
		return progressing
	}

	private var setupGenOnInit = fun(video: ObjectRef<Video?>, props: UniVideoComponent, options: BuilderVideoOptions, eventSeed: Number, inited: Ref<Boolean>, event: UniNativeViewInitEvent) {
		val element = event.detail.element
		// The player reads these props once, when the native view is created.
		video.element = Video(element, BuilderVideoParams(options, muted = props.muted, autoplay = props.autoplay, objectFit = props.objectFit, loop = props.loop, eventSeed = eventSeed))
		inited.value = true
	}

	private var setupTimeUpdate = fun(videoState: VideoState, rootRef: Ref<UniElement>, useDanmuReturn: UseDanmuReturn, ins: ComponentInternalInstance, time: Number) {
		if (!videoState.pauseUpdatingCurrentTime) {
			videoState.currentTime = time
		}
		// The event and the danmu update still run while currentTime is paused, carrying the
		// player's real time.
		this.emit(ins, "timeupdate", UniVideoTimeUpdateEvent(rootRef.value!!, time, videoState.duration))
		useDanmuReturn.updateDanmu()
	}

	private var setupPlay = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: Ref<UniElement>, ins: ComponentInternalInstance) {
		videoState.loading = false
		videoState.start = true
		videoState.playing = true
		useControlsReturn.controlsVisible.value = true
		// The screen stays on only during playback. Pause, error and ended release it.
		setKeepScreenOn(SetKeepScreenOnOptions(true))
		this.emit(ins, "play", UniVideoEvent(rootRef.value!!, "play"))
	}

	private var setupPause = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: Ref<UniElement>, ins: ComponentInternalInstance) {
		videoState.loading = false
		videoState.playing = false
		useControlsReturn.controlsVisible.value = true
		setKeepScreenOn(SetKeepScreenOnOptions(false))
		this.emit(ins, "pause", UniVideoEvent(rootRef.value!!, "pause"))
	}

	private var setupError = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: Ref<UniElement>, ins: ComponentInternalInstance, errMsg: String?) {
		videoState.error = true
		videoState.loading = false
		videoState.playing = false
		useControlsReturn.controlsVisible.value = true
		setKeepScreenOn(SetKeepScreenOnOptions(false))
		if (errMsg != null) {
			// 300001 carries the player's message; 200001 is used when there is none.
			this.emit(ins, "error", UniVideoErrorEvent(rootRef.value!!, 300001, errMsg))
		} else {
			this.emit(ins, "error", UniVideoErrorEvent(rootRef.value!!, 200001, "internal error"))
		}
	}

	private var setupEnded = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: Ref<UniElement>, ins: ComponentInternalInstance) {
		videoState.loading = false
		videoState.playing = false
		useControlsReturn.controlsVisible.value = true
		setKeepScreenOn(SetKeepScreenOnOptions(false))
		this.emit(ins, "ended", UniVideoEvent(rootRef.value!!, "ended"))
	}

	private var setupLoadedMetadata = fun(videoState: VideoState, props: UniVideoComponent, useVideoReturn: UseVideoReturn, video: ObjectRef<Video?>, duration: Number) {
		videoState.prepared = true
		videoState.error = false
		videoState.loading = false
		videoState.duration = duration
		val initialTime = props.initialTime ?: 0
		// A positive initialTime seeks, and then the first frame is not forced even without a
		// poster.
		if (initialTime > 0) {
			useVideoReturn.seek(initialTime)
		} else if (UTSAndroid.`typeof`(props.poster) === "undefined" || props.poster?.length == 0) {
			// Without a poster the first frame is shown instead
			video.element?.displayTheFirstFrame()
		}
	}

	private var setupDanmuRes = fun(useDanmuReturn: UseDanmuReturn, res: UTSJSONObject) {
		useDanmuReturn.sendDanmu(Danmu(res.get("text") as String?, res.get("color") as String?, res.get("time") as Number?))
	}

	private var setupWaiting = fun(videoState: VideoState, rootRef: Ref<UniElement>, ins: ComponentInternalInstance) {
		// The loading state is shown only if playback was under way; the event is emitted either
		// way.
		if (videoState.playing) {
			videoState.loading = true
		}
		this.emit(ins, "waiting", UniVideoEvent(rootRef.value!!, "waiting"))
	}

	private var setupProgress = fun(rootRef: Ref<UniElement>, ins: ComponentInternalInstance, buffered: Number) {
		this.emit(ins, "progress", UniVideoProgressEvent(rootRef.value!!, buffered))
	}

	private var setupControlsClick = fun(eventWrapper: KFunction2<UniPointerEvent, Any, Unit>, useControlsReturn: UseControlsReturn, event: UniPointerEvent) {
		eventWrapper(event, unref(useControlsReturn).controlsClick)
	}

	private var setupPlayClick = fun(eventWrapper: KFunction2<UniPointerEvent, Any, Unit>, useVideoReturn: UseVideoReturn, event: UniPointerEvent) {
		eventWrapper(event, unref(useVideoReturn).play)
	}
}
