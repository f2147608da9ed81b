package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.extapi.*
import io.dcloud.uniapp.framework.extapi.LoadFontFaceOptions
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.*
import io.dcloud.uts.UTSJSONObject
import kotlin.jvm.internal.Ref
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions

/**
 * Vue component behind the uni-video tag. All state lives in the closures built by setup, so each
 * mounted player has its own copy.
 */
open class UniVideoComponent : VueComponent {
	companion object {
		// Builds the player's state and returns its render function.
		@JvmStatic
		var setup: (__props: UniVideoComponent) -> Any? = fun(__props: UniVideoComponent): Any? {
			// Throws if setup runs outside a component's setup phase, where there is no current
			// instance.
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniVideoComponent
			val _cache = __ins.renderCache
			val eventWrapperFn = ::eventWrapper
			val isChildOfElementFn = ::isChildOfElement
			val formatTimeFn = ::formatTime__1
			// These characters render as icons only in the uni-video-icon font loaded below;
			// changing a value changes the glyph shown.
			val ICON_BACK = "\ue601"
			val ICON_PLAY = "\uea24"
			val ICON_PAUSH = "\uea25"
			val ICON_DANMU = "\uea26"
			val ICON_DANMU_ACTIVE = "\uea27"
			val ICON_FULLSCREEN_CLOSE = "\uea28"
			val ICON_FULLSCREEN = "\uea29"
			val ICON_VOLUME = "\uea30"
			val ICON_VOLUME_MUTE = "\uea31"
			val ICON_BRIGHTNESS = "\uea32"
			val props = __props
			// Held in an ObjectRef so the gesture hook and this setup share one Brightness
			// instance.
			val brightness = Ref.ObjectRef<Brightness>()
			brightness.element = Brightness()
			val video = Ref.ObjectRef<Video?>()
			val rootRef = ref<UniElement?>(null)
			val containerRef = ref<UniElement?>(null)
			val slotsRef = ref<UniElement?>(null)
			val progressRef = ref<UniElement?>(null)
			val progressBarRef = ref<UniElement?>(null)
			val playedRef = ref<UniElement?>(null)
			val windowInfo = getWindowInfo()
			val danmuRef = ref<UniElement?>(null)
			val titleBarRef = ref<UniElement?>(null)
			val safeTop = ref<Number>(0)
			val options: BuilderVideoOptions = BuilderVideoOptions(
				src = props.src,
				poster = props.poster
			)
			// Falls back to the current time only when there is no current instance. Every event
			// name below is built from this value, so it must not change after setup.
			val eventSeed: Number = (getCurrentInstance()?.uid ?: Date.now())
			// Empty holders are passed into the earlier hooks and filled only after useGesture
			// returns. Code reading element inside them gets null if it runs before that
			// assignment.
			val gestureState = Ref.ObjectRef<GestureState>()
			val useGestureReturn = Ref.ObjectRef<UseGestureReturn>()
			val useVideo = fun(): UseVideoReturn {
				return gen_useVideo_fn(props, video)
			}
			val useVideoReturn = useVideo()
			val videoState = useVideoReturn.state
			val useFullscreen = fun(): UseFullscreenReturn {
				return gen_useFullscreen_fn(video, rootRef, containerRef, gestureState, safeTop, windowInfo, __ins)
			}
			val useFullScreenReturn = useFullscreen()
			val fullscreenState = useFullScreenReturn.state
			// Always yields null, so the title bar gets the empty style map from the fallback in
			// the render function.
			val titleBarStyle = computed<UTSJSONObject?>(fun(): UTSJSONObject? {
				return null
			})
			val useVolume = fun(): UseVolumeReturn {
				return gen_useVolume_fn(gestureState, useGestureReturn, fullscreenState, video)
			}
			val useVolumeReturn = useVolume()
			val volumeState = useVolumeReturn.state
			val useDoubleClickFn = ::useDoubleClick
			// Filled right after useControls returns. The gesture and progressing hooks read it
			// from this holder.
			val controlsState = Ref.ObjectRef<ControlsState>()
			val useControls = fun(onSeek: (percent: Number) -> Unit): UseControlsReturn {
				return gen_useControls_fn(props, videoState, useVideoReturn, controlsState, fullscreenState, rootRef, gestureState, __ins, progressBarRef, onSeek)
			}
			// The seek callback reads gestureState only when it is called, so it sees the state
			// assigned after useGesture returns.
			val useControlsReturn = useControls(fun(value: Number){
				handleSeek(gestureState, value)
			}
			)
			controlsState.element = useControlsReturn.state
			val useGesture = fun(): UseGestureReturn {
				return gen_useGesture_fn(brightness, videoState, fullscreenState, props, volumeState, useVolumeReturn, useVideoReturn, containerRef, eventSeed, useDoubleClickFn, controlsState, useControlsReturn)
			}
			// This must run after fullscreen, volume and controls are built, because useGesture
			// takes their state and returns as arguments.
			useGestureReturn.element = useGesture()
			gestureState.element = useGestureReturn.element.state
			val useDanmu = fun(): UseDanmuReturn {
				return gen_useDanmu_fn(props, rootRef, danmuRef, videoState)
			}
			val useDanmuReturn = useDanmu()
			val danmuState = useDanmuReturn.state
			val useProgressing = fun(): ComputedRef<Boolean> {
				return gen_useProgressing_fn(gestureState, controlsState, videoState, useControlsReturn)
			}
			val progressing = useProgressing()
			// Registers the font family that the icon text elements use.
			loadFontFace(LoadFontFaceOptions(
				family = "uni-video-icon",
				source = "unifile://static/uni-video/static/font/uni-video-icon.ttf"
			))
			val inited = ref(false)
			val onInit = fun(event: UniNativeViewInitEvent){
				gen_onInit_fn(video, __props, options, eventSeed, inited, event)
			}
			ref(0)
			ref(0)
			// Event names carry eventSeed so that each player instance listens only to its own events.
			val ON_TIME_UPDATE_EVENT_NAME = "__UNIVIDEO_ON_TIME_UPDATE_" + eventSeed.toString(10)
			val onTimeUpdate = fun(value: Number){
				handleTimeUpdate(videoState, rootRef, useDanmuReturn, __ins, value)
			}
			val ON_PLAY_EVENT_NAME = "__UNIVIDEO_ON_PLAY_" + eventSeed.toString(10)
			val onPlay = fun(){
				handlePlay(videoState, useControlsReturn, rootRef, __ins)
			}
			val ON_PAUSE_EVENT_NAME = "__UNIVIDEO_ON_PAUSE_" + eventSeed.toString(10)
			val onPause = fun(){
				handlePause(videoState, useControlsReturn, rootRef, __ins)
			}
			val ON_ERROR_EVENT_NAME = "__UNIVIDEO_ON_ERROR_" + eventSeed.toString(10)
			val onError = fun(value: String){
				handleError(videoState, useControlsReturn, rootRef, __ins, value)
			}
			val ON_ENDED_EVENT_NAME = "__UNIVIDEO_ON_ENDED_" + eventSeed.toString(10)
			val onEnded = fun(){
				handleEnded(videoState, useControlsReturn, rootRef, __ins)
			}
			val ON_PREPARED_EVENT_NAME = "__UNIVIDEO_ON_PREPARED_" + eventSeed.toString(10)
			val onPrepared = fun(value: Number){
				handlePrepared(videoState, props, useVideoReturn, video, value)
			}
			val ON_SEND_DANMU_EVENT_NAME = "__UNIVIDEO_SEND_DANMU_" + eventSeed.toString(10)
			val onSendDanmu = fun(value: UTSJSONObject){
				handleSendDanmu(useDanmuReturn, value)
			}
			val ON_WAITING_EVENT_NAME = "__UNIVIDEO_ON_WAITING_" + eventSeed.toString(10)
			val onWaiting = fun(){
				handleWaiting(videoState, rootRef, __ins)
			}
			val ON_PROGRESS_EVENT_NAME = "__UNIVIDEO_ON_PROGRESS_" + eventSeed.toString(10)
			val onProgress = fun(value: Number){
				handleProgress(rootRef, __ins, value)
			}
			// The same function objects are passed to `$off` on unmount. A new lambda here would
			// leave the listener registered.
			`$on`(ON_TIME_UPDATE_EVENT_NAME, onTimeUpdate)
			`$on`(ON_PLAY_EVENT_NAME, onPlay)
			`$on`(ON_PAUSE_EVENT_NAME, onPause)
			`$on`(ON_ERROR_EVENT_NAME, onError)
			`$on`(ON_ENDED_EVENT_NAME, onEnded)
			`$on`(ON_PREPARED_EVENT_NAME, onPrepared)
			`$on`(ON_SEND_DANMU_EVENT_NAME, onSendDanmu)
			`$on`(ON_WAITING_EVENT_NAME, onWaiting)
			`$on`(ON_PROGRESS_EVENT_NAME, onProgress)
			// Unregister the listeners, release the player and let the screen turn off again.
			onBeforeUnmount(fun(){
				`$off`(ON_TIME_UPDATE_EVENT_NAME, onTimeUpdate)
				`$off`(ON_PLAY_EVENT_NAME, onPlay)
				`$off`(ON_PAUSE_EVENT_NAME, onPause)
				`$off`(ON_ERROR_EVENT_NAME, onError)
				`$off`(ON_ENDED_EVENT_NAME, onEnded)
				`$off`(ON_PREPARED_EVENT_NAME, onPrepared)
				`$off`(ON_SEND_DANMU_EVENT_NAME, onSendDanmu)
				`$off`(ON_WAITING_EVENT_NAME, onWaiting)
				`$off`(ON_PROGRESS_EVENT_NAME, onProgress)
				// The element is null if onInit never ran, so destroy is skipped then.
				video.element?.destroy()
				// Clears keep-screen-on when the player goes away, whatever state playback was in.
				setKeepScreenOn(SetKeepScreenOnOptions(
					keepScreenOn = false
				))
			}
			)
			return fun(): Any? {
				val _component_loading = resolveComponent("loading")
				// The root element's tag must match the name registered in registerComponent. A
				// click on the root toggles the controls.
				return _cE("uni-video-element", _uM("class" to "uni-video", "ref_key" to "rootRef", "ref" to rootRef, "onClick" to unref(useControlsReturn).toggleControls, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
					_cE("view", _uM("class" to "uni-video-container", "ref_key" to "containerRef", "ref" to containerRef, "onClick" to unref(useGestureReturn.element).onClick, "onTouchstart" to unref(useGestureReturn.element).onTouchstart, "onTouchmove" to unref(useGestureReturn.element).onTouchmove, "onTouchend" to unref(useGestureReturn.element).onTouchend, "onTouchcancel" to unref(useGestureReturn.element).onTouchend, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
						if (isTrue(props.showLoading && unref(videoState).start && unref(videoState).loading)) {
							_cE("view", _uM("key" to 0, "class" to "uni-video-loading", "style" to _nS(_uM("justify-content" to "center", "align-items" to "center"))), _uA(
								_cV(_component_loading, _uM("style" to _nS(_uM("width" to "54px", "height" to "54px", "border-color" to "#d3d3d3"))), null, 8, _uA(
									"style"
								))
							), 4)
						} else {
							_cC("v-if", true)
						}
						,
						_cE("native-view", _uM("class" to "native-view-video", "onInit" to onInit), null, 32),
						if (isTrue(_ctx.poster != null && !unref(videoState).start)) {
							_cE("image", _uM("key" to 1, "class" to "uni-video-poster", "src" to _ctx.poster), null, 8, _uA(
								"src"
							))
						} else {
							_cC("v-if", true)
						}
						,
						withDirectives(_cE("view", _uM("ref_key" to "danmuRef", "ref" to danmuRef, "class" to "uni-video-danmu"), null, 512), _uA(
							_uA(
								vShow,
								unref(videoState).start && unref(danmuState).enable
							)
						)),
						if (isTrue(unref(fullscreenState).fullscreen && unref(useControlsReturn).controlsShow.value as Boolean)) {
							_cE("view", _uM("key" to 2, "ref" to "titleBarRef", "class" to "uni-video-bar_outside uni-video-title-bar_outside", "style" to _nS(unref(titleBarStyle) ?: _uM<String, Any>()), "onClick" to eventWrapperFn), _uA(
								_cE("view", _uM("class" to "uni-video-bar_container"), _uA(
									_cE("view", _uM("class" to "uni-video-bar"), _uA(
										_cE("view", _uM("class" to "uni-video-volume-button", "onClick" to fun(){
											unref(useFullScreenReturn).exitFullscreen()
										}), _uA(
											_cE("text", _uM("class" to "uni-icon uni-video-back-button-icon"), _tD(ICON_BACK))
										), 8, _uA(
											"onClick"
										)),
										_cE("view", _uM("class" to "uni-video-title-view"), _uA(
											_cE("text", _uM("class" to "uni-video-title"), _tD(_ctx.title), 1)
										))
									))
								))
							), 4)
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(unref(useControlsReturn).controlsShow.value)) {
							_cE("view", _uM("key" to 3, "ref" to "controlsBarRef", "class" to _nC(_uM("uni-video-bar_outside" to true, "uni-video-fullscreen-bar_outside" to unref(fullscreenState).fullscreen)), "onClick" to eventWrapperFn), _uA(
								if (isTrue(props.showPlayBtn || props.showProgress || props.showMuteBtn || props.danmuBtn || props.showFullscreenBtn)) {
									_cE("view", _uM("key" to 0, "class" to "uni-video-bar_container"), _uA(
										_cE("view", _uM("class" to _nC(_uM("uni-video-bar" to true, "uni-video-bar_fullscreen" to unref(fullscreenState).fullscreen))), _uA(
											_cE("view", _uM("class" to "uni-video-controls", "onClick" to fun(event: UniPointerEvent){
												handleControlsClick(eventWrapperFn, useControlsReturn, event)
											}), _uA(
												if (isTrue(props.showPlayBtn && !unref(videoState).isError)) {
													_cE("view", _uM("key" to 0, "class" to "uni-video-control-button", "onClick" to unref(useVideoReturn).toggle), _uA(
														_cE("text", _uM("class" to "uni-video-icon uni-video-control-button-icon"), _tD(if (!unref(videoState).playing) {
															ICON_PLAY
														} else {
															ICON_PAUSH
														}), 1)
													), 8, _uA(
														"onClick"
													))
												} else {
													_cC("v-if", true)
												}
												,
												if (isTrue(props.showProgress)) {
													_cE("view", _uM("key" to 1, "class" to "uni-video-current-time"), _uA(
														_cE("text", _uM("class" to "uni-video-current-time-text"), _tD(formatTimeFn(unref(videoState).currentTime)), 1)
													))
												} else {
													_cC("v-if", true)
												}
												,
												if (isTrue(props.showProgress)) {
													_cE("view", _uM("key" to 2, "class" to "uni-video-progress-container", "ref_key" to "progressRef", "ref" to progressRef, "onClick" to unref(useControlsReturn).clickProgress), _uA(
														_cE("view", _uM("ref_key" to "progressBarRef", "ref" to progressBarRef, "class" to _nC(_uM("uni-video-progress" to true, "uni-video-progress-progressing" to unref(progressing)))), _uA(
															_cE("view", _uM("flatten" to "", "class" to "uni-video-progress-bar-container"), _uA(
																_cE("view", _uM("flatten" to "", "class" to "uni-video-progress-buffered")),
																_cE("view", _uM("flatten" to "", "ref_key" to "playedRef", "ref" to playedRef, "class" to "uni-video-progress-played", "style" to _nS(_uM("transform" to "scaleX(" + (unref(videoState).progress / 100).toString(10) + ")"))), null, 4)
															)),
															_cE("view", _uM("class" to "uni-video-ball-container", "style" to _nS(_uM("transform" to "translateX(" + unref(videoState).progress.toString(10) + "%)"))), _uA(
																_cE("view", _uM("class" to _nC(_uM("uni-video-ball" to true, "uni-video-ball-progressing" to unref(progressing))), "onTouchstart" to unref(useControlsReturn).onBallTouchstart, "onTouchmove" to unref(useControlsReturn).onBallTouchmove, "onTouchend" to unref(useControlsReturn).onBallTouchend, "onTouchcancel" to unref(useControlsReturn).onBallTouchend), _uA(
																	_cE("view", _uM("class" to _nC(_uM("uni-video-inner" to true, "uni-video-ball-progressing" to unref(progressing)))), null, 2)
																), 42, _uA(
																	"onTouchstart",
																	"onTouchmove",
																	"onTouchend",
																	"onTouchcancel"
																))
															), 4)
														), 2)
													), 8, _uA(
														"onClick"
													))
												} else {
													_cC("v-if", true)
												}
												,
												if (isTrue(props.showProgress)) {
													_cE("view", _uM("key" to 3, "class" to "uni-video-duration"), _uA(
														_cE("text", _uM("class" to "uni-video-current-time-text"), _tD(formatTimeFn(unref(videoState).currentDuration)), 1)
													))
												} else {
													_cC("v-if", true)
												}
											), 8, _uA(
												"onClick"
											)),
											if (isTrue(props.showMuteBtn)) {
												_cE("view", _uM("key" to 0, "class" to "uni-video-volume-button", "onClick" to fun(){
													// Passes the opposite of the current muted value, so
													// each click toggles it.
													unref(useVideoReturn).mute(!(unref(useVideoReturn).muted.value as Boolean))
												}), _uA(
													_cE("text", _uM("class" to "uni-video-icon uni-video-volume-button-icon"), _tD(if (unref(useVideoReturn).muted.value as Boolean) {
														ICON_VOLUME_MUTE
													} else {
														ICON_VOLUME
													}), 1)
												), 8, _uA(
													"onClick"
												))
											} else {
												_cC("v-if", true)
											}
											,
											if (isTrue(props.danmuBtn)) {
												_cE("view", _uM("key" to 1, "class" to "uni-video-danmu-button", "onClick" to unref(useDanmuReturn).toggleDanmu), _uA(
													_cE("text", _uM("class" to "uni-video-icon uni-video-danmu-button-icon"), _tD(if (unref(danmuState).enable) {
														ICON_DANMU_ACTIVE
													} else {
														ICON_DANMU
													}), 1)
												), 8, _uA(
													"onClick"
												))
											} else {
												_cC("v-if", true)
											}
											,
											if (isTrue(props.showFullscreenBtn)) {
												_cE("view", _uM("key" to 2, "class" to "uni-video-fullscreen-btn", "onClick" to fun(){
													// Passes the opposite of the current fullscreen
													// flag.
													unref(useFullScreenReturn).toggleFullscreen(!unref(fullscreenState).fullscreen)
												}), _uA(
													_cE("text", _uM("class" to "uni-video-icon uni-video-fullscreen-icon"), _tD(if (!unref(fullscreenState).fullscreen) {
														ICON_FULLSCREEN
													} else {
														ICON_FULLSCREEN_CLOSE
													}), 1)
												), 8, _uA(
													"onClick"
												))
											} else {
												_cC("v-if", true)
											}
										), 2)
									))
								} else {
									_cC("v-if", true)
								}
								,
								renderSlot(_ctx.`$slots`, "controls")
							), 2)
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(unref(useControlsReturn).centerPlayBtnShow.value)) {
							_cE("view", _uM("key" to 4, "class" to "uni-video-cover", "onClick" to eventWrapperFn), _uA(
								_cE("text", _uM("class" to "uni-video-icon uni-video-cover-play-button", "onClick" to fun(event: UniPointerEvent){
									handleCoverPlayClick(eventWrapperFn, useVideoReturn, event)
								}), _tD(ICON_PLAY), 8, _uA(
									"onClick"
								))
							))
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(unref(gestureState.element).gestureType != "none" || unref(volumeState).showToast)) {
							_cE("view", _uM("key" to 5, "class" to "uni-video-loading", "onClick" to eventWrapperFn), _uA(
								if (unref(gestureState.element).gestureType == "brightness") {
									// Toast sits 5px below the safe area top: safeTop 24 gives
									// marginTop 29px.
									_cE("view", _uM("key" to 0, "class" to _nC(_uM("uni-video-toast-container" to true, "uni-video-toast-container-thin" to unref(gestureState.element).toastThin)), "style" to _nS(_uM("marginTop" to "" + (unref(safeTop) + 5).toString(10) + "px"))), _uA(
										withDirectives(_cE("text", _uM("class" to "uni-video-icon uni-video-toast-icon"), _tD(ICON_BRIGHTNESS), 512), _uA(
											_uA(
												vShow,
												!unref(gestureState.element).toastThin
											)
										)),
										_cE("view", _uM("class" to "uni-video-toast-draw", "style" to _nS(_uM("width" to "" + (unref(gestureState.element).brightnessNew * 100).toString(10) + "%"))), null, 4)
									), 6)
								} else {
									_cC("v-if", true)
								}
								,
								if (isTrue((unref(volumeState).showToast || unref(gestureState.element).gestureType == "volume") && unref(fullscreenState).fullscreen)) {
									_cE("view", _uM("key" to 1, "class" to _nC(_uM("uni-video-toast-container" to true, "uni-video-toast-container-thin" to unref(gestureState.element).toastThin)), "style" to _nS(_uM("marginTop" to "" + (unref(safeTop) + 5).toString(10) + "px"))), _uA(
										if (isTrue(!unref(gestureState.element).toastThin && unref(volumeState).currentVolumeLevel > 0 && (unref(volumeState).showToast || unref(gestureState.element).gestureType == "volume"))) {
											_cE("text", _uM("key" to 0, "class" to "uni-video-icon uni-video-toast-icon"), _tD(ICON_VOLUME))
										} else {
											if (isTrue(!unref(gestureState.element).toastThin)) {
												_cE("text", _uM("key" to 1, "class" to "uni-video-icon uni-video-toast-icon"), _tD(ICON_VOLUME_MUTE))
											} else {
												_cC("v-if", true)
											}
										}
										,
										_cE("view", _uM("class" to "uni-video-toast-draw", "style" to _nS(_uM("width" to "" + (unref(volumeState).currentVolumeLevel / unref(volumeState).maxVolume * 100).toString(10) + "%"))), null, 4)
									), 6)
								} else {
									_cC("v-if", true)
								}
							))
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(unref(progressing))) {
							_cE("view", _uM("key" to 6, "class" to _nC(_uM("uni-video-toast" to true, "uni-video-toast-progress" to unref(progressing)))), _uA(
								_cE("view", _uM("class" to "uni-video-toast-title"), _uA(
									_cE("text", _uM("class" to "uni-video-toast-title-current-time uni-video-toast-title-text"), _tD(formatTimeFn(unref(gestureState.element).currentTimeNew)), 1),
									_cE("text", _uM("class" to "uni-video-toast-title-text"), "/ " + _tD(formatTimeFn(unref(videoState).currentDuration)), 1)
								))
							), 2)
						} else {
							_cC("v-if", true)
						}
						,
						_cE("view", _uM("class" to "uni-video-slots", "ref_key" to "slotsRef", "ref" to slotsRef), _uA(
							renderSlot(_ctx.`$slots`, "default")
						), 512)
					), 40, _uA(
						"onClick",
						"onTouchstart",
						"onTouchmove",
						"onTouchend",
						"onTouchcancel",
						"onFullscreenchange"
					))
				), 40, _uA(
					"onClick",
					"onFullscreenchange"
				))
			}
		}
		var name = "uni-video"
		/**
		 * No per-component style rules; styling comes from the class names set in the render
		 * function.
		 */
		val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
			_uM<String, Map<String, Map<String, Any>>>()
		}
		@JvmStatic
		fun registerComponent() {
			// Maps the uni-video-element tag used as the root above to UniVideoElement, with
			// ViewComponent as the component class.
			UniSDKEngine.registerUniComponent("uni-video-element", ViewComponent::class.java, UniVideoElement::class.java)
		}
	}
}
