/*
 * Builds the Vue video player component that is registered for the uni-video-element tag, with its
 * props, emitted events, styles and setup logic. setupVideo chains helpers that share reactive
 * state: useVideo owns playback state, useFullscreen owns fullscreen state, useVolume owns volume
 * state, useControls owns control-bar visibility and progress-ball dragging, createGesture owns
 * swipe gestures, setupUseDanmu owns the danmu cursor, and setupUseProgressing keeps the progress
 * percent in step. The native player reports back through event-bus names suffixed with eventSeed,
 * and the $on handlers turn those reports into VideoState changes that the render function draws.
 * Prop changes flow the other way, through watchers that write onto the Video object. The order
 * matters: gestureState and useGestureReturn are empty holders when useFullscreen, useVolume and
 * useControls capture them, so those helpers may only dereference them inside later callbacks.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.extapi.*
import io.dcloud.uniapp.extapi.`$off`
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.extapi.setKeepScreenOn
import io.dcloud.uniapp.framework.extapi.LoadFontFaceOptions
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniAnimationKeyframe
import io.dcloud.uniapp.runtime.UniAnimationOption
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTextElement
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.*
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.ComputedRef
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.GenericComponentInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.shared.*
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.*
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.div
import io.dcloud.uts.getValue
import io.dcloud.uts.inc
import io.dcloud.uts.isNaN
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.setValue
import io.dcloud.uts.times
import io.dcloud.uts.toString
import kotlin.Unit
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2
import uts.sdk.modules.DCloudUniGetSystemInfo.GetWindowInfoResult
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions

// Video options are stored in the component's props map; the companion holds
// the helpers used by the pointer handlers.
/**
 * Base component for the video player. Its props, emits, components and styles live in the
 * companion object.
 *
 * Vue component behind the video tag. All state lives in the closures built by setup, so each
 * mounted player has its own copy.
 */
@Suppress("UNUSED_VARIABLE", "UNCHECKED_CAST")
open class UniVideoComponent : VueComponent {

	/**
	 * Used with just the component instance, which is cast to the generic instance type the base
	 * class expects.
	 */
	constructor(__ins: ComponentInternalInstance) : super(__ins as GenericComponentInstance)

    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {}

	// Every prop reads and writes through the component's `$props` map.
	open var src: String by `$props`

	/**
	 * When greater than zero this overrides the duration the player reports; the duration watcher
	 * in setupWatchers picks whichever applies and writes it to the player.
	 */
	open var duration: Number? by `$props`

	open var controls: Boolean by `$props`

	/**
	 * Read once, in setupUseDanmu, where it is copied through JSON and sorted by time. Later
	 * changes to the prop do not reach that copy.
	 */
	open var danmuList: UTSArray<Any?> by `$props`

	open var danmuBtn: Boolean by `$props`

	/**
	 * Only sets the starting value of DanmuState.enable. A later change to the prop overwrites
	 * whatever the danmu button toggled.
	 */
	open var enableDanmu: Boolean by `$props`

	/**
	 * Given to the Video constructor in setupOnInit and also pushed by an immediate watcher once
	 * the watchers are installed.
	 */
	open var autoplay: Boolean by `$props`

	open var loop: Boolean by `$props`

	open var muted: Boolean by `$props`

	open var objectFit: String by `$props`

	/**
	 * A null poster hides the poster image overlay. A null or empty poster makes the prepared
	 * handler ask the player to show the first frame, unless initialTime already seeks.
	 */
	open var poster: String? by `$props`

	open var direction: Any? by `$props`

	open var showProgress: Boolean by `$props`

	/**
	 * Seeked to after every prepared event when it is greater than zero, so each new src starts
	 * there again.
	 */
	open var initialTime: Number by `$props`

	open var showFullscreenBtn: Boolean by `$props`

	/**
	 * Together with vslideGesture and vslideGestureInFullscreen, this decides whether a vertical
	 * swipe becomes a volume or brightness gesture. If none of them allows it, the swipe is marked
	 * "stop".
	 */
	open var pageGesture: Boolean by `$props`

	open var vslideGesture: Boolean by `$props`

	open var vslideGestureInFullscreen: Boolean by `$props`

	/**
	 * When false, a first move that is more horizontal than vertical marks the gesture "stop"
	 * instead of "progress", so the swipe neither seeks nor starts another gesture.
	 */
	open var enableProgressGesture: Boolean by `$props`

	open var showPlayBtn: Boolean by `$props`

	/**
	 * The center play button shows while this is true and playback has not started. While it
	 * shows, controlsShow is false.
	 */
	open var showCenterPlayBtn: Boolean by `$props`

	open var showLoading: Boolean by `$props`

	open var showMuteBtn: Boolean by `$props`

	/**
	 * Watched in setupWindowListeners. When true, a double tap toggles play and the single-tap
	 * control toggle is delayed by 200 ms; when false there is no delay.
	 */
	open var enablePlayGesture: Boolean by `$props`

	open var title: String? by `$props`

	/**
	 * httpCache, header and codec are only written to the player by watchEffect after mount. No
	 * immediate value reaches the Video constructor.
	 */
	open var httpCache: Boolean by `$props`

	open var header: UTSJSONObject? by `$props`

	open var codec: String by `$props`

    /**
     * Component metadata shared by every instance.
     */
	companion object {
		/**
		 * Runs once, when the companion object is first initialized, so the element class is
		 * registered before any instance is created.
		 */
		init {
			registerComponent()
		}
		/**
		 * Points at setupVideo, which builds the per-instance state and returns the render
		 * function.
		 */
		var setup: (__props: UniVideoComponent) -> Any? = ::setupVideo;
		var name = "video";
		@Suppress("USELESS_CAST")
		val styles: Map<String, Map<String, Map<String, Any>>> by lazy(fun(): Map<String, Map<String, Map<String, Any>>> {
			val stylesMap = _uA(getStyles0());
			val res = _nCS(stylesMap);
			return res;
		
		}
		)
		@Suppress("USELESS_CAST")
		var inheritAttrs: Boolean = true;
		/**
		 * Both inject and components are empty maps: this component injects nothing and declares
		 * no child components.
		 */
		var inject: Map<String, Map<String, Any?>> = _uM();
		/**
		 * Ten event names. Each is emitted from setupVideo's handlers or from the fullscreen and
		 * controls helpers with a payload object built around rootRef's element.
		 */
		var emits: Map<String, Any?> = _uM("play" to null, "pause" to null, "ended" to null, "waiting" to null, "timeupdate" to null, "fullscreenchange" to null, "error" to null, "progress" to null, "fullscreenclick" to null, "controlstoggle" to null);
		/**
		 * src is required with no default. objectFit is marked required but also has the default
		 * "contain". direction has no type and a default of 90. codec defaults to "hardware", and
		 * controls, showProgress and several buttons default to true.
		 */
		var props: Map<String, Map<String, Any?>> = _nP(_uM("src" to _uM("type" to "String", "required" to true), "duration" to _uM("type" to "Number", "required" to false), "controls" to _uM("type" to "Boolean", "required" to false, "default" to true), "danmuList" to _uM("type" to "Array", "required" to false, "default" to UTSArray<Any?>()), "danmuBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableDanmu" to _uM("type" to "Boolean", "required" to false, "default" to false), "autoplay" to _uM("type" to "Boolean", "required" to false, "default" to false), "loop" to _uM("type" to "Boolean", "required" to false, "default" to false), "muted" to _uM("type" to "Boolean", "required" to false, "default" to false), "objectFit" to _uM("type" to "String", "required" to true, "default" to "contain"), "poster" to _uM("type" to "String", "required" to false), "direction" to _uM("required" to false, "default" to 90), "showProgress" to _uM("type" to "Boolean", "required" to false, "default" to true), "initialTime" to _uM("type" to "Number", "required" to false, "default" to 0), "showFullscreenBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "pageGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGestureInFullscreen" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableProgressGesture" to _uM("type" to "Boolean", "required" to false, "default" to true), "showPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showCenterPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showLoading" to _uM("type" to "Boolean", "required" to false, "default" to true), "showMuteBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enablePlayGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "title" to _uM("type" to "String", "required" to false), "httpCache" to _uM("type" to "Boolean", "required" to false, "default" to false), "header" to _uM("type" to "UTSJSONObject", "required" to false), "codec" to _uM("type" to "String", "required" to false, "default" to "hardware")));
		// Props whose incoming values must be cast to their declared types
		var propsNeedCastKeys: UTSArray<String> = _uA(
			"controls",
			"danmuList",
			"danmuBtn",
			"enableDanmu",
			"autoplay",
			"loop",
			"muted",
			"objectFit",
			"direction",
			"showProgress",
			"initialTime",
			"showFullscreenBtn",
			"pageGesture",
			"vslideGesture",
			"vslideGestureInFullscreen",
			"enableProgressGesture",
			"showPlayBtn",
			"showCenterPlayBtn",
			"showLoading",
			"showMuteBtn",
			"enablePlayGesture",
			"httpCache",
			"codec"
		);
		var components: Map<String, CreateVueComponent> = _uM();

        /**
         * The played bar starts at scaleX(0) with its origin on the left. The render function
         * replaces that transform with progress/100, so 25 percent draws a quarter-width bar.
         */
        fun getStyles0(): Map<String, Map<String, Map<String, Any>>> {
            return _uM(
                "uni-video-slots" to _pS(_uM("position" to "absolute", "zIndex" to 0, "left" to 0, "top" to 0, "width" to "100%", "height" to "100%", "overflow" to "hidden")), 
                "uni-video-icon" to _pS(_uM("fontFamily" to "uni-video-icon", "textAlign" to "center")), 
                "uni-icon" to _pS(_uM("fontFamily" to "uni-icon", "textAlign" to "center")), 
                "uni-video" to _pS(_uM("width" to 300, "height" to 225, "lineHeight" to 0, "overflow" to "hidden", "position" to "relative")), 
                "uni-video-gesture-brightness" to _pS(_uM("width" to "100%", "height" to "100%", "position" to "absolute", "top" to 0, "left" to 0, "overflow" to "hidden", "backgroundColor" to "#000000")), 
                "uni-video-gesture-volume" to _pS(_uM("width" to "100%", "height" to "100%", "position" to "absolute", "top" to 0, "left" to 0, "overflow" to "hidden", "backgroundColor" to "#000000")), 
                "uni-video-container" to _pS(_uM("width" to "100%", "height" to "100%", "position" to "absolute", "top" to 0, "left" to 0, "overflow" to "hidden", "backgroundColor" to "#000000")), 
                "native-view-video" to _pS(_uM("width" to "100%", "height" to "100%")), 
                "uni-video-cover" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "bottom" to 0, "width" to "100%", "height" to "100%", "flexDirection" to "column", "justifyContent" to "center", "alignItems" to "center", "zIndex" to 10)), 
                "uni-video-cover-play-button" to _pS(_uM("width" to 75, "height" to 75, "lineHeight" to "75px", "fontSize" to 60, "color" to "rgba(255,255,255,0.5)")), 
                "uni-video-cover-duration" to _pS(_uM("color" to "#ffffff", "fontSize" to 16, "lineHeight" to 1, "marginTop" to 10)), 
                "uni-video-bar_outside" to _pS(_uM("width" to "100%", "height" to 44, "backgroundImage" to "linear-gradient(to bottom, transparent, rgba(0, 0, 0, 0.5))", "overflow" to "hidden", "position" to "absolute", "bottom" to 0, "left" to 0, "right" to 0, "boxSizing" to "content-box", "zIndex" to 1)), 
                "uni-video-title-bar_outside" to _pS(_uM("top" to 0, "paddingTop" to "var(--uni-safe-area-inset-top)", "paddingBottom" to 15, "backgroundImage" to "linear-gradient(to top, transparent, rgba(0, 0, 0, 0.5))")), 
                "uni-video-fullscreen-bar_outside" to _pS(_uM("height" to 60, "paddingTop" to 15, "paddingBottom" to "var(--uni-safe-area-inset-bottom)")), 
                "uni-video-bar_container" to _pS(_uM("width" to "100%", "height" to "100%", "overflow" to "visible", "paddingLeft" to "var(--uni-safe-area-inset-left)", "paddingRight" to "var(--uni-safe-area-inset-right)")), 
                "uni-video-bar" to _uM(
                    "" to _uM("width" to "100%", "height" to "100%", "paddingTop" to 0, "paddingRight" to 15, "paddingBottom" to 0, "paddingLeft" to 15, "flexDirection" to "row", "alignItems" to "center", "overflow" to "visible"), 
                    ".uni-video-bar_fullscreen" to _uM("paddingBottom" to 15)
                ), 
                "uni-video-controls" to _pS(_uM("height" to "100%", "marginTop" to 0, "marginRight" to 4, "marginBottom" to 0, "marginLeft" to 4, "flexDirection" to "row", "alignItems" to "center", "flexGrow" to 1, "overflow" to "visible")), 
                "uni-video-current-time" to _pS(_uM("height" to "100%", "justifyContent" to "center")), 
                "uni-video-duration" to _pS(_uM("height" to "100%", "justifyContent" to "center")), 
                "uni-video-current-time-text" to _pS(_uM("fontSize" to 15, "color" to "rgba(255,255,255,0.5)")), 
                "uni-video-progress-container" to _pS(_uM("height" to "100%", "flexGrow" to 1, "position" to "relative", "flexDirection" to "row", "alignItems" to "center", "paddingLeft" to 12, "paddingRight" to 12, "overflow" to "visible")), 
                "uni-video-progress-bar-container" to _pS(_uM("borderTopLeftRadius" to 20000, "borderTopRightRadius" to 20000, "borderBottomRightRadius" to 20000, "borderBottomLeftRadius" to 20000, "width" to "100%", "height" to "100%", "position" to "absolute", "left" to 0, "top" to 0, "overflow" to "hidden", "backgroundColor" to "rgba(255,255,255,0.3)")), 
                "uni-video-progress-played" to _pS(_uM("position" to "absolute", "left" to 0, "top" to 0, "width" to "100%", "height" to "100%", "backgroundColor" to "#ffffff", "transformOrigin" to "left center", "transform" to "scaleX(0)")), 
                "uni-video-progress-buffered" to _pS(_uM("position" to "absolute", "left" to 0, "top" to 0, "width" to "100%", "height" to "100%", "backgroundColor" to "rgba(255,255,255,0.3)")), 
                "uni-video-ball-container" to _pS(_uM("width" to "100%", "height" to "100%", "position" to "absolute", "left" to 0, "overflow" to "visible", "justifyContent" to "center")), 
                "uni-video-ball" to _uM(
                    "" to _uM("width" to 8, "height" to 8, "paddingTop" to 14, "paddingRight" to 14, "paddingBottom" to 14, "paddingLeft" to 14, "boxSizing" to "content-box", "marginLeft" to -16, "overflow" to "visible"), 
                    ".uni-video-ball-progressing" to _uM("width" to 16, "height" to 16)
                ), 
                "uni-video-inner" to _uM(
                    "" to _uM("width" to "100%", "height" to "100%", "backgroundColor" to "#ffffff", "borderTopLeftRadius" to 4, "borderTopRightRadius" to 4, "borderBottomRightRadius" to 4, "borderBottomLeftRadius" to 4, "boxShadow" to "0px 0px 2px #ccc"), 
                    ".uni-video-ball-progressing" to _uM("borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8)
                ), 
                "uni-video-volume-button" to _pS(_uM("width" to 24, "height" to "100%", "justifyContent" to "center", "whiteSpace" to "nowrap", "marginTop" to 0, "marginRight" to 2, "marginBottom" to 0, "marginLeft" to 2)), 
                "uni-video-danmu-button" to _pS(_uM("width" to 24, "height" to "100%", "justifyContent" to "center", "whiteSpace" to "nowrap", "marginTop" to 0, "marginRight" to 2, "marginBottom" to 0, "marginLeft" to 2)), 
                "uni-video-volume-button-icon" to _pS(_uM("lineHeight" to "24px", "color" to "rgba(255,255,255,0.5)", "fontSize" to 20)), 
                "uni-video-danmu-button-icon" to _pS(_uM("lineHeight" to "24px", "color" to "rgba(255,255,255,0.5)", "fontSize" to 24)), 
                "uni-video-control-button" to _pS(_uM("width" to 20, "height" to "100%", "justifyContent" to "center", "paddingTop" to 0, "paddingRight" to 16, "paddingBottom" to 0, "paddingLeft" to 0, "marginLeft" to -4, "marginRight" to -6, "boxSizing" to "content-box")), 
                "uni-video-control-button-icon" to _pS(_uM("fontSize" to 18, "lineHeight" to "20px", "color" to "rgba(255,255,255,0.5)")), 
                "uni-video-progress" to _uM(
                    "" to _uM("width" to "100%", "height" to 4, "position" to "relative", "flexDirection" to "row", "alignItems" to "center", "overflow" to "visible"), 
                    ".uni-video-progress-progressing" to _uM("height" to 8)
                ), 
                "uni-video-danmu" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "bottom" to 0, "width" to "100%", "height" to "100%", "marginTop" to 14, "marginBottom" to 44, "zIndex" to 0, "overflow" to "visible")), 
                "uni-video-fullscreen-btn" to _pS(_uM("width" to 32, "height" to "100%", "justifyContent" to "center", "boxSizing" to "content-box")), 
                "uni-video-fullscreen-icon" to _pS(_uM("fontSize" to 20, "lineHeight" to "32px", "color" to "rgba(255,255,255,0.5)")), 
                "uni-video-toast" to _uM(
                    "" to _uM("pointerEvents" to "none", "position" to "absolute", "left" to "50%", "top" to "50%", "transform" to "translate(-50%, -50%)", "overflow" to "visible"), 
                    ".uni-video-toast-progress" to _uM("backgroundColor" to "rgba(0,0,0,0.5)", "borderTopLeftRadius" to 6, "borderTopRightRadius" to 6, "borderBottomRightRadius" to 6, "borderBottomLeftRadius" to 6, "paddingTop" to 6, "paddingRight" to 6, "paddingBottom" to 6, "paddingLeft" to 6)
                ), 
                "uni-video-toast-title" to _pS(_uM("flexDirection" to "row")), 
                "uni-video-toast-title-text" to _uM(
                    "" to _uM("color" to "rgba(255,255,255,0.6)", "fontSize" to 24, "lineHeight" to "24px"), 
                    ".uni-video-toast-title-current-time" to _uM("color" to "rgba(255,255,255,0.9)")
                ), 
                "uni-video-loading" to _pS(_uM("position" to "absolute", "top" to 0, "bottom" to 0, "left" to 0, "right" to 0, "zIndex" to 10, "pointerEvents" to "none")), 
                "uni-video-back-button-icon" to _pS(_uM("fontSize" to 26, "lineHeight" to "26px", "color" to "rgba(255,255,255,0.5)")), 
                "uni-video-title-view" to _pS(_uM("marginLeft" to 10)), 
                "uni-video-title" to _pS(_uM("fontSize" to 18, "lineHeight" to "20px", "color" to "rgba(255,255,255,0.5)")), 
                "uni-video-toast-icon" to _pS(_uM("fontSize" to 20, "position" to "absolute", "left" to 10, "color" to "#222222", "zIndex" to 1)), 
                "uni-video-toast-container" to _uM(
                    "" to _uM("position" to "relative", "flexDirection" to "row", "alignItems" to "center", "width" to "22%", "minWidth" to 100, "maxWidth" to 200, "height" to 30, "maxHeight" to 30, "minHeight" to 6, "backgroundColor" to "rgba(0,0,0,0.4)", "boxShadow" to "0px 0px 2px #ccc", "marginTop" to 5, "marginRight" to "auto", "marginBottom" to 0, "marginLeft" to "auto", "borderTopLeftRadius" to 30, "borderTopRightRadius" to 30, "borderBottomRightRadius" to 30, "borderBottomLeftRadius" to 30, "overflow" to "hidden", "transitionProperty" to "height", "transitionDuration" to "0.2s", "transitionTimingFunction" to "ease-in-out", "opacity" to 0.6), 
                    ".uni-video-toast-container-thin" to _uM("height" to 6)
                ), 
                "uni-video-toast-draw" to _pS(_uM("height" to "100%", "backgroundColor" to "#ffffff")), 
                "uni-video-poster" to _pS(_uM("width" to "100%", "height" to "100%", "position" to "absolute")), 
                "@TRANSITION" to _uM("uni-video-toast-container" to _uM("property" to "height", "duration" to "0.2s", "timingFunction" to "ease-in-out"))
            )
        }

/**
 * Runs the optional handler first and then stops propagation. Clicks on the title bar, control
 * bar, cover and toast overlay are therefore handled there and do not also reach the root
 * element's toggleControls.
 */
fun eventWrapper(event: UniPointerEvent, fn: ((UniPointerEvent) -> Unit)?) {
fn?.invoke(event)
event.stopPropagation()
}
/**
 * Walks up the parentElement chain starting with target itself, so target equal to parent returns
 * true. With a null parent the loop only ends when the chain runs out, so the result is false.
 */
fun isChildOfElement(target: UniElement, parent: UniElement?): Boolean {
var el: UniElement? = target
while(el != null){
if (el == parent) {
return true
}
el = el.parentElement
}
return false
}
/**
 * Delegates to the package-level formatTime. The render function uses this for the current-time,
 * duration and progress-toast labels.
 */
fun formatTime(time: Number): String {
return uts.sdk.modules.DCloudUniVideo.formatTime(time)
}
/**
 * Spreads the varargs back out so each payload reaches instance.emit as its own argument.
 */
private fun emit(instance: ComponentInternalInstance, event: String, vararg args: Any?) {
instance.emit(event, *args)
}
/**
 * Before the player has prepared, the spinner turns on unless an error is already set. Setting
 * start hides the poster and the center play button even before the player confirms playback.
 */
private fun useVideoPlay(state: VideoState, video: Ref.ObjectRef<Video?>, event: UniPointerEvent) {
if (!state.prepared) {
state.loading = !state.error
}
state.start = true
video.element?.play()
}
/**
 * Only asks the player to pause. playing, the keep-screen-on flag and the pause event all change
 * later in setupPause, when the player reports back.
 */
private fun useVideoPause(video: Ref.ObjectRef<Video?>, event: UniPointerEvent) {
video.element?.pause()
}
/**
 * Chooses by state.playing, which changes only when the player's play or pause report arrives. Two
 * taps made before that report both take the same branch.
 */
private fun useVideoToggle(state: VideoState, pause: (event: UniPointerEvent) -> Unit, play: (event: UniPointerEvent) -> Unit, event: UniPointerEvent) {
if (state.playing) {
pause(event)
} else {
play(event)
}
}

    /**
     * Drops NaN positions. For example, clickProgress on a zero-width target computes 0 / 0 and
     * would otherwise seek to NaN.
     */
    private fun seekVideo(video: Ref.ObjectRef<Video?>, position: Number) {
        if (isNaN(position)) {
            return
        }
        video.element?.seek(position)
    }

    private fun stopVideo(video: Ref.ObjectRef<Video?>, event: UniPointerEvent) {
        video.element?.stop()
    }

    /**
     * Writes the rate straight onto the player. No reactive state records it.
     */
    private fun applyPlaybackRate(video: Ref.ObjectRef<Video?>, rate: Number) {
        video.element?.playbackRate = rate
    }

    /**
     * Writes both the muted ref, which picks the mute button's icon, and the player. The mute
     * button flips the ref's current value through this function.
     */
    private fun applyMuted(muted: io.dcloud.uniapp.vue.Ref<Boolean>, video: Ref.ObjectRef<Video?>, _muted: Boolean) {
        muted.value = _muted
        video.element?.muted = _muted
    }

    /**
     * The playback state is reset before the new src is assigned, so time, progress and buffered
     * values from the previous source never show against the new one. loading stays true until the
     * player reports otherwise. A clip that was playing stops, so the screen no longer stays on.
     */
    private fun applySrc(state: VideoState, video: Ref.ObjectRef<Video?>, src: String) {
        // Keep-screen-on is released only if a clip was playing, because setupPlay is where it was
        // turned on. Because the src watcher is immediate, this reset also runs once with the
        // initial src when the watchers are installed.
        if (state.playing) {
            setKeepScreenOn(SetKeepScreenOnOptions(false))
        }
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

    /**
     * Forwards the prop value to the mute closure, so a muted prop change updates both the player
     * and the icon ref.
     */
    private fun muteChanged(mute: (_muted: Boolean) -> Unit, muted: Boolean) {
        mute(muted)
    }

    /**
     * Each of these apply functions writes one prop onto the player. While no Video has been
     * created yet, ?. drops the write.
     */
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

    /**
     * Runs after mount and one tick, from useVideo. Every watch here except the buffered one is
     * immediate, so the current prop values are pushed to the player at registration. Most stop
     * functions go into the ObjectRef holders that useVideo's onBeforeUnmount calls.
     */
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
        // Any later change to props.src goes through applySrc, which clears time, progress and
        // error state before the player gets the new source.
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
        posterStopHandle.element = watch({ props.poster ?: "" }, fun(poster: String) {
            applyPoster(video, poster)
        }
        , WatchOptions(
            immediate = true
        ))
        objectFitStopHandle.element = watch({ props.objectFit }, fun(objectFit: String) {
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
        // Runs when either the reported duration or the prop changes. With props.duration 120 and
        // a reported 95, currentDuration is 120. With the prop null or 0 it is 95. The chosen
        // value is written back to the player.
        durationStopHandle.element = watch(_uA(
            { state.duration },
            { props.duration }
        ), fun() {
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

    /**
     * Creates this instance's reactive VideoState and the play, pause, toggle, seek, stop, rate
     * and mute closures around the shared video holder. Prop watchers are installed only after
     * mount plus one tick, so earlier prop changes are not forwarded until then.
     */
    private fun useVideo(props: UniVideoComponent, video: Ref.ObjectRef<Video?>): UseVideoReturn {
        var muted = ref(false)
        // src is copied from the prop here, but applySrc and the player read props.src directly.
        // Every counter starts at 0 and loading starts false.
        var state: VideoState = reactive(VideoState(isFull = false, src = props.src, start = false, currentTime = 0, duration = 0, currentDuration = 0, buffered = 0, progress = 0, loading = false, paused = true, playing = false, error = false))
        var play = fun(event: UniPointerEvent) {
            useVideoPlay(state = state, video = video, event = event)
        }
        var pause = fun(event: UniPointerEvent) {
            useVideoPause(video = video, event = event)
        }
        val toggle = fun(event: UniPointerEvent) {
            useVideoToggle(state = state, pause = pause, play = play, event = event)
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
        // Deferring setupWatchers to nextTick after mount means the immediate watchers first run
        // once the component's elements exist.
        onMounted(fun() {
            nextTick(fun() {
                setupWatchers(httpCacheStopHandle = httpCacheStopHandle, headerStopHandle = headerStopHandle, codecStopHandle = codecStopHandle, srcStopHandle = srcStopHandle, mutedStopHandle = mutedStopHandle, posterStopHandle = posterStopHandle, objectFitStopHandle = objectFitStopHandle, autoplayStopHandle = autoplayStopHandle, loopStopHandle = loopStopHandle, durationStopHandle = durationStopHandle, muted = muted, props = props, video = video, state = state, mute = mute)
            }
            )
        }
        )
        // Each holder is null if unmount happens before the deferred setupWatchers ran; ?. then
        // skips that handle.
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

    /**
     * Chooses by state.fullscreen, which only changes in updateFullscreenRect after a
     * fullscreenchange event has been measured. A second tap before that repeats the same request.
     */
    private fun toggleFullscreenState(state: FullscreenState, exitFullscreen: () -> Unit, requestFullscreen: (options: RequestFullScreenOptions?) -> Unit, fullscreen: Boolean) {
        if (state.fullscreen) {
            exitFullscreen()
        } else {
            requestFullscreen(null)
        }
    }

    /**
     * Copies the measured container rect into the gesture state so the swipe maths uses the new
     * size. Portrait fullscreen shifts the toasts down by the status bar height. A 1080-wide,
     * 1920-tall rect counts as vertical, so the emitted direction is "vertical".
     */
    private fun updateFullscreenRect(gestureState: Ref.ObjectRef<GestureState?>, state: FullscreenState, page: Ref.ObjectRef<UniPage?>, safeTop: io.dcloud.uniapp.vue.Ref<Number>, windowInfo: GetWindowInfoResult, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance, rect: DOMRect) {
        gestureState.element!!.containerRect.height = rect.height
        gestureState.element!!.containerRect.width = rect.width
        gestureState.element!!.containerRect.x = rect.x
        gestureState.element!!.containerRect.y = rect.y
        // Fullscreen is inferred from whether the page currently has any fullscreenElement, not
        // from the event's own details.
        state.fullscreen = page.element?.fullscreenElement != null
        val isVertical = rect.height > rect.width
        if (state.fullscreen && isVertical) {
            safeTop.value = windowInfo.statusBarHeight
        } else {
            safeTop.value = 0
        }
        emit(__ins, "fullscreenchange", UniVideoFullScreenChangeEvent(
            el = rootRef.value as UniElement,
            fullscreen = state.fullscreen,
            direction = if (isVertical) "vertical" else "horizontal"
        ))
    }

    /**
     * Measures 500 ms after the event, and asynchronously, so fullscreen state and the
     * fullscreenchange emit come later than the event itself. Each event schedules its own
     * measurement.
     */
    private fun onFullscreenChange(containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>, gestureState: Ref.ObjectRef<GestureState?>, state: FullscreenState, page: Ref.ObjectRef<UniPage?>, safeTop: io.dcloud.uniapp.vue.Ref<Number>, windowInfo: GetWindowInfoResult, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance, event: UniEvent) {
        val timeout: Number = 500
        setTimeout(fun(){
            containerRef.value?.getBoundingClientRectAsync()?.then(fun(rect: Any){
                updateFullscreenRect(gestureState = gestureState, state = state, page = page, safeTop = safeTop, windowInfo = windowInfo, rootRef = rootRef, __ins = __ins, rect = rect as DOMRect)
            }
            )
        }
        , timeout)
    }

    /**
     * Starts with the last entry of getCurrentPages as the page and, after mount, switches to the
     * root element's own uniPage if that differs. updateFullscreenRect reads fullscreenElement
     * from that page.
     */
    private fun useFullscreen(video: Ref.ObjectRef<Video?>, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>, gestureState: Ref.ObjectRef<GestureState?>, safeTop: io.dcloud.uniapp.vue.Ref<Number>, windowInfo: GetWindowInfoResult, __ins: ComponentInternalInstance): UseFullscreenReturn {
        val pages = getCurrentPages()
        val page = Ref.ObjectRef<UniPage?>()
        page.element = pages[pages.length - 1]
        val state = reactive(FullscreenState(fullscreen = false))
        val requestFullscreen = fun(options: RequestFullScreenOptions?){
            requestFullscreenVideo(video = video, options = options)
        }
        val exitFullscreen = fun(){
            video.element?.exitFullscreen()
        }
        val toggleFullscreen = fun(fullscreen: Boolean){
            toggleFullscreenState(state = state, exitFullscreen = exitFullscreen, requestFullscreen = requestFullscreen, fullscreen = fullscreen)
        }
        // Exits fullscreen before unmount so the page is not left in fullscreen once the player is
        // gone.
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

    /**
     * A pending hide timer blocks scheduling a second one. useShowToast clears the timer first,
     * though, so the toast hides 1000 ms after the last call. Hiding also un-thins the toast and
     * frees the timer slot.
     */
    private fun changeShowToast(showToastTimer: Ref.ObjectRef<Number?>, state: VolumeState, gestureState: Ref.ObjectRef<GestureState?>) {
        if (showToastTimer.element != null) {
            return
        }
        showToastTimer.element = setTimeout(fun() {
            state.showToast = false
            gestureState.element!!.toastThin = false
            showToastTimer.element = null
        }
        , 1000)
    }

    /**
     * Volume key events at 0 ms and 600 ms restart the hide timer at 600 ms, so the toast
     * disappears at 1600 ms. changeToastThin then shrinks the toast after 500 ms unless a gesture
     * already holds a thin timer.
     */
    private fun useShowToast (state: VolumeState, clearChangeShowToast: () -> Unit, useGestureReturn: Ref.ObjectRef<UseGestureReturn?>, showToastTimer: Ref.ObjectRef<Number?>, gestureState: Ref.ObjectRef<GestureState?>){
        state.showToast = true
            clearChangeShowToast()
            changeShowToast(showToastTimer, state, gestureState)
            val gestureReturn = useGestureReturn.element!!
            gestureReturn.changeToastThin()
    }

    /**
     * Seeds the minimum, maximum and current volume from the AudioManager and listens for system
     * volume changes until unmount. updateVolume clamps gesture-driven values into that range
     * before telling the player.
     */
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

        onBeforeUnmount({
            volumeEvent.offVolumeChange();
            state.positionX = null;
        })

        // With min 0 and max 15, an input of 17.3 becomes 15 and an input of -2 becomes 0. The
        // toast is shown before the level and the player volume are updated.
        fun updateVolume(_volume: Number){
            var volume = _volume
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

    /**
     * Returns a tap handler together with 200, which bindDoubleClick stores as doubleClickTime. A
     * tap within 44 px on both axes and 200 ms of the remembered tap counts as a double click and
     * forgets the first. Otherwise the tap is remembered and forgotten again after 200 ms.
     */
    internal fun useDoubleClick (onDoubleClick: (pointerEvent: UniPointerEvent) -> Unit): UseDoubleClickReturn {
        var lastPointerEvent: UniPointerEvent? = null;
        var clearDoubleClickTimer: Number = 0;
        val DOUBLE_CLICK: Number = 200; // ms
        val OFFSET_ERR: Number = 44;
        return UseDoubleClickReturn (fun(pointerEvent: UniPointerEvent) {
            clearTimeout(clearDoubleClickTimer);
            if (lastPointerEvent != null) {
            // Taps at (100, 100, 0 ms) and (130, 90, 150 ms) call onDoubleClick. The same second
            // tap at 250 ms fails the time test and becomes the new first tap.
            if (io.dcloud.uts.Math.abs(pointerEvent.pageX - lastPointerEvent!!.pageX).compareTo(OFFSET_ERR) <= 0 && io.dcloud.uts.Math.abs(pointerEvent.pageY - lastPointerEvent!!.pageY).compareTo(OFFSET_ERR) <= 0 && (pointerEvent.timeStamp - lastPointerEvent!!.timeStamp).compareTo(DOUBLE_CLICK) <= 0) {
                    onDoubleClick(pointerEvent);
                    lastPointerEvent = null;
                    return
                }
            };
            lastPointerEvent = pointerEvent;
            clearDoubleClickTimer = setTimeout({
                lastPointerEvent = null;
            }, DOUBLE_CLICK);
        }, DOUBLE_CLICK)
    }

    /**
     * centerPlayBtnShow and controlsShow are computed from props and state, so the render function
     * follows them without further calls. controlsVisible is the only flag that single taps,
     * auto-hide and player events write.
     */
    private fun useControls (props: UniVideoComponent, videoState: VideoState, useVideoReturn: UseVideoReturn, controlsState: Ref.ObjectRef<ControlsState?>, fullscreenState: FullscreenState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, gestureState: Ref.ObjectRef<GestureState?>, ins: ComponentInternalInstance, progressBarRef: io.dcloud.uniapp.vue.Ref<UniElement?>, seeking: ((Number) -> Unit)?): UseControlsReturn {
        val centerPlayBtnShow = computed<Boolean>({
            props.showCenterPlayBtn && !videoState.start
        });
        val controlsVisible: io.dcloud.uniapp.vue.Ref<Boolean> = ref(true);
        val controlsShow = computed<Boolean>({
            !centerPlayBtnShow.value && props.controls && controlsVisible.value
        });
        val state = reactive<ControlsState>(ControlsState(controlsTouching = false, touching = false, toggleControlsTimer = 0, seeking = false));
        // Measures against the element that received the click. On a 200-wide target, a click 50
        // px from its left edge gives 0.25, which on a 120 s clip seeks to 30 s. Clicks outside
        // the target's width are ignored.
        val clickProgress = fun(pointerEvent: UniPointerEvent){
            if (pointerEvent.target != null) {
            val rect = pointerEvent.target!!.getBoundingClientRect();
            val totalWidth = rect.width;
            val currentWidth = pointerEvent.x - rect.x;
            if (currentWidth.compareTo(0) >= 0 && currentWidth.compareTo(totalWidth) <= 0) {
                var currentProgress = currentWidth / totalWidth
                    useVideoReturn.seek(videoState.currentDuration * currentProgress);
                }
            }
        }

        // Emits fullscreenclick immediately, then flips visibility after doubleClickTime (200 ms
        // with play gestures, 0 without). On a double tap, the container's double-click handler
        // clears the first tap's timer and stops propagation, so the second tap schedules nothing
        // here.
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

        // The controls row routes its clicks through setupControlsClick. That cancels a pending
        // visibility toggle, and eventWrapper stops the click before it reaches the root.
        fun controlsClick(event: UniEvent){
            clearTimeout(controlsState.element!!.toggleControlsTimer)
        }

        var timer: Number = 0;
        // Hides the controls 3000 ms after controls are shown, playback is playing and no one is
        // touching them.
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
            clearTimeout(state.toggleControlsTimer)
        })
        // Starting playback with controls shown hides them 3 s later. Touching the progress ball
        // sets controlsTouching, which makes the condition false and cancels the pending hide.
        watch({
            controlsShow.value && videoState.playing && !state.controlsTouching
        }, { newValue: Boolean ->
            if (newValue) {
                autoHideStart();
            } else {
                autoHideEnd();
            }
        })
        // Drag state for the progress ball, kept across its touchstart, touchmove and touchend
        // handlers and shared by every drag on this instance.
        var initialPageX: Number = 0;
        var initialPageY: Number = 0;
        var initialProgress: Number = 0;
        var initialOffsetWidth: Number = 0;
        var isHorizLock = true;
        // Seeks only if a horizontal drag actually moved the ball, taking the last dragged percent
        // of currentDuration: 40 percent of 150 s seeks to 60 s. Touchcancel reuses this handler.
        val onBallTouchend = fun(event: UniTouchEvent){
            state.controlsTouching = false;
            if (state.touching) {
            if (!isHorizLock) {
                    event.stopPropagation();
                    useVideoReturn.seek(videoState.currentDuration * videoState.progress / 100);
                }
                state.touching = false;
            }
        }

        // Starting at 20 percent on a 250 px bar, a 50 px move to the right gives 20 + 50 / 250 *
        // 100 = 40 percent. Values below 0 or above 100 are clamped.
        val onBallTouchmove = fun(event: UniTouchEvent){
            if (!state.touching) {
                return;
            };
            val touch = event.touches[0];
            val pageX = touch.pageX;
            val pageY = touch.pageY;
            // 首次移动偏竖直时放弃拖动
            if (isHorizLock && io.dcloud.uts.Math.abs(pageX - initialPageX).compareTo(io.dcloud.uts.Math.abs(pageY - initialPageY)) < 0) {
                // Ends the drag while isHorizLock is still true, so onBallTouchend resets the
                // flags without seeking.
                onBallTouchend(event);
                return;
            }
            isHorizLock = false;
            var progress = initialProgress + (pageX - initialPageX) / initialOffsetWidth * 100
            if (progress.compareTo(0) < 0) {
                progress = 0;
            } else if (progress.compareTo(100) > 0) {
                progress = 100;
            }
            videoState.progress = progress;
            // The seeking callback from setupVideo writes currentTimeNew. A watcher in
            // setupUseProgressing then copies that into currentTime, so the time label follows the
            // ball before any real seek happens.
            seeking?.invoke(videoState.currentDuration * progress / 100);
            state.seeking = true;
            event.stopPropagation();
        if (!fullscreenState.fullscreen) {
                event.preventDefault();
            }
        }

        // Snapshots the touch point, the current progress and the bar width. The first move then
        // decides between dragging and giving up.
        val onBallTouchstart = fun(event: UniTouchEvent){
            state.controlsTouching = true;
            val touch = event.touches[0];
            initialPageX = touch.pageX;
            initialPageY = touch.pageY;
            initialProgress = videoState.progress;
            isHorizLock = true;
            state.touching = true;
            val progressBarEl = progressBarRef.value as UniElement;
            // The progress bar width, read here once, is the 100 percent reference for the whole
            // drag.
            initialOffsetWidth = progressBarEl.getBoundingClientRect().width ?: progressBarEl.offsetWidth;
        }

        return UseControlsReturn (state, clickProgress, ::toggleControls, ::autoHideStart, ::autoHideEnd, ::controlsClick, centerPlayBtnShow, controlsShow, controlsVisible, onBallTouchstart, onBallTouchmove, onBallTouchend)
    }

    /**
     * Sets the time shown in the progress toast. setupUseProgressing mirrors it into
     * videoState.currentTime.
     */
    private fun updateCurrentTime (gestureState: Ref.ObjectRef<GestureState?>, currentTimeNew: Number) {
        gestureState.element!!.currentTimeNew = currentTimeNew
    }

    /**
     * A 600 px swipe spans the whole duration. With 300 s, an old time of 100 s and a 120 px
     * swipe, 120 / 600 * 300 = 60, giving 160 s. Results are clamped to between 0 and the
     * duration.
     */
    private fun seekByGesture (videoState: VideoState, state: GestureState, leftOffset: Number) {
        val duration = videoState.currentDuration;
        var currentTimeNew = leftOffset / 600 * duration + state.currentTimeOld;
        if (currentTimeNew.compareTo(0) < 0) {
            currentTimeNew = 0;
        } else if (currentTimeNew.compareTo(duration) > 0) {
            currentTimeNew = duration;
        };
        state.currentTimeNew = currentTimeNew;
    }

    /**
     * Resets the per-gesture state for each touch. Clearing hasSought here means only a touch that
     * forms a gesture suppresses the click that follows it.
     */
    private fun handleTouchStart(touchStartOrigin: TouchStartOrigin, state: GestureState, fullscreenState: FullscreenState, event: UniTouchEvent): Unit {
        val touch = event.touches[0]!!
        touchStartOrigin.x = touch.pageX
        touchStartOrigin.y = touch.pageY
        state.gestureType = "none"
        state.volumeOld = 0
        state.hasSought = false
        if (fullscreenState.fullscreen) {
            event.stopPropagation()
        }
    }
    /**
     * Outside fullscreen it cancels default handling, and inside fullscreen it stops propagation
     * instead.
     */
    private fun stopTouchEvent(fullscreenState: FullscreenState, event: UniTouchEvent) {
        if (!fullscreenState.fullscreen) {
            event.preventDefault()
        } else {
            event.stopPropagation()
        }
    }
    /**
     * Dragging the full container height spans the whole volume range. With height 200, max 15 and
     * a start of 6, moving up 40 px (y = -40) gives 6 + 40 / 200 * 15 = 9.
     */
    private fun changeVolume(state: GestureState, containerRect: ContainerRect, volumeState: VolumeState, useVolumeReturn: UseVolumeReturn, y: Number) {
        val valueOld = state.volumeOld
        if (UTSAndroid.`typeof`(valueOld) == "number") {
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
    /**
     * Dragging the full container height spans the whole 0 to 1 range. Starting at 0.5 and moving
     * down 50 px on a 200 px container gives 0.25. The value is clamped and written straight to
     * the brightness object.
     */
    private fun changeBrightness(state: GestureState, containerRect: ContainerRect, brightness: Ref.ObjectRef<Brightness>, y: Number) {
        val valueOld = state.brightnessOld
        if (UTSAndroid.`typeof`(valueOld) == "number") {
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
        // Before playback has started no swipe gesture is possible, so touches fall through to
        // click handling.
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
        val touch = event.touches[0]!!
        val pageX = touch.pageX
        val pageY = touch.pageY
        val origin = touchStartOrigin
        // An already classified gesture keeps applying its change on every move, always measured
        // from the touchstart point.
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
        // Classification happens only while the type is "none". The move that picks a type applies
        // no change, and the first change comes on the next move.
        if (gestureType != "none") {
            return
        }
        val absX = Math.abs(pageX - origin.x)
        val absY = Math.abs(pageY - origin.y)
        // If absX equals absY, for example on a move with no displacement, the type stays "none"
        // and the next move decides.
        if (absX > absY) {
            if (!props.enableProgressGesture) {
                state.gestureType = "stop"
                return
            }
            state.gestureType = "progress"
            state.currentTimeOld = videoState.currentTime
            state.currentTimeNew = videoState.currentTime
        } else if (absX < absY) {
            // Vertical gestures are allowed when pageGesture or vslideGesture is set, or when in
            // fullscreen with vslideGestureInFullscreen set. The start point's side of the
            // container center then picks volume on the right and brightness on the left.
            if (!props.pageGesture && !props.vslideGesture && (!fullscreenState.fullscreen || !props.vslideGestureInFullscreen)) {
                state.gestureType = "stop"
            } else if (origin.x > containerCenter) {
                // Called while gestureType is still "none", so changeToastThin schedules a fresh
                // thinning timer for this gesture.
                changeToastThin()
                state.gestureType = "volume"
                state.volumeOld = volumeState.currentVolumeLevel
            } else {
                // Choosing brightness cancels and hides any volume toast, so only the brightness
                // bar is drawn.
                changeToastThin()
                useVolumeReturn.clearChangeShowToast()
                volumeState.showToast = false
                state.toastThin = false
                state.gestureType = "brightness"
                state.brightnessOld = brightness.element.brightness
            }
        }
    }
    /**
     * Any gesture other than "none", including "stop", sets hasSought so the click that follows is
     * swallowed. A progress gesture seeks only if the time actually moved. Volume and brightness
     * end by cancelling their thinning timer, which changeToastThin set when the gesture was
     * chosen.
     */
    private fun handleTouchEnd(fullscreenState: FullscreenState, state: GestureState, useVideoReturn: UseVideoReturn, changeToastThinTimer: Ref.ObjectRef<Number?>, event: UniTouchEvent): Unit {
        if (fullscreenState.fullscreen) {
            event.stopPropagation()
        }
        if (state.gestureType != "none") {
            state.hasSought = true
            if (state.gestureType != "stop" && !fullscreenState.fullscreen) {
                event.preventDefault()
            }
        }
        if (state.gestureType == "progress" && !numberEquals(state.currentTimeOld, state.currentTimeNew)) {
            useVideoReturn.seek(state.currentTimeNew)
        }
        if (state.gestureType == "volume" || state.gestureType == "brightness") {
            if (state.gestureType == "brightness") {
                state.toastThin = false
            }
            clearTimeout(changeToastThinTimer.element!!)
            changeToastThinTimer.element = null
        }
        state.gestureType = "none"
    }
    /**
     * The first click after a gesture is swallowed once. Otherwise the click is passed to the
     * double-click detector when play gestures are on.
     */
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
        nextTick(fun(){
            getContainerRect()
            watchEffect(fun(): Unit {
                this.bindDoubleClick(props, useDoubleClick, state, doubleClickHandler, controlsState, useVideoReturn, useControlsReturn)
            })
        })
        val ON_WINDOW_STATUS_CHANGE_EVENT_NAME = "__UNIVIDEO_ON_WINDOW_STATUS_CHANGE_" + eventSeed.toString(10)
        val onWindowStatusChange: kotlin.Function0<Unit> = fun(){
            setTimeout(getContainerRect, 200)
        }
        `$on`(ON_WINDOW_STATUS_CHANGE_EVENT_NAME, onWindowStatusChange)
        onBeforeUnmount(fun(){
            `$off`(ON_WINDOW_STATUS_CHANGE_EVENT_NAME, onWindowStatusChange)
        })
    }
    /**
     * The 200 ms TIME_MAX from useDoubleClick becomes doubleClickTime, which delays single-tap
     * control toggles. Turning play gestures off sets the delay to 0 and removes the handler.
     */
    private fun bindDoubleClick(props: UniVideoComponent, useDoubleClick: KFunction1<(event: UniPointerEvent) -> Unit, UseDoubleClickReturn>, state: GestureState, doubleClickHandler: Ref.ObjectRef<kotlin.Function1<UniPointerEvent, Unit>?>, controlsState: Ref.ObjectRef<ControlsState?>, useVideoReturn: UseVideoReturn, useControlsReturn: UseControlsReturn): Unit {
        if (props.enablePlayGesture) {
            val res = useDoubleClick(fun(event: UniPointerEvent){
                this.toggleControls(controlsState, useVideoReturn, useControlsReturn, event)
            })
            state.doubleClickTime = res.TIME_MAX
            doubleClickHandler.element = res.onClick
        } else {
            state.doubleClickTime = 0
            doubleClickHandler.element = null
        }
    }
    /**
     * Stopping propagation keeps the second tap from reaching the root's toggleControls. Clearing
     * the timer cancels the toggle the first tap scheduled. The controls are then shown and
     * playback flips.
     */
    private fun toggleControls(controlsState: Ref.ObjectRef<ControlsState?>, useVideoReturn: UseVideoReturn, useControlsReturn: UseControlsReturn, event: UniPointerEvent): Unit {
        event.stopPropagation()
        clearTimeout(controlsState.element!!.toggleControlsTimer)
        useVideoReturn.toggle(event)
        useControlsReturn.controlsVisible.value = true
    }
    // Builds the touch, click and double-click handlers for the video gestures.
    private fun createGesture(props: UniVideoComponent, videoState: VideoState, volumeState: VolumeState, useVideoReturn: UseVideoReturn, brightness: Ref.ObjectRef<Brightness>, fullscreenState: FullscreenState, eventSeed: Number, containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>, useDoubleClick: KFunction1<(event: UniPointerEvent) -> Unit, UseDoubleClickReturn>, controlsState: Ref.ObjectRef<ControlsState?>, useControlsReturn: UseControlsReturn, useVolumeReturn: UseVolumeReturn): UseGestureReturn {
        // changeToastThinTimer is shared by changeToastThin and handleTouchEnd. containerRect and
        // state are reactive because the toasts render from them, and both brightness fields start
        // from the current screen brightness.
        val changeToastThinTimer = Ref.ObjectRef<Number?>()
        val containerRect = reactive<ContainerRect>(ContainerRect(0, 200, 0, 0))
        val touchStartOrigin = TouchStartOrigin(0, 0)
        val state = reactive(GestureState(false, false, false, "none", 0, 0, 0, 0, 0, brightness.element.brightness, brightness.element.brightness, containerRect))
        // During a volume drag, updateVolume calls this repeatedly through useShowToast while a
        // timer exists, so the 500 ms thinning is not pushed back. Outside gestures each call
        // schedules another timer.
        val changeToastThin: kotlin.Function0<Unit> = fun(){
            if (state.gestureType != "none" && changeToastThinTimer.element != null) {
                return
            }
            changeToastThinTimer.element = setTimeout(fun(){
                state.toastThin = true
            }, 500)
        }
        val changeProgress: kotlin.Function1<Number, Unit> = fun(x: Number){
            this.seekByGesture(videoState, state, x)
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
        // Measurement is asynchronous, and nothing happens before containerRef is bound. Rects
        // from earlier calls can still land after later ones are requested.
        val getContainerRect: kotlin.Function0<Unit> = fun(){
            val value = containerRef.value
            if (value != null) {
                value.getBoundingClientRectAsync()?.then(fun(rect: DOMRect){
                    this.updateContainerRect(containerRect, rect)
                })
            }
        }
        // Listener setup and the first measurement wait for mount, when containerRef is bound.
        onMounted(fun(){
            this.setupWindowListeners(eventSeed, getContainerRect, props, useDoubleClick, state, doubleClickHandler, controlsState, useVideoReturn, useControlsReturn)
        })
        return UseGestureReturn(state, onTouchstart, onTouchend, onTouchmove, onClick, changeProgress, changeToastThin)
    }
    /**
     * Missing times count as 0, so sorting puts them first. For a null time against 3 the result
     * is -3, which sorts a before b.
     */
    private fun compareDanmuTime(a: Danmu, b: Danmu): Number {
        var time = a.time
        if (time == null) {
            time = 0
        }
        var time1 = b.time
        if (time1 == null) {
            time1 = 0
        }
        return time - time1
    }
    /**
     * Does nothing without a root, a non-empty text or a danmu container. Otherwise it appends a
     * text element at the right edge, at a random height between 0 and 100 percent, and animates
     * it left over 3 s. After 100 ms a second animation translates it by the container width plus
     * the text width. Removal is scheduled at 3000 ms and again at 3100 ms after creation.
     */
    private fun renderDanmu(rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmuRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmu: Danmu): Unit {
        if (rootRef.value == null) {
            return
        }
        val text = danmu.text
        if (text == null || (text.length == 0) || danmuRef.value == null) {
            return
        }
        val root = rootRef.value!!
        val p = root.uniPage.createElement("text")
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
        p.style.setProperty("bottom", "" + (Math.random() * 100).toString(10) + '%')
        p.style.setProperty("color", "" + danmu.color)
        danmuContainer.appendChild(p)
        p.animate(_uA(
            UniAnimationKeyframe(left = "100%", transform = "translateX(0%)"),
            UniAnimationKeyframe(left = "0%", transform = "translateX(-100%);")
        ), UniAnimationOption(duration = 3000, easing = "linear"))
        setTimeout(fun(){
            p.remove()
        }, 3000)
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

	/**
	 * Inserts the new danmu just after the cursor, stamped with the current playback time. Any
	 * time the sender supplied is replaced. The next forward updateDanmu therefore reaches it and
	 * plays it if playback is running and danmu are enabled.
	 */
	private var sendDanmuEvent = fun(danmuList: UTSArray<Danmu>, danmuIndex: UTSJSONObject, videoState: VideoState, danmu: Danmu) {
		danmuList.splice(danmuIndex.get("index") as Number + 1, 0, *arrayOf<Danmu>(
			Danmu(danmu.text, danmu.color, videoState.currentTime)
		)
		)
	}

	/**
	 * danmuIndex is a cursor: the playback time of the last update, and the index of the last
	 * danmu already passed (-1 means none). updateDanmu runs on every timeupdate and moves the
	 * cursor so that each danmu plays once per forward pass.
	 */
	private var setupUseDanmu = fun(props: UniVideoComponent, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmuRef: io.dcloud.uniapp.vue.Ref<UniElement?>, videoState: VideoState): UseDanmuReturn {
		val state = reactive(DanmuState(props.enableDanmu))
		watch({
			return@watch props.enableDanmu
		}, fun(): Unit {
			state.enable = props.enableDanmu
		})
		// danmuList is a sorted private copy, so the cursor indexes stay consistent with its order
		// and the caller's array is never reordered.
		var danmuIndex: UTSJSONObject = _uO("time" to 0, "index" to -1)
		val danmuList = if (UTSArray.isArray(props.danmuList)) {
			JSON.parse<UTSArray<Danmu>>(JSON.stringify(props.danmuList))
					?: UTSArray()
		} else {
			UTSArray()
		}
		danmuList.sort(fun(a, b): Number {
			return this.compareDanmuTime(a, b)
		})
		val toggleDanmu = fun() {
			state.enable = !state.enable
		}
		val playDanmu = fun(danmu: Danmu) {
			this.renderDanmu(rootRef, danmuRef, danmu)
		}
		// Moves the danmu cursor to the current playback time, playing the danmu passed when moving forward
		val updateDanmu = fun() {
			val currentTime = videoState.currentTime
			val newDanmuIndex = _uO("time" to currentTime, "index" to danmuIndex.get("index"))
			// With times [1, 2, 5], a cursor of time 0 and index -1, and a current time of 2.3,
			// danmu 0 and 1 are passed and, while playing and enabled, played. The cursor becomes
			// time 2.3, index 1. A forward seek passes and plays every danmu it skips over in the
			// same way.
			if (currentTime > (danmuIndex.get("time") as Number)) {
				run {
					var index = (danmuIndex.get("index") as Number) + 1
					while(index < danmuList.length){
						val danmu = danmuList[index]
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
				// Backward: the walk starts at the cursor and steps down while danmu times
				// are at or after now. Nothing is played.
				run {
					// From cursor index 1 and a seek back to 1.5: index 1 has time 2, which is at
					// or after 1.5, so the index becomes 0. Index 0 has time 1, which is before
					// 1.5, so the walk stops and the cursor is time 1.5, index 0.
					var index = (danmuIndex.get("index") as Number)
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
			danmuIndex = newDanmuIndex
		}
		val sendDanmu = fun(danmu: Danmu) {
			this.sendDanmuEvent(danmuList, danmuIndex, videoState, danmu)
		}
		return UseDanmuReturn(state, toggleDanmu, updateDanmu, playDanmu, sendDanmu)
	}

	/**
	 * While a swipe-seek or ball drag is in progress, player timeupdates stop overwriting
	 * currentTime and auto-hide is held off. A swipe-seek also forces the controls visible. When
	 * progressing ends, the flags are released.
	 */
	private var setupSetTouching = fun(videoState: VideoState, controlsState: ObjectRef<ControlsState?>, gestureState: ObjectRef<GestureState?>, useControlsReturn: UseControlsReturn, touching: Boolean) {
		videoState.pauseUpdatingCurrentTime = touching
		controlsState.element!!.controlsTouching = touching
		if ((gestureState.element!!.gestureType === "progress" && touching)) {
			useControlsReturn.controlsVisible.value = true
		}
	}

	private var setupSetTime = fun(videoState: VideoState, currentTimeNew: Number) {
		videoState.currentTime = currentTimeNew
	}

	/**
	 * progressing is true during a swipe-seek or while dragging the ball. It drives the enlarged
	 * bar and ball classes and the time toast. Its three watchers are registered a tick later, and
	 * none of them is immediate.
	 */
	private var setupUseProgressing = fun(gestureState: ObjectRef<GestureState?>, controlsState: ObjectRef<ControlsState?>, videoState: VideoState, useControlsReturn: UseControlsReturn): ComputedRef<Boolean> {
		val progressing = computed(fun(): Boolean {
			return gestureState.element!!.gestureType === "progress" || controlsState.element!!.touching
		}
		)
		nextTick(fun() {
			watch(progressing, fun(touching: Boolean) {
				this.setupSetTouching(videoState, controlsState, gestureState, useControlsReturn, touching)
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
				// 30 s into 120 s gives 25 percent. A zero or negative duration pins progress at 0
				// instead of dividing by it.
				val currentDuration = videoState.currentDuration
				if (currentDuration > 0) {
					videoState.progress = videoState.currentTime / currentDuration * 100
				} else {
					videoState.progress = 0
				}
			})
			// Mirrors the gesture or drag preview time into currentTime. Once the real seek lands,
			// player timeupdates take over again.
			watch(fun(): Any? {
				return gestureState.element!!.currentTimeNew
			}, fun(currentTimeNew: Any?) {
				this.setupSetTime(videoState, (currentTimeNew as Number))
			})
		})
		return progressing
	}

	/**
	 * Builds the player on the native element with the current muted, autoplay, objectFit and loop
	 * props, and the same eventSeed used for this instance's $on event names.
	 */
	private var setupOnInit = fun(video: ObjectRef<Video?>, props: UniVideoComponent, options: BuilderVideoOptions, eventSeed: Number, inited: io.dcloud.uniapp.vue.Ref<Boolean>, event: UniNativeViewInitEvent) {
		val element = event.detail.element
		video.element = Video(element, BuilderVideoParams(options, muted = props.muted, autoplay = props.autoplay, objectFit = props.objectFit, loop = props.loop, eventSeed = eventSeed))
		inited.value = true
	}

	/**
	 * The emitted timeupdate carries the player's time even while a drag freezes currentTime. The
	 * danmu cursor follows currentTime, so danmu stand still during a drag.
	 */
	private var setupTimeUpdate = fun(videoState: VideoState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, useDanmuReturn: UseDanmuReturn, ins: ComponentInternalInstance, time: Number) {
		if (!videoState.pauseUpdatingCurrentTime) {
			videoState.currentTime = time
		}
		this.emit(ins, "timeupdate", UniVideoTimeUpdateEvent(rootRef.value!!, time, videoState.duration))
		useDanmuReturn.updateDanmu()
	}

	/**
	 * Clears the spinner, marks playback started and playing, and shows the controls so the
	 * auto-hide watcher can start its 3 s timer.
	 */
	private var setupPlay = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, ins: ComponentInternalInstance) {
		videoState.loading = false
		videoState.start = true
		videoState.playing = true
		useControlsReturn.controlsVisible.value = true
		// The screen stays on only during playback. Pause, error, ended and a new src release it.
		setKeepScreenOn(SetKeepScreenOnOptions(true))
		this.emit(ins, "play", UniVideoEvent(rootRef.value!!, "play"))
	}

	/**
	 * Pause, ended and error all show the controls and release keep-screen-on, leaving the player
	 * visibly stopped.
	 */
	private var setupPause = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, ins: ComponentInternalInstance) {
		videoState.loading = false
		videoState.playing = false
		useControlsReturn.controlsVisible.value = true
		setKeepScreenOn(SetKeepScreenOnOptions(false))
		this.emit(ins, "pause", UniVideoEvent(rootRef.value!!, "pause"))
	}

	/**
	 * Marks the error, which hides the play button and stops useVideoPlay from turning the spinner
	 * back on. The payload carries 300001 with the player's message, or 200001 with "internal
	 * error" when there is no message.
	 */
	private var setupError = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, ins: ComponentInternalInstance, errMsg: String?) {
		videoState.error = true
		videoState.loading = false
		videoState.playing = false
		useControlsReturn.controlsVisible.value = true
		setKeepScreenOn(SetKeepScreenOnOptions(false))
		if (errMsg != null) {
			this.emit(ins, "error", UniVideoErrorEvent(rootRef.value!!, 300001, errMsg))
		} else {
			this.emit(ins, "error", UniVideoErrorEvent(rootRef.value!!, 200001, "internal error"))
		}
	}

	private var setupEnded = fun(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, ins: ComponentInternalInstance) {
		videoState.loading = false
		videoState.playing = false
		useControlsReturn.controlsVisible.value = true
		setKeepScreenOn(SetKeepScreenOnOptions(false))
		this.emit(ins, "ended", UniVideoEvent(rootRef.value!!, "ended"))
	}

	/**
	 * Handles the prepared report. The reported duration goes into state.duration, and from there
	 * through the duration watcher into currentDuration. A positive initialTime wins over showing
	 * the first frame.
	 */
	private var setupLoadedMetadata = fun(videoState: VideoState, props: UniVideoComponent, useVideoReturn: UseVideoReturn, video: ObjectRef<Video?>, duration: Number) {
		videoState.prepared = true
		videoState.error = false
		videoState.loading = false
		videoState.duration = duration
		val initialTime = props.initialTime ?: 0
		if (initialTime > 0) {
			useVideoReturn.seek(initialTime)
		} else if (UTSAndroid.`typeof`(props.poster) === "undefined" || props.poster?.length == 0) {
			// Without a poster the first frame is shown instead
			video.element?.displayTheFirstFrame()
		}
	}

	/**
	 * Maps the JSON fields onto a Danmu. sendDanmuEvent then replaces the time with the current
	 * playback time.
	 */
	private var setupDanmuRes = fun(useDanmuReturn: UseDanmuReturn, res: UTSJSONObject) {
		useDanmuReturn.sendDanmu(Danmu(res.get("text") as String?, res.get("color") as String?, res.get("time") as Number?))
	}

	/**
	 * Turns the spinner on only if playback was playing. The waiting event is emitted either way.
	 */
	private var setupWaiting = fun(videoState: VideoState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, ins: ComponentInternalInstance) {
		if (videoState.playing) {
			videoState.loading = true
		}
		this.emit(ins, "waiting", UniVideoEvent(rootRef.value!!, "waiting"))
	}

	/**
	 * The buffered amount is only re-emitted. No state here stores it, and the buffered bar is not
	 * sized from it.
	 */
	private var setupProgress = fun(rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, ins: ComponentInternalInstance, buffered: Number) {
		this.emit(ins, "progress", UniVideoProgressEvent(rootRef.value!!, buffered))
	}

	/**
	 * Runs the controls-row click through eventWrapper, so the pending visibility toggle is
	 * cancelled and the click stops at the row.
	 */
	private var setupControlsClick = fun(eventWrapper: KFunction2<UniPointerEvent, ((UniPointerEvent) -> Unit)?, Unit>, useControlsReturn: UseControlsReturn, event: UniPointerEvent) {
		eventWrapper(event, unref(useControlsReturn).controlsClick)
	}

	/**
	 * Runs the center button's play through eventWrapper, so the cover's own click and the root
	 * toggle do not also fire.
	 */
	private var setupPlayClick = fun(eventWrapper: KFunction2<UniPointerEvent, ((UniPointerEvent) -> Unit)?, Unit>, useVideoReturn: UseVideoReturn, event: UniPointerEvent) {
		eventWrapper(event, unref(useVideoReturn).play)
	}

		// Builds the player's state and returns its render function.
		@JvmStatic
		fun setupVideo(__props: UniVideoComponent): Any? {
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniVideoComponent
			val _cache = __ins.renderCache
			val eventWrapperFn = ::eventWrapper
			val isChildOfElementFn = ::isChildOfElement
			val formatTimeFn = ::formatTime
			// These glyph strings are drawn in the icon fonts named by the classes of the text
			// nodes that show them. uni-video-icon is the font loaded below.
			val ICON_BACK = "\ue601"
			val ICON_PLAY = "\uea24"
			val ICON_PAUSE = "\uea25"
			val ICON_DANMU = "\uea26"
			val ICON_DANMU_ACTIVE = "\uea27"
			val ICON_FULLSCREEN_CLOSE = "\uea28"
			val ICON_FULLSCREEN = "\uea29"
			val ICON_VOLUME = "\uea30"
			val ICON_VOLUME_MUTE = "\uea31"
			val ICON_BRIGHTNESS = "\uea32"
			val props = __props
			val brightness = Ref.ObjectRef<Brightness>()
			brightness.element = Brightness()
			val video = Ref.ObjectRef<Video?>()
			val rootRef = ref<UniElement?>(null)
			val containerRef = ref<UniElement?>(null)
			val slotsRef = ref<UniElement?>(null)
			val progressRef = ref<UniElement?>(null)
			val progressBarRef = ref<UniElement?>(null)
			val playedRef = ref<UniElement?>(null)
			// Window info is read once, at setup. Its statusBarHeight becomes the toast offset in
			// portrait fullscreen.
			val windowInfo = getWindowInfo()
			val danmuRef = ref<UniElement?>(null)
			val titleBarRef = ref<UniElement?>(null)
			val safeTop = ref<Number>(0)
			// Holds only the initial src and poster for the Video constructor. Later changes
			// arrive through the src and poster watchers.
			val options: BuilderVideoOptions = BuilderVideoOptions(
				src = props.src,
				poster = props.poster
			)
			// Uses the instance uid when there is one and the current time otherwise. The number
			// then suffixes every event-bus name for this player.
			val eventSeed: Number = (getCurrentInstance()?.uid ?: Date.now())
			// Both holders start empty and are filled after createGesture. useFullscreen,
			// useVolume and useControls receive them first, cast to nullable holders.
			val gestureState = Ref.ObjectRef<GestureState>()
			val useGestureReturn = Ref.ObjectRef<UseGestureReturn>()
			val useVideo = fun(): UseVideoReturn {
				return useVideo(props, video)
			}
			val useVideoReturn = useVideo()
			val videoState = useVideoReturn.state
			val useFullscreen = fun(): UseFullscreenReturn {
				return useFullscreen(video, rootRef, containerRef, gestureState as Ref.ObjectRef<GestureState?>, safeTop, windowInfo, __ins)
			}
			val useFullScreenReturn = useFullscreen()
			val fullscreenState = useFullScreenReturn.state
			// Always null, so the title bar renders with an empty style map.
			val titleBarStyle = computed<UTSJSONObject?>(fun(): UTSJSONObject? {
				return null
			})
			val useVolume = fun(): UseVolumeReturn {
				return useVolume(gestureState as Ref.ObjectRef<GestureState?>, useGestureReturn as Ref.ObjectRef<UseGestureReturn?>, fullscreenState, video)
			}
			val useVolumeReturn = useVolume()
			val volumeState = useVolumeReturn.state
			val useDoubleClickFn = ::useDoubleClick
			val controlsState = Ref.ObjectRef<ControlsState>()
			val useControls = fun(onSeek: (percent: Number) -> Unit): UseControlsReturn {
				return useControls(props, videoState, useVideoReturn, controlsState as Ref.ObjectRef<ControlsState?>, fullscreenState, rootRef, gestureState as Ref.ObjectRef<GestureState?>, __ins, progressBarRef, onSeek)
			}
			// The seeking callback passed to useControls routes ball-drag previews into
			// gestureState.currentTimeNew rather than seeking the player.
			val useControlsReturn = useControls(fun(value: Number){
				updateCurrentTime(gestureState as Ref.ObjectRef<GestureState?>, value)
			}
			)
			// controlsState holds the same reactive object useControls returned, so later
			// clearTimeout calls on toggleControlsTimer see the pending timer.
			controlsState.element = useControlsReturn.state
			val useGesture = fun(): UseGestureReturn {
				return createGesture(props, videoState, volumeState, useVideoReturn, brightness, fullscreenState, eventSeed, containerRef, useDoubleClickFn, controlsState as Ref.ObjectRef<ControlsState?>, useControlsReturn, useVolumeReturn)
			}
			useGestureReturn.element = useGesture()
			gestureState.element = useGestureReturn.element.state
			val useDanmu = fun(): UseDanmuReturn {
				return setupUseDanmu(props, rootRef, danmuRef, videoState)
			}
			val useDanmuReturn = useDanmu()
			val danmuState = useDanmuReturn.state
			val useProgressing = fun(): ComputedRef<Boolean> {
				return setupUseProgressing(gestureState as Ref.ObjectRef<GestureState?>, controlsState as Ref.ObjectRef<ControlsState?>, videoState, useControlsReturn)
			}
			val progressing = useProgressing()
			loadFontFace(LoadFontFaceOptions(
				family = "uni-video-icon",
				source = "unifile://static/uni-video/static/font/uni-video-icon.ttf"
			))
			// inited turns true once the native view has handed over its element and the Video
			// exists.
			val inited = ref(false)
			val onInit = fun(event: UniNativeViewInitEvent){
				setupOnInit(video, __props, options, eventSeed, inited, event)
			}
			// Event names carry eventSeed so that each player instance listens only to its own events.
			val ON_TIME_UPDATE_EVENT_NAME = "__UNIVIDEO_ON_TIME_UPDATE_" + eventSeed.toString(10)
			val onTimeUpdate = fun(value: Number){
				setupTimeUpdate(videoState, rootRef, useDanmuReturn, __ins, value)
			}
			val ON_PLAY_EVENT_NAME = "__UNIVIDEO_ON_PLAY_" + eventSeed.toString(10)
			val onPlay = fun(){
				setupPlay(videoState, useControlsReturn, rootRef, __ins)
			}
			val ON_PAUSE_EVENT_NAME = "__UNIVIDEO_ON_PAUSE_" + eventSeed.toString(10)
			val onPause = fun(){
				setupPause(videoState, useControlsReturn, rootRef, __ins)
			}
			val ON_ERROR_EVENT_NAME = "__UNIVIDEO_ON_ERROR_" + eventSeed.toString(10)
			val onError = fun(value: String){
				setupError(videoState, useControlsReturn, rootRef, __ins, value)
			}
			val ON_ENDED_EVENT_NAME = "__UNIVIDEO_ON_ENDED_" + eventSeed.toString(10)
			val onEnded = fun(){
				setupEnded(videoState, useControlsReturn, rootRef, __ins)
			}
			val ON_PREPARED_EVENT_NAME = "__UNIVIDEO_ON_PREPARED_" + eventSeed.toString(10)
			val onPrepared = fun(value: Number){
				setupLoadedMetadata(videoState, props, useVideoReturn, video, value)
			}
			val ON_SEND_DANMU_EVENT_NAME = "__UNIVIDEO_SEND_DANMU_" + eventSeed.toString(10)
			val onSendDanmu = fun(value: UTSJSONObject){
				setupDanmuRes(useDanmuReturn, value)
			}
			val ON_WAITING_EVENT_NAME = "__UNIVIDEO_ON_WAITING_" + eventSeed.toString(10)
			val onWaiting = fun(){
				setupWaiting(videoState, rootRef, __ins)
			}
			val ON_PROGRESS_EVENT_NAME = "__UNIVIDEO_ON_PROGRESS_" + eventSeed.toString(10)
			val onProgress = fun(value: Number){
				setupProgress(rootRef, __ins, value)
			}
			// Registered during setup, before the native view initializes, so no report from the
			// player is missed. Every name is removed again before unmount.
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
				video.element?.destroy()
				setKeepScreenOn(SetKeepScreenOnOptions(
					keepScreenOn = false
				))
			}
			)
			// The render function reads only reactive state and computed values, so it redraws
			// whenever the player's reports or the gestures change them.
			return fun(): Any? {
				val _component_loading = resolveComponent("loading")
				// Taps on the root toggle the controls. The container below owns touches and
				// routes touchcancel to the same end handler as touchend, so an interrupted
				// gesture still resets.
				return _cE("uni-video-element", _uM("class" to "uni-video", "ref_key" to "rootRef", "ref" to rootRef, "onClick" to unref(useControlsReturn).toggleControls, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
					_cE("view", _uM("class" to "uni-video-container", "ref_key" to "containerRef", "ref" to containerRef, "onClick" to unref(useGestureReturn.element).onClick, "onTouchstart" to unref(useGestureReturn.element).onTouchstart, "onTouchmove" to unref(useGestureReturn.element).onTouchmove, "onTouchend" to unref(useGestureReturn.element).onTouchend, "onTouchcancel" to unref(useGestureReturn.element).onTouchend, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
						if (isTrue(props.showLoading && unref(videoState).start && unref(videoState).loading)) {
							// The spinner shows only after playback has been started and while
							// loading, and only when showLoading allows it.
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
						if (isTrue(unref(fullscreenState).fullscreen && unref(useControlsReturn).controlsShow.value)) {
							// The title bar appears only in fullscreen while the controls show.
							// Its back button exits fullscreen.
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
							// controlsShow already folds in the center button, the controls prop
							// and controlsVisible. Slot content named controls is placed after the
							// built-in buttons.
							_cE("view", _uM("key" to 3, "ref" to "controlsBarRef", "class" to _nC(_uM("uni-video-bar_outside" to true, "uni-video-fullscreen-bar_outside" to unref(fullscreenState).fullscreen)), "onClick" to eventWrapperFn), _uA(
								if (isTrue(props.showPlayBtn || props.showProgress || props.showMuteBtn || props.danmuBtn || props.showFullscreenBtn)) {
									_cE("view", _uM("key" to 0, "class" to "uni-video-bar_container"), _uA(
										_cE("view", _uM("class" to _nC(_uM("uni-video-bar" to true, "uni-video-bar_fullscreen" to unref(fullscreenState).fullscreen))), _uA(
											_cE("view", _uM("class" to "uni-video-controls", "onClick" to fun(event: UniPointerEvent){
												setupControlsClick(eventWrapperFn, useControlsReturn, event)
											}), _uA(
												if (isTrue(props.showPlayBtn && !unref(videoState).error)) {
													_cE("view", _uM("key" to 0, "class" to "uni-video-control-button", "onClick" to unref(useVideoReturn).toggle), _uA(
														_cE("text", _uM("class" to "uni-video-icon uni-video-control-button-icon"), _tD(if (!unref(videoState).playing) {
															ICON_PLAY
														} else {
															ICON_PAUSE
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
													// At progress 25 the played bar is drawn at
													// scaleX(0.25) and the ball container shifted by
													// translateX(25%). Both grow while progressing is
													// true.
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
												// Flips the current muted ref value. applyMuted then
												// updates the ref and the player together.
												_cE("view", _uM("key" to 0, "class" to "uni-video-volume-button", "onClick" to fun(){
													unref(useVideoReturn).mute(!unref(useVideoReturn).muted.value)
												}), _uA(
													_cE("text", _uM("class" to "uni-video-icon uni-video-volume-button-icon"), _tD(if (unref(useVideoReturn).muted.value) {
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
												// Asks for the opposite of the current fullscreen
												// flag. toggleFullscreenState decides by the flag
												// itself.
												_cE("view", _uM("key" to 2, "class" to "uni-video-fullscreen-btn", "onClick" to fun(){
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
									setupPlayClick(eventWrapperFn, useVideoReturn, event)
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
									// The brightness bar fills brightnessNew as a percent, so 0.25
									// draws 25 percent. The icon hides once the toast goes thin.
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
		@JvmStatic
		fun registerComponent() {
			// Registers the uni-video-element tag with ViewComponent and UniVideoElement.
			UniSDKEngine.registerUniComponent("uni-video-element", ViewComponent::class.java, UniVideoElement::class.java)
		}
	}
}
