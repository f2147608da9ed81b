package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.GenericComponentInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.getValue
import io.dcloud.uts.setValue

open class UniVideoComponent : VueComponent {

	constructor(__ins: ComponentInternalInstance) : super(__ins as GenericComponentInstance)

	// Every prop reads and writes through the component's `$props` map.
	open var src: String by `$props`

	open var duration: Number? by `$props`

	open var controls: Boolean by `$props`

	open var danmuList: UTSArray<Any?> by `$props`

	open var danmuBtn: Boolean by `$props`

	open var enableDanmu: Boolean by `$props`

	open var autoplay: Boolean by `$props`

	open var loop: Boolean by `$props`

	open var muted: Boolean by `$props`

	/**
	 * Declared required, yet it also carries a default of "contain" in the props map.
	 */
	open var objectFit: String by `$props`

	open var poster: String? by `$props`

	/**
	 * The direction prop declares no type, only a default of 90, so it is held as Any? rather than
	 * Number.
	 */
	open var direction: Any? by `$props`

	open var showProgress: Boolean by `$props`

	/**
	 * Not nullable: when no value is passed, the default of 0 fills it.
	 */
	open var initialTime: Number by `$props`

	open var showFullscreenBtn: Boolean by `$props`

	open var pageGesture: Boolean by `$props`

	open var vslideGesture: Boolean by `$props`

	open var vslideGestureInFullscreen: Boolean by `$props`

	open var enableProgressGesture: Boolean by `$props`

	open var showPlayBtn: Boolean by `$props`

	open var showCenterPlayBtn: Boolean by `$props`

	open var showLoading: Boolean by `$props`

	open var showMuteBtn: Boolean by `$props`

	open var enablePlayGesture: Boolean by `$props`

	open var title: String? by `$props`

	open var httpCache: Boolean by `$props`

	open var header: UTSJSONObject? by `$props`

	open var codec: String by `$props`

	companion object {
		/**
		 * Registration runs once, when the companion object is first loaded, before setup, styles
		 * or props are read.
		 */
		init {
			registerComponent()
		}
		var setup: (__props: UniVideoComponent) -> Any? = ::setupLambda115;
		var name = "video";
		@Suppress("USELESS_CAST")
		val styles: Map<String, Map<String, Map<String, Any?>>> by lazy(fun(): Map<String, Map<String, Map<String, Any?>>> {
			val stylesMap = _uA(getStyles0());
			val res = _nCS(stylesMap);
			return res;
		
		}
		)
		@Suppress("USELESS_CAST")
		open var inheritAttrs: Boolean = true;
		open var inject: Map<String, Map<String, Any?>> = _uM();
		/**
		 * Lists the ten event names this component may emit. Each maps to null rather than to a
		 * handler.
		 */
		open var emits: Map<String, Any?> = _uM("play" to null, "pause" to null, "ended" to null, "waiting" to null, "timeupdate" to null, "fullscreenchange" to null, "error" to null, "progress" to null, "fullscreenclick" to null, "controlstoggle" to null);
		/**
		 * Only props with a "default" entry appear in propsNeedCastKeys below, and the two lists
		 * must stay in step when a prop is added or removed. Props without a default (src,
		 * duration, poster, title, header) are left out of it. Of these, only src is required, so
		 * the other four are typed nullable.
		 */
		open var props: Map<String, Map<String, Any?>> = _nP(_uM("src" to _uM("type" to "String", "required" to true), "duration" to _uM("type" to "Number", "required" to false), "controls" to _uM("type" to "Boolean", "required" to false, "default" to true), "danmuList" to _uM("type" to "Array", "required" to false, "default" to UTSArray<Any?>()), "danmuBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableDanmu" to _uM("type" to "Boolean", "required" to false, "default" to false), "autoplay" to _uM("type" to "Boolean", "required" to false, "default" to false), "loop" to _uM("type" to "Boolean", "required" to false, "default" to false), "muted" to _uM("type" to "Boolean", "required" to false, "default" to false), "objectFit" to _uM("type" to "String", "required" to true, "default" to "contain"), "poster" to _uM("type" to "String", "required" to false), "direction" to _uM("required" to false, "default" to 90), "showProgress" to _uM("type" to "Boolean", "required" to false, "default" to true), "initialTime" to _uM("type" to "Number", "required" to false, "default" to 0), "showFullscreenBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "pageGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGestureInFullscreen" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableProgressGesture" to _uM("type" to "Boolean", "required" to false, "default" to true), "showPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showCenterPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showLoading" to _uM("type" to "Boolean", "required" to false, "default" to true), "showMuteBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enablePlayGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "title" to _uM("type" to "String", "required" to false), "httpCache" to _uM("type" to "Boolean", "required" to false, "default" to false), "header" to _uM("type" to "UTSJSONObject", "required" to false), "codec" to _uM("type" to "String", "required" to false, "default" to "hardware")));
		// Props whose incoming values must be cast to their declared types
		open var propsNeedCastKeys: UTSArray<String> = _uA(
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
		open var components: Map<String, CreateVueComponent> = _uM();
	}
}
