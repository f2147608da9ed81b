/*
 * Mounts the video component under Robolectric with a shadow MediaPlayer and checks playback,
 * times and progress, seeking, gestures for seek, volume and brightness, fullscreen, danmu,
 * errors, stalls and keep-screen-on. setUp registers an 8 s clip for the default source and
 * captures each MediaPlayer the component creates, so mp and player point at the newest one. Each
 * listed event is wired to a listener that appends its name and payload to got, which the tests
 * read by name. Time moves only through idle, which advances the main looper's clock and then
 * flushes pending re-renders.
 */
package uts.sdk.modules.DCloudUniVideo

import android.app.Activity
import android.content.Intent
import android.media.AudioManager.STREAM_MUSIC
import android.media.MediaPlayer
import android.os.Looper
import android.provider.Settings
import android.view.TextureView
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import io.dcloud.uniapp.MountedComponent
import io.dcloud.uniapp.UniHost
import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UniVideoComponentTest {
	/**
	 * Each name becomes an "onXxx" listener by upper-casing only its first letter, so "timeupdate"
	 * is wired as "onTimeupdate".
	 */
	private val events = listOf("play", "pause", "ended", "waiting", "timeupdate", "fullscreenchange", "error", "progress", "fullscreenclick", "controlstoggle")
	private val got = ArrayList<Pair<String, Any?>>()
	private lateinit var activity: Activity
	/**
	 * Set by the create listener in setUp; reading it before the component has created a player
	 * throws.
	 */
	private lateinit var mp: MediaPlayer
	private lateinit var player: ShadowMediaPlayer
	private val audio get() = activity.getSystemService(android.media.AudioManager::class.java)!!

	@Before
	fun setUp() {
		activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		UniHost.activity = activity
		// When a test mounts several components, a later player overwrites these fields, so
		// assertions after that refer to the newest player.
		ShadowMediaPlayer.setCreateListener { m, s -> mp = m; player = s }
		clip("/v.mp4")
	}

	@After
	fun tearDown() = UniHost.reset()

	/**
	 * Duration is ms and preparation takes 100 ms of shadow time. The MediaInfo is returned so
	 * tests can schedule errors or stalls on it.
	 */
	private fun clip(src: String, ms: Int = 8000) = ShadowMediaPlayer.MediaInfo(ms, 100).also { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), it) }

	private fun mount(vararg attrs: Pair<String, Any?>): MountedComponent {
		// Later entries of the map win, so a "src" in attrs replaces the default "/v.mp4", and the
		// listeners are added last of all.
		val on = events.associate { n -> "on" + n.replaceFirstChar(Char::uppercaseChar) to fun(e: Any?) { got.add(n to e) } }
		// The host lays the container out at 300 x 200.
		return UniHost.mount(UniVideoComponentClass, mapOf("src" to "/v.mp4", *attrs) + on, layout = { UniHost.setRect(it.find("uni-video-container")!!, 0, 0, 300, 200) })
	}

	private fun idle(ms: Long) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
		// The flush applies re-renders queued by timers that fired while the clock moved.
		UniHost.flush()
	}

	private fun names() = got.map { it.first }
	/**
	 * The cast is unchecked; this throws NoSuchElementException when no event of that name was
	 * recorded.
	 */
	private fun <T> last(name: String) = got.last { it.first == name }.second as T
	/**
	 * Infix and binds tighter than !=, so this tests the masked flag bit.
	 */
	private fun keepScreenOn() = activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0
	private fun MountedComponent.tap(cls: String, x: Number = 0, y: Number = x) = UniHost.dispatch(find(cls)!!, UniPointerEvent("click", x, y))
	private fun MountedComponent.text(cls: String, i: Int = 0) = findAll(cls)[i].getAttribute("value")
	/**
	 * The 100 ms cover the preparation delay that clip gives every source.
	 */
	private fun MountedComponent.play() = tap("uni-video-cover-play-button").also { idle(100) }

	// A tap on the progress bar, 300 px wide, at the share of the duration that x gives.
	private fun MountedComponent.tapBar(x: Number) {
		// With the bar 300 px wide, x = 75 is a quarter of it, which is 2000 ms of the 8 s clip.
		UniHost.setRect(find("uni-video-progress-container")!!, 0, 0, 300, 40)
		tap("uni-video-progress-container", x)
		idle(1)
	}

	// touchstart at the first point, a touchmove to each further one, touchend; on the container unless on the ball.
	private fun MountedComponent.swipe(vararg p: Pair<Number, Number>, cls: String = "uni-video-container") {
		val el = find(cls)!!
		// Every event carries a single touch at the indexed point; touchend reuses the last point.
		fun ev(type: String, i: Int) = UniTouchEvent(type, _uA(UniTouch(p[i].first, p[i].second)))
		UniHost.dispatch(el, ev("touchstart", 0))
		for (i in 1 until p.size) UniHost.dispatch(el, ev("touchmove", i))
		UniHost.dispatch(el, ev("touchend", p.size - 1))
		idle(1)
	}

	private fun danmuTexts(m: MountedComponent) = m.find("uni-video-danmu")!!.children.map { it.getAttribute("value") }

	@Test
	fun rendersTheVideoElementWithItsPlayerView() {
		val m = mount()
		assertTrue(m.root is UniVideoElement)
		assertTrue((m.find("native-view-video") as UniNativeViewElement).getAndroidView() is TextureView)
		assertNotNull(m.find("uni-video-cover-play-button"))
		assertNotNull(UniHost.fontFace("uni-video-icon"))
	}

	@Test
	fun centreAndControlButtonsPlayAndPause() {
		val m = mount()
		m.play()
		// Playing sets the window's keep-screen-on flag and pausing clears it.
		assertTrue(mp.isPlaying)
		assertTrue(keepScreenOn())
		m.tap("uni-video-control-button")
		assertFalse(mp.isPlaying)
		assertFalse(keepScreenOn())
		// timeupdate is filtered out because how many of them arrive depends on timing.
		assertEquals(listOf("play", "pause"), names().filter { it != "timeupdate" })
	}

	@Test
	fun timesProgressAndTheirEventsFollowPlayback() {
		val m = mount()
		m.play()
		idle(2000)
		assertEquals("00:02", m.text("uni-video-current-time-text"))
		assertEquals("00:08", m.text("uni-video-current-time-text", 1))
		// 2 s of 8 s played gives a scale of 0.25.
		assertEquals("scaleX(0.25)", m.find("uni-video-progress-played")!!.style.getPropertyValue("transform"))
		assertEquals(2.0, last<UniVideoTimeUpdateEvent>("timeupdate").currentTime)
		// The buffering listener has no public getter, so reflection reads the private field to
		// simulate an update of 40 percent.
		val buffering = MediaPlayer::class.java.getDeclaredField("mOnBufferingUpdateListener").apply { isAccessible = true }
		(buffering.get(mp) as MediaPlayer.OnBufferingUpdateListener).onBufferingUpdate(mp, 40)
		assertEquals(40, last<UniVideoProgressEvent>("progress").buffered)
	}

	@Test
	fun tapOnTheProgressBarSeeks() {
		val m = mount()
		m.play()
		// Pausing first keeps the position from advancing after the seek.
		m.tap("uni-video-control-button")
		m.tapBar(75)
		assertEquals(2000, mp.currentPosition)
		assertEquals("00:02", m.text("uni-video-current-time-text"))
	}

	@Test
	fun rightHalfSwipeSetsTheFollowedVolumeAndTheMuteButtonMutes() {
		val m = mount("vslide-gesture" to "", "show-mute-btn" to "")
		m.play()
		audio.setStreamVolume(STREAM_MUSIC, 3, 0)
		// The broadcast makes the component pick up the new volume of 3, so the swipe below starts
		// from it.
		activity.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
		idle(1)
		// On the right half of the 300 px container, moving up 40 px of its 200 px height, a
		// fifth, raises the volume from 3 to 6 out of 15.
		m.swipe(250 to 100, 250 to 90, 250 to 60)
		assertEquals(6, audio.getStreamVolume(STREAM_MUSIC))
		m.tap("uni-video-volume-button")
		assertEquals(0f, player.leftVolume)
	}

	@Test
	fun fullscreenButtonRequestsAndExitsFullscreen() {
		val m = mount("title" to "T")
		m.play()
		m.tap("uni-video-fullscreen-btn")
		// While fullscreen, the page reports the component's root as its fullscreen element.
		assertEquals(m.root, m.page.fullscreenElement)
		// A portrait rect makes the reported direction "vertical".
		UniHost.setRect(m.find("uni-video-container")!!, 0, 0, 400, 800)
		idle(500)
		val e = last<UniVideoFullScreenChangeEvent>("fullscreenchange")
		assertEquals(true to "vertical", e.fullscreen to e.direction)
		// The title is shown only while fullscreen; after exit it is not rendered.
		assertEquals("T", m.text("uni-video-title"))
		UniHost.dispatch(m.root!!, UniPointerEvent("click", 10, 20))
		assertEquals(20, last<UniVideoFullScreenClickEvent>("fullscreenclick").screenY)
		m.tap("uni-video-fullscreen-btn")
		idle(500)
		assertNull(m.page.fullscreenElement)
		assertFalse(last<UniVideoFullScreenChangeEvent>("fullscreenchange").fullscreen)
		assertNull(m.find("uni-video-title"))
	}

	@Test
	fun danmuOfTheListAndSentOnesShowAsPlaybackPassesThem() {
		// Item "a" is due at 1 s and "b" at 3 s, so after 1 s of playback only "a" is shown.
		val m = mount("danmu-list" to _uA(_uO("text" to "a", "color" to "#f00", "time" to 1), _uO("text" to "b", "time" to 3)), "enable-danmu" to "")
		m.play()
		idle(1000)
		assertEquals(listOf("a"), danmuTexts(m))
		// A danmu sent through the instance's event name is shown within the next 250 ms.
		`$emit`("__UNIVIDEO_SEND_DANMU_" + m.instance.uid, _uO("text" to "c"))
		idle(250)
		assertEquals(listOf("a", "c"), danmuTexts(m))
	}

	@Test
	fun controlsHideAfterThreeSecondsAndATapTogglesThem() {
		val m = mount()
		m.play()
		// Controls are still shown 100 ms before the three-second mark and are gone at it.
		idle(2900)
		assertNotNull(m.find("uni-video-bar_outside"))
		idle(100)
		assertNull(m.find("uni-video-bar_outside"))
		m.tap("uni-video-container")
		idle(1)
		assertNotNull(m.find("uni-video-bar_outside"))
		assertTrue(last<UniVideoControlsToggleEvent>("controlstoggle").visible)
	}

	@Test
	fun mutedLoopAndAutoplayPropsReachThePlayer() {
		val m = mount()
		// Each prop is set after mount, so this checks that later changes reach the player, not
		// only initial ones.
		m.setProp("muted", true)
		m.setProp("loop", true)
		m.setProp("autoplay", true)
		idle(100)
		assertEquals(0f, player.leftVolume)
		assertTrue(mp.isLooping)
		assertTrue(mp.isPlaying)
	}

	@Test
	fun danmuCursorPlaysPassedItemsOnlyWhilePlayingAndEnabledAndMovesBack() {
		val m = mount("danmu-list" to _uA(_uO("text" to "a", "time" to 1), _uO("text" to "b", "time" to 3)), "enable-danmu" to "", "danmu-btn" to "")
		m.play()
		idle(1000)
		assertEquals(listOf("a"), danmuTexts(m))
		m.tap("uni-video-control-button")
		// 131.25 px of 300 is 3.5 s, past "b", but while paused the cursor does not play "b".
		m.tapBar(131.25)
		assertEquals(listOf("a"), danmuTexts(m))
		idle(3000)
		// The danmu button turns danmu off. After the seek back to 0, playing for 1 s passes "a",
		// yet nothing is shown.
		m.tap("uni-video-danmu-button")
		m.tapBar(0)
		m.tap("uni-video-control-button")
		idle(1000)
		assertEquals(listOf<Any?>(), danmuTexts(m))
		m.tap("uni-video-danmu-button")
		// With danmu enabled again, seeking back to 0 moves the cursor back so "a" plays a second
		// time.
		m.tapBar(0)
		idle(1000)
		assertEquals(listOf("a"), danmuTexts(m))
	}

	@Test
	fun ballDragSeeksOnReleaseUnlessItsFirstMoveIsVertical() {
		val m = mount()
		m.play()
		m.tap("uni-video-control-button")
		// The progress rect is 300 px wide, so releasing at x = 150 seeks to half of the 8 s clip.
		UniHost.setRect(m.find("uni-video-progress")!!, 0, 0, 300, 8)
		// The first move is vertical, so the drag is not treated as a seek.
		m.swipe(0 to 0, 0 to 10, 150 to 10, cls = "uni-video-ball")
		assertEquals(0, mp.currentPosition)
		m.swipe(0 to 0, 10 to 0, 150 to 10, cls = "uni-video-ball")
		assertEquals(4000, mp.currentPosition)
	}

	@Test
	fun firstMoveDecidesTheGesture() {
		// 102 of 255 is 0.4; the 40 px upward swipe on the left half below adds 0.2, giving 0.6.
		Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 102)
		audio.setStreamVolume(STREAM_MUSIC, 6, 0)
		val m = mount("vslide-gesture" to "")
		m.play()
		m.tap("uni-video-control-button")
		// The first move is horizontal, so the whole swipe seeks.
		m.swipe(100 to 100, 110 to 100, 175 to 100)
		assertEquals(1000, mp.currentPosition)
		// The first move is vertical on the right half, so the swipe changes only the volume, from
		// 6 to 9, even though it later moves sideways.
		m.swipe(250 to 100, 250 to 90, 350 to 60)
		assertEquals(9, audio.getStreamVolume(STREAM_MUSIC))
		assertEquals(1000, mp.currentPosition)
		m.swipe(50 to 100, 50 to 90, 50 to 60)
		assertEquals(0.6f, activity.window.attributes.screenBrightness, 1e-6f)
		m.setProp("vslideGesture", false)
		m.setProp("enableProgressGesture", false)
		// With both props off, neither the vertical nor the horizontal swipe changes anything.
		m.swipe(250 to 100, 250 to 90, 250 to 0)
		m.swipe(100 to 100, 110 to 100, 250 to 100)
		assertEquals(9, audio.getStreamVolume(STREAM_MUSIC))
		assertEquals(1000, mp.currentPosition)
	}

	@Test
	fun volumeAndBrightnessStayWithinTheirRanges() {
		audio.setStreamVolume(STREAM_MUSIC, 6, 0)
		val m = mount("page-gesture" to "")
		m.play()
		// A 300 px rise would overshoot, so the volume stops at 15. Dropping 100 px from there
		// then lowers it to 8.
		m.swipe(250 to 300, 250 to 290, 250 to 0)
		assertEquals(15, audio.getStreamVolume(STREAM_MUSIC))
		m.swipe(250 to 0, 250 to 10, 250 to 100)
		assertEquals(8, audio.getStreamVolume(STREAM_MUSIC))
		// Brightness is clamped to the 0 to 1 range.
		m.swipe(50 to 300, 50 to 290, 50 to 0)
		assertEquals(1f, activity.window.attributes.screenBrightness)
		m.swipe(50 to 0, 50 to 10, 50 to 400)
		assertEquals(0f, activity.window.attributes.screenBrightness)
	}

	@Test
	fun doubleTapTogglesPlayOnlyWithin200msAnd44px() {
		val m = mount("enable-play-gesture" to "")
		m.play()
		fun pair(dx: Int, ms: Long) {
			m.tap("uni-video-container", 100, 100)
			idle(ms)
			// The second tap is dx pixels across and 44 px down from the first, so pair(44, 150)
			// is just inside both limits.
			m.tap("uni-video-container", 100 + dx, 144)
			// The 300 ms let any pending single-tap window expire before the next pair.
			idle(300)
		}
		pair(44, 150)
		assertEquals(listOf("play", "pause"), names().filter { it == "play" || it == "pause" })
		// 45 px apart, or 250 ms apart, is not a double tap, so the play state stays paused.
		pair(45, 150)
		pair(0, 250)
		assertFalse(mp.isPlaying)
		assertEquals(listOf("play", "pause"), names().filter { it == "play" || it == "pause" })
		// unmounted while a single tap waits out the window: the pending toggle is dropped
		m.tap("uni-video-container", 100, 100)
		m.unmount()
		idle(300)
	}

	@Test
	fun positiveDurationPropOverridesAndNoDurationGivesZeroProgress() {
		val m = mount("duration" to 16)
		m.play()
		idle(2000)
		assertEquals("00:16", m.text("uni-video-current-time-text", 1))
		assertEquals("scaleX(0.125)", m.find("uni-video-progress-played")!!.style.getPropertyValue("transform"))
		// A duration of -1 gives the player no usable duration, and progress then stays at scale
		// 0.
		clip("/live", -1)
		val live = mount("src" to "/live")
		live.play()
		idle(2000)
		// The new mount creates a new player, so mp and player now refer to the "/live" clip.
		assertEquals("scaleX(0)", live.find("uni-video-progress-played")!!.style.getPropertyValue("transform"))
	}

	@Test
	fun initialTimeSeeksWhenPreparedAndTheFirstFrameShowsOnlyWithoutPoster() {
		mount("initial-time" to 3)
		idle(100)
		// The seek to the initial time happens when the player is prepared, without any play.
		assertEquals(3000, mp.currentPosition)
		assertEquals(3.0, last<UniVideoTimeUpdateEvent>("timeupdate").currentTime)
		got.clear()
		mount("poster" to "/p.png")
		idle(100)
		// With a poster, no first frame is shown, so no event at all is emitted.
		assertEquals(listOf<String>(), names())
		mount()
		idle(100)
		// Without a poster, showing the first frame emits a timeupdate at 0.
		assertEquals(0.0, last<UniVideoTimeUpdateEvent>("timeupdate").currentTime)
	}

	@Test
	fun playerErrorsGive300001WithTheMessageAnd200001Without() {
		// An error with what 1 and extra -1004 is scheduled 1000 ms into playback.
		clip("/e.mp4").scheduleErrorAtOffset(1000, 1, -1004)
		val m = mount("src" to "/e.mp4")
		m.play()
		assertTrue(keepScreenOn())
		idle(1000)
		val e = last<UniVideoErrorEvent>("error")
		assertEquals(300001 to "MediaPlayer error 1, -1004", e.errCode to e.errMsg)
		assertFalse(keepScreenOn())
		// After the error the control button is no longer rendered.
		assertNull(m.find("uni-video-control-button"))
		// An error raised through the instance's event name carries no message and gets 200001.
		`$emit`("__UNIVIDEO_ON_ERROR_" + m.instance.uid)
		assertEquals(200001, last<UniVideoErrorEvent>("error").errCode)
	}

	@Test
	fun afterAnErrorADoubleTapAndABarTapLeaveThePlayerAlone() {
		clip("/e.mp4").scheduleErrorAtOffset(1000, 1, -1004)
		val m = mount("src" to "/e.mp4", "enable-play-gesture" to "")
		m.play()
		idle(1000)
		got.clear()
		m.tap("uni-video-container", 100, 100)
		idle(100)
		m.tap("uni-video-container", 100, 100)
		idle(300)
		m.tapBar(150)
		// Neither gesture may restart playback or move time after the error.
		assertEquals(listOf<String>(), names().filter { it == "play" || it == "timeupdate" })
	}

	@Test
	fun aStallShowsTheLoadingViewUntilBufferingEnds() {
		val info = clip("/s.mp4", 20000)
		val stall = info.scheduleBufferUnderrunAtOffset(2000, 1500)
		val m = mount("src" to "/s.mp4")
		m.play()
		// 2100 ms passes the stall scheduled at 2000 ms.
		idle(2100)
		// Robolectric's player resumes at the stall's own offset; only one stall is meant
		info.removeEvent(stall)
		assertEquals("waiting", names().last { it != "timeupdate" })
		assertNotNull(m.find("uni-video-loading"))
		// Together with the earlier 2100 ms this passes the end of the 1500 ms stall, so loading
		// ends and playback resumes.
		idle(2900)
		assertNull(m.find("uni-video-loading"))
		assertTrue(mp.isPlaying)
	}

	@Test
	fun keepScreenOnIsReleasedWhenEndedAndOnUnmount() {
		val m = mount()
		m.play()
		// 8000 ms is the whole clip, so playback ends.
		idle(8000)
		assertEquals("ended", names().last { it != "timeupdate" })
		assertFalse(keepScreenOn())
		m.tap("uni-video-control-button")
		// Tapping play after the end starts playback again and re-sets the flag.
		assertTrue(keepScreenOn())
		m.unmount()
		assertFalse(keepScreenOn())
	}

	@Test
	fun newSrcResetsTheStateAndOpensTheNewClip() {
		clip("/w.mp4")
		// With the centre button hidden, play is started through the control bar.
		val m = mount("show-center-play-btn" to false, "poster" to "/p.png")
		m.tap("uni-video-control-button")
		idle(2100)
		assertNull(m.find("uni-video-poster"))
		assertTrue(keepScreenOn())
		// Changing src stops playback and releases keep-screen-on, brings the poster back and
		// resets the time and progress.
		m.setProp("src", "/w.mp4")
		assertFalse(keepScreenOn())
		assertNotNull(m.find("uni-video-poster"))
		// player is the newest shadow, so this checks the new player got the new source.
		assertEquals(DataSource.toDataSource("/w.mp4"), player.dataSource)
		assertEquals("00:00", m.text("uni-video-current-time-text"))
		assertEquals("scaleX(0)", m.find("uni-video-progress-played")!!.style.getPropertyValue("transform"))
		idle(3000)
		// Three seconds after the reset the controls are still shown, unlike during playback.
		assertNotNull(m.find("uni-video-bar_outside"))
	}

	@Test
	fun formatTimeShowsHoursOnlyWhenNonZeroAndZeroForBadInput() {
		// 3725 s is 1 h 2 min 5 s; below an hour the hours part is left out.
		assertEquals("01:02:05", formatTime(3725))
		assertEquals("02:05", formatTime(125))
		for (bad in listOf(Double.NaN, Double.POSITIVE_INFINITY, -5)) assertEquals("00:00", formatTime(bad))
	}
}
