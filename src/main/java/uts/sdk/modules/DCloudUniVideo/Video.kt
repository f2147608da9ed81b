package uts.sdk.modules.DCloudUniVideo

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.toString

/**
 * The player of one video component: a MediaPlayer drawing into a TextureView bound to the native-view element.
 * It reports to its component on the event bus under names ending in the component's eventSeed.
 */
class Video(private val element: UniNativeViewElement, params: BuilderVideoParams) {
	private val context: Context = UTSAndroid.getUniActivity() ?: UTSAndroid.getAppContext()!!
	private val seed = params.eventSeed.toString(10)
	private val player = MediaPlayer()
	private val view = TextureView(context)
	private val handler = Handler(Looper.getMainLooper())
	private var surface: Surface? = null
	private var prepared = false
	// play() before the player is prepared starts it once prepared
	private var playWhenPrepared = false
	// Reports the current time every 250 ms while playing.
	private val timeUpdate: Runnable = object : Runnable {
		override fun run() {
			emit("ON_TIME_UPDATE", player.currentPosition / 1000.0)
			handler.postDelayed(this, 250)
		}
	}

	var autoplay: Boolean = params.autoplay
	var poster: String? = params.options.poster
	var httpCache: Boolean = false
	var codec: String = "hardware"
	var header: UTSJSONObject? = null
	var duration: Number = 0
	var muted: Boolean = params.muted
		set(value) {
			field = value
			val volume = if (value) 0f else 1f
			player.setVolume(volume, volume)
		}
	var loop: Boolean = params.loop
		set(value) {
			field = value
			player.isLooping = value
		}
	var objectFit: String = params.objectFit
		set(value) {
			field = value
			fit()
		}
	var playbackRate: Number = 1
		set(value) {
			field = value
			if (player.isPlaying) {
				player.playbackParams = PlaybackParams().setSpeed(value.toFloat())
			}
		}
	var src: String = params.options.src
		set(value) {
			field = value
			open()
		}

	init {
		view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
			override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
				surface = Surface(texture)
				player.setSurface(surface)
				fit()
			}
			override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
				fit()
			}
			override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
				player.setSurface(null)
				surface?.release()
				surface = null
				return true
			}
			override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
		}
		element.bindAndroidView(view)
		player.setOnPreparedListener(fun(mp: MediaPlayer) {
			prepared = true
			fit()
			emit("ON_PREPARED", player.duration / 1000.0)
			if (autoplay || playWhenPrepared) {
				play()
			}
		})
		player.setOnCompletionListener(fun(mp: MediaPlayer) {
			handler.removeCallbacks(timeUpdate)
			emit("ON_TIME_UPDATE", player.currentPosition / 1000.0)
			emit("ON_ENDED")
		})
		// After an error the player is not prepared until a new src opens it.
		player.setOnErrorListener(fun(mp: MediaPlayer, what: Int, extra: Int): Boolean {
			prepared = false
			handler.removeCallbacks(timeUpdate)
			emit("ON_ERROR", "MediaPlayer error " + what + ", " + extra)
			return true
		})
		player.setOnInfoListener(fun(mp: MediaPlayer, what: Int, extra: Int): Boolean {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				emit("ON_WAITING")
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && player.isPlaying) {
				// playing again: the component's play listener clears the loading view
				emit("ON_PLAY")
			}
			return false
		})
		player.setOnBufferingUpdateListener(fun(mp: MediaPlayer, percent: Int) {
			emit("ON_PROGRESS", percent)
		})
		// A seek while paused still moves the shown time.
		player.setOnSeekCompleteListener(fun(mp: MediaPlayer) {
			emit("ON_TIME_UPDATE", player.currentPosition / 1000.0)
		})
		player.setOnVideoSizeChangedListener(fun(mp: MediaPlayer, width: Int, height: Int) {
			fit()
		})
		open()
	}

	private fun emit(name: String, vararg args: Any?) {
		`$emit`("__UNIVIDEO_" + name + "_" + seed, *args)
	}

	// Resets the player and prepares the current src with the current header.
	private fun open() {
		prepared = false
		playWhenPrepared = false
		handler.removeCallbacks(timeUpdate)
		player.reset()
		player.setSurface(surface)
		player.isLooping = loop
		// the setter applies the volume again
		muted = muted
		try {
			player.setDataSource(context, Uri.parse(src), header?.toMap()?.mapValues(fun(entry: Map.Entry<String, Any?>): String { return "" + entry.value }))
			player.prepareAsync()
		} catch (e: Exception) {
			emit("ON_ERROR", e.message ?: e.toString())
		}
	}

	// contain and cover keep the picture's aspect ratio inside or over the view; fill stretches it.
	private fun fit() {
		val width = view.width.toFloat()
		val height = view.height.toFloat()
		if (!prepared || player.videoWidth == 0 || width == 0f) {
			return
		}
		val scaleX = width / player.videoWidth
		val scaleY = height / player.videoHeight
		val scale = if (objectFit == "cover") Math.max(scaleX, scaleY) else Math.min(scaleX, scaleY)
		val matrix = Matrix()
		if (objectFit != "fill") {
			matrix.setScale(player.videoWidth * scale / width, player.videoHeight * scale / height, width / 2, height / 2)
		}
		view.setTransform(matrix)
	}

	fun play() {
		if (!prepared) {
			playWhenPrepared = true
			return
		}
		player.start()
		if (playbackRate.toFloat() != 1f) {
			player.playbackParams = PlaybackParams().setSpeed(playbackRate.toFloat())
		}
		emit("ON_PLAY")
		handler.removeCallbacks(timeUpdate)
		timeUpdate.run()
	}

	fun pause() {
		playWhenPrepared = false
		handler.removeCallbacks(timeUpdate)
		if (prepared) {
			player.pause()
		}
		emit("ON_PAUSE")
	}

	// Stops playback and goes back to the start; the player stays prepared.
	fun stop() {
		pause()
		seek(0)
	}

	fun seek(position: Number) {
		if (prepared) {
			player.seekTo((position.toDouble() * 1000).toInt())
		}
	}

	// Shows the picture at the current position without playing.
	fun displayTheFirstFrame() {
		seek(player.currentPosition / 1000.0)
	}

	fun changeVolume(volume: Number) {
		val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
		val max = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC)
		audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, Math.round(volume.toDouble() * max).toInt(), 0)
	}

	// The video's root element, the uni-video-element that holds the native view.
	private fun root(): UniElement? {
		var node: UniElement? = element
		while (node != null && !node.tagName.equals("uni-video-element", true)) {
			node = node.parentElement
		}
		return node
	}

	fun requestFullscreen(options: RequestFullScreenOptions?) {
		root()?.requestFullscreen()
		emit("ON_WINDOW_STATUS_CHANGE")
	}

	fun exitFullscreen() {
		root()?.exitFullscreen()
		emit("ON_WINDOW_STATUS_CHANGE")
	}

	fun destroy() {
		handler.removeCallbacks(timeUpdate)
		// the released player is not touched when the view is detached
		view.surfaceTextureListener = null
		prepared = false
		player.release()
		surface?.release()
	}
}
