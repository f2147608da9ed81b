/*
 * Declares the data the video component and its Video player pass around: the builder parameters
 * Video reads at creation, reactive state holders with their proxy classes, the function bundles
 * its helpers return, and its event payloads. Every read and write on a proxy is forwarded to the
 * one raw instance it wraps in __v_raw, so any number of proxies over one object share its values.
 * Creating a proxy from a proxy wraps the same raw object again, so proxies never nest. Danmu,
 * TouchStartOrigin and the event payloads are plain classes with no proxy.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComputedRef
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue.track
import io.dcloud.uniapp.vue.trigger

// The classes that UniVideoComponent builds and hands around, with the members and the constructor forms it uses.

// The player's source options, read by Video.
open class BuilderVideoOptions(
	open var src: String,
	open var poster: String?,
)

// Everything Video needs when the native view is created; eventSeed ends the names of the events it sends.
open class BuilderVideoParams(
	open var options: BuilderVideoOptions,
	open var muted: Boolean,
	open var autoplay: Boolean,
	open var objectFit: String,
	open var loop: Boolean,
	open var eventSeed: Number,
)

// Passed to Video.requestFullscreen; the component only ever passes null.
open class RequestFullScreenOptions

// Each state class below that setup hands to reactive() has a ...ReactiveObject: reactive() returns it, and it reads and
// writes the raw object, tracking each read and triggering each write, so that watchers and the render see the change.

// Playback state of one player. prepared and pauseUpdatingCurrentTime start false.
open class VideoState(
	open var isFull: Boolean,
	open var src: String,
	open var start: Boolean,
	open var currentTime: Number,
	open var duration: Number,
	open var currentDuration: Number,
	open var buffered: Number,
	open var progress: Number,
	open var loading: Boolean,
	open var paused: Boolean,
	open var playing: Boolean,
	open var error: Boolean,
	open var prepared: Boolean = false,
	open var pauseUpdatingCurrentTime: Boolean = false,
) : UTSReactiveObject() {
	/**
	 * Called on the raw object, so it wraps this instance itself and the proxy it returns reads
	 * and writes this VideoState's fields. Each call builds a new proxy, and all proxies of one
	 * raw object see each other's writes because every one of them forwards to that object.
	 */
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return VideoStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * The superclass constructor needs a value for every parameter, so it is handed a copy of each raw
 * value. Every property below overrides that copy and goes to __v_raw instead, so the copies go
 * stale after the first write without being read. prepared and pauseUpdatingCurrentTime are passed
 * explicitly, so they copy the raw values instead of falling back to their false defaults.
 */
class VideoStateReactiveObject(val __v_raw: VideoState, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : VideoState(__v_raw.isFull, __v_raw.src, __v_raw.start, __v_raw.currentTime, __v_raw.duration, __v_raw.currentDuration, __v_raw.buffered, __v_raw.progress, __v_raw.loading, __v_raw.paused, __v_raw.playing, __v_raw.error, __v_raw.prepared, __v_raw.pauseUpdatingCurrentTime) {
	/**
	 * The getter tracks and the setter triggers the same key string. Within each pair below the
	 * two strings must stay equal, or a write would not reach the effects that read that property.
	 */
	override var isFull: Boolean
		get() { track(__v_raw, "isFull"); return __v_raw.isFull }
		set(value) { __v_raw.isFull = value; trigger(__v_raw, "isFull") }
	override var src: String
		get() { track(__v_raw, "src"); return __v_raw.src }
		set(value) { __v_raw.src = value; trigger(__v_raw, "src") }
	override var start: Boolean
		get() { track(__v_raw, "start"); return __v_raw.start }
		set(value) { __v_raw.start = value; trigger(__v_raw, "start") }
	/**
	 * Holds whatever number is written. Video itself reports times in seconds, for example a
	 * player position of 2500 ms as 2.5.
	 */
	override var currentTime: Number
		get() { track(__v_raw, "currentTime"); return __v_raw.currentTime }
		set(value) { __v_raw.currentTime = value; trigger(__v_raw, "currentTime") }
	override var duration: Number
		get() { track(__v_raw, "duration"); return __v_raw.duration }
		set(value) { __v_raw.duration = value; trigger(__v_raw, "duration") }
	override var currentDuration: Number
		get() { track(__v_raw, "currentDuration"); return __v_raw.currentDuration }
		set(value) { __v_raw.currentDuration = value; trigger(__v_raw, "currentDuration") }
	override var buffered: Number
		get() { track(__v_raw, "buffered"); return __v_raw.buffered }
		set(value) { __v_raw.buffered = value; trigger(__v_raw, "buffered") }
	override var progress: Number
		get() { track(__v_raw, "progress"); return __v_raw.progress }
		set(value) { __v_raw.progress = value; trigger(__v_raw, "progress") }
	/**
	 * Like every field here, a write triggers even when the new value equals the old one, because
	 * the setter does not compare them.
	 */
	override var loading: Boolean
		get() { track(__v_raw, "loading"); return __v_raw.loading }
		set(value) { __v_raw.loading = value; trigger(__v_raw, "loading") }
	override var paused: Boolean
		get() { track(__v_raw, "paused"); return __v_raw.paused }
		set(value) { __v_raw.paused = value; trigger(__v_raw, "paused") }
	override var playing: Boolean
		get() { track(__v_raw, "playing"); return __v_raw.playing }
		set(value) { __v_raw.playing = value; trigger(__v_raw, "playing") }
	override var error: Boolean
		get() { track(__v_raw, "error"); return __v_raw.error }
		set(value) { __v_raw.error = value; trigger(__v_raw, "error") }
	/**
	 * A fresh VideoState starts with prepared false, so a proxy over one reports false until
	 * something sets it.
	 */
	override var prepared: Boolean
		get() { track(__v_raw, "prepared"); return __v_raw.prepared }
		set(value) { __v_raw.prepared = value; trigger(__v_raw, "prepared") }
	override var pauseUpdatingCurrentTime: Boolean
		get() { track(__v_raw, "pauseUpdatingCurrentTime"); return __v_raw.pauseUpdatingCurrentTime }
		set(value) { __v_raw.pauseUpdatingCurrentTime = value; trigger(__v_raw, "pauseUpdatingCurrentTime") }
	/**
	 * Called on a proxy, it wraps __v_raw rather than this proxy, so re-wrapping gives a proxy one
	 * level deep over the same raw object, never a proxy of a proxy.
	 */
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return VideoStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * Holds only the fullscreen flag; its proxy follows the same forwarding pattern as VideoState's.
 */
open class FullscreenState(
	open var fullscreen: Boolean,
) : UTSReactiveObject() {
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return FullscreenStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * fullscreen is copied into the superclass only to fill its constructor; the override reads and
 * writes __v_raw instead.
 */
class FullscreenStateReactiveObject(val __v_raw: FullscreenState, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : FullscreenState(__v_raw.fullscreen) {
	override var fullscreen: Boolean
		get() { track(__v_raw, "fullscreen"); return __v_raw.fullscreen }
		set(value) { __v_raw.fullscreen = value; trigger(__v_raw, "fullscreen") }
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return FullscreenStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * Volume numbers and a toast flag; positionX is the only nullable member.
 */
open class VolumeState(
	open var minVolume: Number,
	open var maxVolume: Number,
	open var currentVolumeLevel: Number,
	open var showToast: Boolean,
	open var positionX: Number?,
) : UTSReactiveObject() {
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return VolumeStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

class VolumeStateReactiveObject(val __v_raw: VolumeState, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : VolumeState(__v_raw.minVolume, __v_raw.maxVolume, __v_raw.currentVolumeLevel, __v_raw.showToast, __v_raw.positionX) {
	override var minVolume: Number
		get() { track(__v_raw, "minVolume"); return __v_raw.minVolume }
		set(value) { __v_raw.minVolume = value; trigger(__v_raw, "minVolume") }
	override var maxVolume: Number
		get() { track(__v_raw, "maxVolume"); return __v_raw.maxVolume }
		set(value) { __v_raw.maxVolume = value; trigger(__v_raw, "maxVolume") }
	override var currentVolumeLevel: Number
		get() { track(__v_raw, "currentVolumeLevel"); return __v_raw.currentVolumeLevel }
		set(value) { __v_raw.currentVolumeLevel = value; trigger(__v_raw, "currentVolumeLevel") }
	override var showToast: Boolean
		get() { track(__v_raw, "showToast"); return __v_raw.showToast }
		set(value) { __v_raw.showToast = value; trigger(__v_raw, "showToast") }
	/**
	 * null is stored and read back like any other value, and track and trigger still fire for it.
	 */
	override var positionX: Number?
		get() { track(__v_raw, "positionX"); return __v_raw.positionX }
		set(value) { __v_raw.positionX = value; trigger(__v_raw, "positionX") }
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return VolumeStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * toggleControlsTimer lives in reactive state as a Number, so writing it triggers effects like any
 * other field.
 */
open class ControlsState(
	open var controlsTouching: Boolean,
	open var touching: Boolean,
	open var toggleControlsTimer: Number,
	open var seeking: Boolean,
) : UTSReactiveObject() {
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return ControlsStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * Four constructor arguments in ControlsState's parameter order; after construction, only the
 * overrides below are used.
 */
class ControlsStateReactiveObject(val __v_raw: ControlsState, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : ControlsState(__v_raw.controlsTouching, __v_raw.touching, __v_raw.toggleControlsTimer, __v_raw.seeking) {
	override var controlsTouching: Boolean
		get() { track(__v_raw, "controlsTouching"); return __v_raw.controlsTouching }
		set(value) { __v_raw.controlsTouching = value; trigger(__v_raw, "controlsTouching") }
	override var touching: Boolean
		get() { track(__v_raw, "touching"); return __v_raw.touching }
		set(value) { __v_raw.touching = value; trigger(__v_raw, "touching") }
	override var toggleControlsTimer: Number
		get() { track(__v_raw, "toggleControlsTimer"); return __v_raw.toggleControlsTimer }
		set(value) { __v_raw.toggleControlsTimer = value; trigger(__v_raw, "toggleControlsTimer") }
	/**
	 * ControlsState and GestureState each have their own seeking field. They are separate raw
	 * objects, so a write to one leaves the other unchanged.
	 */
	override var seeking: Boolean
		get() { track(__v_raw, "seeking"); return __v_raw.seeking }
		set(value) { __v_raw.seeking = value; trigger(__v_raw, "seeking") }
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return ControlsStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

// State of the touch gestures on the container. The three flags, the five numbers and the two brightness
// values are each created equal, so their order inside each group carries no meaning.
open class GestureState(
	open var toastThin: Boolean,
	open var hasSought: Boolean,
	open var seeking: Boolean,
	open var gestureType: String,
	open var volumeOld: Number,
	open var volumeNew: Number,
	open var currentTimeOld: Number,
	open var currentTimeNew: Number,
	open var doubleClickTime: Number,
	open var brightnessOld: Number,
	open var brightnessNew: Number,
	open var containerRect: ContainerRect,
) : UTSReactiveObject() {
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return GestureStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * containerRect reaches the superclass as a reference to the same ContainerRect, so the snapshot
 * and the raw state point at one rect object.
 */
class GestureStateReactiveObject(val __v_raw: GestureState, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : GestureState(__v_raw.toastThin, __v_raw.hasSought, __v_raw.seeking, __v_raw.gestureType, __v_raw.volumeOld, __v_raw.volumeNew, __v_raw.currentTimeOld, __v_raw.currentTimeNew, __v_raw.doubleClickTime, __v_raw.brightnessOld, __v_raw.brightnessNew, __v_raw.containerRect) {
	override var toastThin: Boolean
		get() { track(__v_raw, "toastThin"); return __v_raw.toastThin }
		set(value) { __v_raw.toastThin = value; trigger(__v_raw, "toastThin") }
	override var hasSought: Boolean
		get() { track(__v_raw, "hasSought"); return __v_raw.hasSought }
		set(value) { __v_raw.hasSought = value; trigger(__v_raw, "hasSought") }
	override var seeking: Boolean
		get() { track(__v_raw, "seeking"); return __v_raw.seeking }
		set(value) { __v_raw.seeking = value; trigger(__v_raw, "seeking") }
	override var gestureType: String
		get() { track(__v_raw, "gestureType"); return __v_raw.gestureType }
		set(value) { __v_raw.gestureType = value; trigger(__v_raw, "gestureType") }
	/**
	 * The old and new values of volume, time and brightness are kept as separate fields, so
	 * writing one of a pair triggers only that key's readers.
	 */
	override var volumeOld: Number
		get() { track(__v_raw, "volumeOld"); return __v_raw.volumeOld }
		set(value) { __v_raw.volumeOld = value; trigger(__v_raw, "volumeOld") }
	override var volumeNew: Number
		get() { track(__v_raw, "volumeNew"); return __v_raw.volumeNew }
		set(value) { __v_raw.volumeNew = value; trigger(__v_raw, "volumeNew") }
	override var currentTimeOld: Number
		get() { track(__v_raw, "currentTimeOld"); return __v_raw.currentTimeOld }
		set(value) { __v_raw.currentTimeOld = value; trigger(__v_raw, "currentTimeOld") }
	override var currentTimeNew: Number
		get() { track(__v_raw, "currentTimeNew"); return __v_raw.currentTimeNew }
		set(value) { __v_raw.currentTimeNew = value; trigger(__v_raw, "currentTimeNew") }
	override var doubleClickTime: Number
		get() { track(__v_raw, "doubleClickTime"); return __v_raw.doubleClickTime }
		set(value) { __v_raw.doubleClickTime = value; trigger(__v_raw, "doubleClickTime") }
	override var brightnessOld: Number
		get() { track(__v_raw, "brightnessOld"); return __v_raw.brightnessOld }
		set(value) { __v_raw.brightnessOld = value; trigger(__v_raw, "brightnessOld") }
	override var brightnessNew: Number
		get() { track(__v_raw, "brightnessNew"); return __v_raw.brightnessNew }
		set(value) { __v_raw.brightnessNew = value; trigger(__v_raw, "brightnessNew") }
	/**
	 * Returns the stored ContainerRect as it is, without wrapping it. Writes to its x, y, width or
	 * height are tracked only when the stored object is itself a ContainerRectReactiveObject,
	 * whereas replacing the whole rect through this setter does trigger containerRect.
	 */
	override var containerRect: ContainerRect
		get() { track(__v_raw, "containerRect"); return __v_raw.containerRect }
		set(value) { __v_raw.containerRect = value; trigger(__v_raw, "containerRect") }
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return GestureStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

// The container's rect. Its height is the second argument, since the container starts 200 high:
// ContainerRect(0, 200, 0, 0).
open class ContainerRect(
	open var x: Number,
	open var height: Number,
	open var width: Number,
	open var y: Number,
) : UTSReactiveObject() {
	/**
	 * A ContainerRect can be made reactive on its own, apart from the GestureState that holds it.
	 */
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return ContainerRectReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * Passes x, height, width and y in ContainerRect's own parameter order, so each snapshot field
 * gets the raw value of the same name.
 */
class ContainerRectReactiveObject(val __v_raw: ContainerRect, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : ContainerRect(__v_raw.x, __v_raw.height, __v_raw.width, __v_raw.y) {
	override var x: Number
		get() { track(__v_raw, "x"); return __v_raw.x }
		set(value) { __v_raw.x = value; trigger(__v_raw, "x") }
	override var height: Number
		get() { track(__v_raw, "height"); return __v_raw.height }
		set(value) { __v_raw.height = value; trigger(__v_raw, "height") }
	override var width: Number
		get() { track(__v_raw, "width"); return __v_raw.width }
		set(value) { __v_raw.width = value; trigger(__v_raw, "width") }
	override var y: Number
		get() { track(__v_raw, "y"); return __v_raw.y }
		set(value) { __v_raw.y = value; trigger(__v_raw, "y") }
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return ContainerRectReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * enable is the only field, and writing it through the proxy triggers the readers of enable.
 */
open class DanmuState(
	open var enable: Boolean,
) : UTSReactiveObject() {
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return DanmuStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

class DanmuStateReactiveObject(val __v_raw: DanmuState, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : DanmuState(__v_raw.enable) {
	override var enable: Boolean
		get() { track(__v_raw, "enable"); return __v_raw.enable }
		set(value) { __v_raw.enable = value; trigger(__v_raw, "enable") }
	/**
	 * Wraps __v_raw again, as every proxy class here does.
	 */
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return DanmuStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

// The touch origin of the current gesture. Not reactive.
open class TouchStartOrigin(
	open var x: Number,
	open var y: Number,
)

// One danmu item. JSON.parse builds it from {"text", "color", "time"} objects, so every field is nullable and defaults to
// null (which also gives it the no-argument constructor the JSON parser uses).
open class Danmu(
	open var text: String? = null,
	open var color: String? = null,
	open var time: Number? = null,
)

/**
 * The bundle a video helper returns: its state, the muted Ref and its handlers. play, pause,
 * toggle and stop take a UniPointerEvent, matching a click handler's signature, while seek,
 * playbackRate and mute take plain values.
 */
open class UseVideoReturn(
	open var state: VideoState,
	open var muted: Ref<Boolean>,
	open var play: (event: UniPointerEvent) -> Unit,
	open var pause: (event: UniPointerEvent) -> Unit,
	open var toggle: (event: UniPointerEvent) -> Unit,
	open var stop: (event: UniPointerEvent) -> Unit,
	open var seek: (position: Number) -> Unit,
	open var playbackRate: (rate: Number) -> Unit,
	open var mute: (muted: Boolean) -> Unit,
)

/**
 * requestFullscreen takes nullable options, toggleFullscreen a target flag, and fullscreenchange
 * the UniEvent it receives.
 */
open class UseFullscreenReturn(
	open var state: FullscreenState,
	open var requestFullscreen: (options: RequestFullScreenOptions?) -> Unit,
	open var exitFullscreen: () -> Unit,
	open var toggleFullscreen: (fullscreen: Boolean) -> Unit,
	open var fullscreenchange: (event: UniEvent) -> Unit,
)

/**
 * updateVolume takes one Number, and clearChangeShowToast takes nothing.
 */
open class UseVolumeReturn(
	open var state: VolumeState,
	open var updateVolume: (volume: Number) -> Unit,
	open var clearChangeShowToast: () -> Unit,
)

/**
 * Pairs a click handler with TIME_MAX, which is carried as a plain Number field.
 */
open class UseDoubleClickReturn(
	open var onClick: (pointerEvent: UniPointerEvent) -> Unit,
	open var TIME_MAX: Number,
)

/**
 * centerPlayBtnShow and controlsShow are ComputedRefs derived from other state, while
 * controlsVisible is a writable Ref. The three onBall handlers take touch events, and
 * clickProgress and toggleControls take pointer events.
 */
open class UseControlsReturn(
	open var state: ControlsState,
	open var clickProgress: (pointerEvent: UniPointerEvent) -> Unit,
	open var toggleControls: (pointerEvent: UniPointerEvent) -> Unit,
	open var autoHideStart: () -> Unit,
	open var autoHideEnd: () -> Unit,
	open var controlsClick: (event: UniEvent) -> Unit,
	open var centerPlayBtnShow: ComputedRef<Boolean>,
	open var controlsShow: ComputedRef<Boolean>,
	open var controlsVisible: Ref<Boolean>,
	open var onBallTouchstart: (event: UniTouchEvent) -> Unit,
	open var onBallTouchmove: (event: UniTouchEvent) -> Unit,
	open var onBallTouchend: (event: UniTouchEvent) -> Unit,
)

// Note the order: touchstart, touchend, touchmove.
open class UseGestureReturn(
	open var state: GestureState,
	open var onTouchstart: (event: UniTouchEvent) -> Unit,
	open var onTouchend: (event: UniTouchEvent) -> Unit,
	open var onTouchmove: (event: UniTouchEvent) -> Unit,
	open var onClick: (event: UniPointerEvent) -> Unit,
	open var changeProgress: (x: Number) -> Unit,
	open var changeToastThin: () -> Unit,
)

/**
 * playDanmu and sendDanmu both take a Danmu, whose fields may all be null, while toggleDanmu and
 * updateDanmu take nothing.
 */
open class UseDanmuReturn(
	open var state: DanmuState,
	open var toggleDanmu: () -> Unit,
	open var updateDanmu: () -> Unit,
	open var playDanmu: (danmu: Danmu) -> Unit,
	open var sendDanmu: (danmu: Danmu) -> Unit,
)

// The payloads of the component's events; el is the component's root element.

// play, pause, ended and waiting.
open class UniVideoEvent(
	open var el: UniElement,
	open var type: String,
)

/**
 * Payload of timeupdate; both numbers are printed by the handler in Examples.
 */
open class UniVideoTimeUpdateEvent(
	open var el: UniElement,
	open var currentTime: Number,
	open var duration: Number,
)

// errCode 300001 carries the player's message, 200001 is used when there is none.
open class UniVideoErrorEvent(
	open var el: UniElement,
	open var errCode: Number,
	open var errMsg: String,
)

/**
 * Video's ON_PROGRESS carries MediaPlayer's buffering percent, an Int from 0 to 100.
 */
open class UniVideoProgressEvent(
	open var el: UniElement,
	open var buffered: Number,
)

// direction is "vertical" or "horizontal".
open class UniVideoFullScreenChangeEvent(
	open var el: UniElement,
	open var fullscreen: Boolean,
	open var direction: String,
)

// The pointer's screen position and the container's size.
open class UniVideoFullScreenClickEvent(
	open var el: UniElement,
	open var screenX: Number,
	open var screenY: Number,
	open var width: Number,
	open var height: Number,
)

// visible is the controls' new visibility.
open class UniVideoControlsToggleEvent(
	open var el: UniElement,
	open var visible: Boolean,
)
