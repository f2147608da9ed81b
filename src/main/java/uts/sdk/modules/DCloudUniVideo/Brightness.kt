package uts.sdk.modules.DCloudUniVideo

import android.provider.Settings
import io.dcloud.uts.UTSAndroid

/**
 * The screen brightness of the host activity's window, 0..1. Where the window sets none, the system setting shows.
 */
class Brightness {
	var brightness: Number
		get() {
			val value = UTSAndroid.getUniActivity()?.window?.attributes?.screenBrightness ?: -1f
			if (value >= 0) {
				return value
			}
			return Settings.System.getInt(UTSAndroid.getAppContext()!!.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0
		}
		set(value) {
			val window = UTSAndroid.getUniActivity()?.window ?: return
			val attributes = window.attributes
			attributes.screenBrightness = value.toFloat()
			window.attributes = attributes
		}
}
