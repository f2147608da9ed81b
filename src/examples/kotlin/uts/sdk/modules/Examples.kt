/*
 * Runs four examples under Robolectric and prints what each one observes. The video component is
 * mounted and driven by taps, a touch swipe and a danmu event. The modal dialog page is opened
 * three times, the WeChat entry activity is started with two responses, and the wxpay error code
 * table is read. Each step dispatches an event through UniHost, then advances the main looper's
 * clock with idle so posted work runs, then prints; nothing is asserted, so results show only in
 * the printed lines.
 */
package uts.sdk.modules

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import io.dcloud.uniapp.MountedComponent
import io.dcloud.uniapp.UniHost
import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniElementImpl
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.runtime.UniInputEventDetail
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import uts.sdk.modules.DCloudUniModal.UniUniModalPage
import uts.sdk.modules.DCloudUniPaymentWxpay.defaultErrorCode
import uts.sdk.modules.DCloudUniPaymentWxpay.errorCodeMap
import uts.sdk.modules.DCloudUniVideo.*
import uts.sdk.modules.DCloudUniWeixinCommon.WXEntryActivity
import uts.sdk.modules.DCloudUniWeixinCommon.wechatIntent

/** One example a start, run by name (see README "Examples"); not a test: the test command does not run it. */
@RunWith(RobolectricTestRunner::class)
class Examples {
	/**
	 * Moves the main looper's fake clock ms forward and runs the tasks posted on it that fall due,
	 * such as Video's 250 ms time-update runnable, which would run about eight times in 2000 ms of
	 * playing.
	 */
	private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
	/**
	 * x defaults to 0; only the progress-bar tap passes a real x.
	 */
	private fun tap(el: UniElement, x: Number = 0) = UniHost.dispatch(el, UniPointerEvent("click", x = x))
	/**
	 * Reads the text of the element's first child when that child is a UniElementImpl, otherwise
	 * the element's own text; a null element gives null.
	 */
	private fun text(el: UniElement?) = (el?.children?.firstOrNull() as? UniElementImpl ?: el as UniElementImpl?)?.text

	/**
	 * Runs after every example, so UniHost is reset between them whatever the previous example set
	 * up.
	 */
	@After
	fun reset() = UniHost.reset()

	@Test
	fun video() {
		val src = "https://example.com/clip.mp4"
		// Registers this source with Robolectric's MediaPlayer shadow: a duration of 8000 ms,
		// reported after a preparation delay of 100 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), ShadowMediaPlayer.MediaInfo(8000, 100))
		// UniHost.activity is read again later, when the swipe step takes the AudioManager from
		// it.
		UniHost.activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		UniVideoComponent.registerComponent()
		val attrs = mutableMapOf<String, Any?>(
			"src" to src,
			"danmu-list" to _uA(_uO("text" to "first danmu", "color" to "#ff0000", "time" to 1), _uO("text" to "second danmu", "color" to "#00ff00", "time" to 3)),
			"show-mute-btn" to "", "danmu-btn" to "", "enable-danmu" to "", "enable-play-gesture" to "", "page-gesture" to "")
		// Adds one handler attribute per event name with only the first letter raised:
		// "timeupdate" becomes onTimeupdate, "fullscreenchange" onFullscreenchange.
		for (name in listOf("play", "pause", "ended", "waiting", "timeupdate", "fullscreenchange", "error", "progress", "fullscreenclick", "controlstoggle")) {
			attrs["on" + name.replaceFirstChar { it.uppercase() }] = fun(e: Any?) {
				// None of these event classes extends another, so the order of the when only picks
				// a label; anything unlisted is printed with toString.
				println("  event " + name + ": " + when (e) {
					is UniVideoTimeUpdateEvent -> "currentTime=${e.currentTime} duration=${e.duration}"
					is UniVideoFullScreenChangeEvent -> "fullscreen=${e.fullscreen} direction=${e.direction}"
					is UniVideoFullScreenClickEvent -> "screenX=${e.screenX} screenY=${e.screenY} width=${e.width} height=${e.height}"
					is UniVideoControlsToggleEvent -> "visible=${e.visible}"
					is UniVideoErrorEvent -> "errCode=${e.errCode} errMsg=${e.errMsg}"
					is UniVideoProgressEvent -> "buffered=${e.buffered}"
					is UniVideoEvent -> "type=${e.type}"
					else -> e.toString()
				})
			}
		}
		println("mount <video> 300x225 (the host fires the native view's init on mount and lays it out)")
		// The layout gives the root and the container one 300 by 225 rect; the swipe at x 250
		// later falls in the right half of this 300-wide container.
		val m = UniHost.mount(UniVideoComponentClass, attrs, layout = fun(m: MountedComponent) {
			UniHost.setRect(m.root!!, 0, 0, 300, 225)
			UniHost.setRect(m.find("uni-video-container")!!, 0, 0, 300, 225)
		})
		// Video's init binds its TextureView to this element, so once a Video exists here the
		// printed class name is TextureView.
		val nativeView = m.find("native-view-video") as UniNativeViewElement
		println("native view bound to the player: " + nativeView.getAndroidView()?.javaClass?.simpleName)
		fun status() {
			// The current-time element is looked up on each call, and its absence is read as the
			// controls being hidden.
			if (m.find("uni-video-current-time") == null) println("controls hidden (they hide 3 s after play)") else
			println("current-time " + text(m.find("uni-video-current-time")) + ", duration " + text(m.find("uni-video-duration")) +
				", progress " + m.find("uni-video-progress-played")?.style?.getPropertyValue("transform"))
			println("danmu shown: " + m.find("uni-video-danmu")?.children?.map { text(it) })
		}
		println("tap the centre play button")
		tap(m.find("uni-video-cover-play-button")!!)
		println("let the clock run 2 s")
		idle(2000)
		status()
		val bar = m.find("uni-video-progress-container")!!
		// The bar is placed at x 60 with width 150, so the tap at x 135 lands 75 px in, exactly
		// half way along.
		UniHost.setRect(bar, 60, 190, 150, 44)
		println("tap the progress bar at its middle")
		tap(bar, 135)
		idle(300)
		status()
		// Volume is read from the AudioManager music stream, the same stream Video.changeVolume
		// sets, so the before and after values show whether the swipe changed it.
		val audio = UniHost.activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
		println("swipe up on the right half (system volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " of " + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + ")")
		val container = m.find("uni-video-container")!!
		// All four touches stay at x 250 and move from y 150 to y 100, an upward move of 50 px in
		// total.
		for ((type, y) in listOf("touchstart" to 150, "touchmove" to 140, "touchmove" to 100, "touchend" to 100)) {
			UniHost.dispatch(container, UniTouchEvent(type, _uA(UniTouch(250, y))))
		}
		println("system volume now " + audio.getStreamVolume(AudioManager.STREAM_MUSIC))
		println("tap the fullscreen button")
		tap(m.find("uni-video-fullscreen-btn")!!)
		// The clock runs 600 ms before the page's fullscreenElement is read.
		idle(600)
		println("page fullscreen element: " + m.page.fullscreenElement?.tagName)
		println("send a danmu on __UNIVIDEO_SEND_DANMU_" + m.instance.uid)
		// The name follows the __UNIVIDEO_<name>_<id> form that Video.emit also uses, and the
		// payload has the text, color and time keys a Danmu is parsed from.
		`$emit`("__UNIVIDEO_SEND_DANMU_" + m.instance.uid, _uO("text" to "sent danmu", "color" to "#0000ff", "time" to 0))
		idle(300)
		status()
		println("unmount")
		m.unmount()
		// After unmount and another second of clock, prints whether the page still holds a
		// fullscreen element and whether the TextureView still has a parent.
		idle(1000)
		println("after unmount: page fullscreen element " + m.page.fullscreenElement?.tagName + ", native view in the activity: " + (nativeView.getAndroidView()?.parent != null))
	}

	@Test
	fun modal() {
		var round = 0
		fun open(options: UTSJSONObject): MountedComponent {
			// associateWith runs the lambda once per key, so round climbs per name: the first call
			// gives uni_modal_ready_1, options_2, success_3 and fail_4, and the second starts at
			// 5. As a result, no listener of an earlier dialog matches a later one's names.
			val names = listOf("ready", "options", "success", "fail").associateWith { "uni_modal_${it}_${++round}" }
			// The dialog is sent its options only after it emits ready.
			`$on`(names["ready"]!!, fun() {
				println("  ready -> send options " + JSON.stringify(options))
				`$emit`(names["options"]!!, options)
			})
			`$on`(names["success"]!!, fun(res: String) { println("  success: " + res) })
			`$on`(names["fail"]!!, fun(res: Any?) { println("  fail: " + res) })
			// The keys become readyEventName, optionsEventName, successEventName and
			// failEventName, and the map goes to the dialog page as its parameters.
			val d = UniHost.openDialogPage(UniUniModalPage::class.java, names.mapKeys { it.key + "EventName" })
			// Lets the ready and options round trip run before the dialog's elements are read.
			idle(20)
			val actions = d.findAll("uni-modal-dialog__action")
			// The first action's first child is read as the cancel button, and its printed colour
			// shows the cancelColor option.
			val cancel = actions.first().children.first()
			println("  shown: title " + text(d.find("uni-modal-dialog__title")) + ", content " + (text(d.find("uni-modal-dialog__message"))
				?: d.find("uni-modal-dialog__textarea")?.let { "<textarea, placeholder " + it.getAttribute("placeholder") + ">" }) +
				", buttons [" + text(cancel) + " in " + cancel.style.getPropertyValue("color") + "] [" + text(actions.last()) + "]")
			return d
		}
		fun confirm(d: MountedComponent) {
			println("  tap confirm")
			tap(d.findAll("uni-modal-dialog__action").last())
			idle(300)
			println("  dialog pages open: " + UniHost.dialogPages().size)
		}
		println("open the modal")
		confirm(open(_uO("title" to "Delete?", "content" to "This removes the file.", "confirmText" to "Delete", "cancelColor" to "red")))
		println("open it editable")
		// The content is empty and editable is true, so the shown line prints the textarea's
		// placeholder instead of a message.
		val d = open(_uO("title" to "Rename", "content" to "", "editable" to true, "placeholderText" to "new name"))
		println("  type \"holiday.mp4\"")
		// The typed value is dispatched as an input event on the textarea before confirm taps.
		UniHost.dispatch(d.find("uni-modal-dialog__textarea")!!, UniInputEvent(UniInputEventDetail("holiday.mp4")))
		confirm(d)
		println("open it once more and press back")
		open(_uO("title" to "Leave?", "content" to "Press back."))
		// pressBack returns whether the back press was handled, and the page count shows whether
		// the dialog is still open.
		println("  back handled: " + UniHost.pressBack() + ", dialog pages open: " + UniHost.dialogPages().size)
	}

	/**
	 * Strips the package and turns the nested-class $ into a dot, so
	 * com.tencent.mm.opensdk.modelmsg.SendAuth$Resp becomes SendAuth.Resp.
	 */
	private fun className(o: Any) = o.javaClass.name.substringAfterLast('.').replace('$', '.')

	@Test
	fun wechat() {
		// Both listeners print any BaseResp they receive, adding code and state when it is a
		// SendAuth.Resp.
		for (name in listOf("uni-oauth-weixin", "uni-share-weixin")) {
			`$on`(name, fun(r: BaseResp) {
				println("  " + name + ": " + className(r) + " type=" + r.type + " errCode=" + r.errCode +
					(if (r is SendAuth.Resp) " code=" + r.code + " state=" + r.state else ""))
			})
		}
		// Builds one auth response with errCode 0 and one share response with the user-cancel
		// code.
		for (resp in listOf(SendAuth.Resp().apply { code = "081aBc"; state = "login"; errCode = 0 }, SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })) {
			println("start WXEntryActivity with a " + className(resp) + " intent")
			// wechatIntent puts the response into the intent the activity starts with; isFinishing
			// is read after setup.
			val activity = Robolectric.buildActivity(WXEntryActivity::class.java, wechatIntent(resp)).setup().get()
			println("  finishing: " + activity.isFinishing)
		}
	}

	@Test
	fun wxpayCodes() {
		// The -99 lookup shows what the map gives for a code outside the other two, printed beside
		// defaultErrorCode.
		println("errorCodeMap[-1] = " + errorCodeMap.get(-1))
		println("errorCodeMap[-2] = " + errorCodeMap.get(-2))
		println("errorCodeMap[-99] = " + errorCodeMap.get(-99))
		println("defaultErrorCode = " + defaultErrorCode)
	}
}
