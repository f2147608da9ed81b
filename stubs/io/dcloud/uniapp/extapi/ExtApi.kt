// Stand-in for the host app runtime: the extension APIs (event bus, system and window info, app theme,
// keep-screen-on, fonts, dialog pages), computed from Android's configuration, display and host activity.
package io.dcloud.uniapp.extapi

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.WindowManager
import io.dcloud.uniapp.framework.Pages
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.framework.extapi.LoadFontFaceOptions
import io.dcloud.uniapp.vue.VueRuntime
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.toNumber
import uts.sdk.modules.DCloudUniGetSystemInfo.GetSystemInfoResult
import uts.sdk.modules.DCloudUniGetSystemInfo.GetWindowInfoResult
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions
import uts.sdk.modules.DCloudUniTheme.AppThemeChangeResult

internal object ExtState {
    val bus = LinkedHashMap<String, ArrayList<Any>>()
    /** The app theme setting: "light", "dark" or "auto" (follow the OS). */
    var appTheme = "auto"
    /** The app language when the app sets one; else the OS language. */
    var appLanguage: String? = null
    val themeCallbacks = LinkedHashMap<Int, (AppThemeChangeResult) -> Unit>()
    var nextThemeId = 1
    val fonts = HashMap<String, Typeface>()

    fun resources(): Resources = UTSAndroid.getAppContext()?.resources ?: Resources.getSystem()

    fun osTheme(): String =
        if (resources().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"

    /** "auto" resolves to the OS theme. */
    fun effectiveTheme(): String = if (appTheme == "auto") osTheme() else appTheme
}

/** Registers [callback] for [eventName]; callbacks of any arity get as many of the emitted arguments as they take. */
fun `$on`(eventName: String, callback: Any) {
    ExtState.bus.getOrPut(eventName) { ArrayList() }.add(callback)
}

/** Removes that callback object, or every callback of the name when [callback] is null. */
fun `$off`(eventName: String, callback: Any?) {
    if (callback == null) ExtState.bus.remove(eventName) else ExtState.bus[eventName]?.removeAll { it === callback }
}

fun `$emit`(eventName: String, vararg args: Any?) {
    ExtState.bus[eventName]?.toList()?.forEach { VueRuntime.call(it, args) }
}

/** Sets or clears FLAG_KEEP_SCREEN_ON on the host activity's window. */
fun setKeepScreenOn(options: SetKeepScreenOnOptions) {
    val activity = UTSAndroid.getUniActivity() ?: return
    activity.runOnUiThread {
        if (options.keepScreenOn) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

fun getWindowInfo(): GetWindowInfoResult {
    val res = ExtState.resources()
    val id = res.getIdentifier("status_bar_height", "dimen", "android")
    val statusBar = if (id == 0) 0.0 else res.getDimensionPixelSize(id) / res.displayMetrics.density.toDouble()
    return GetWindowInfoResult(statusBarHeight = toNumber(statusBar))
}

/** Sizes in dp (the script's px), languages as BCP 47 tags, themes "light"/"dark" (appTheme may be "auto"). */
fun getSystemInfoSync(): GetSystemInfoResult {
    val res = ExtState.resources()
    val metrics = DisplayMetrics()
    val wm = UTSAndroid.getAppContext()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    @Suppress("DEPRECATION")
    if (wm != null) wm.defaultDisplay.getRealMetrics(metrics) else metrics.setTo(res.displayMetrics)
    val osLanguage = res.configuration.locales.get(0).toLanguageTag()
    return GetSystemInfoResult(
        osLanguage = osLanguage,
        appLanguage = ExtState.appLanguage ?: osLanguage,
        osTheme = ExtState.osTheme(),
        appTheme = ExtState.appTheme,
        screenHeight = toNumber(metrics.heightPixels / metrics.density.toDouble()),
    )
}

/** Registers a callback for app theme changes; the id removes it. */
fun onAppThemeChange(callback: (AppThemeChangeResult) -> Unit): Number {
    val id = ExtState.nextThemeId++
    ExtState.themeCallbacks[id] = callback
    return id
}

fun offAppThemeChange(id: Number) {
    ExtState.themeCallbacks.remove(id.toInt())
}

/** Registers the font family from the app asset of a "unifile://" source; a missing file throws FileNotFoundException. */
fun loadFontFace(options: LoadFontFaceOptions) {
    val context = UTSAndroid.getAppContext() ?: throw IllegalStateException("loadFontFace: no app context")
    val path = options.source.removePrefix("unifile://")
    context.assets.open(path).close()
    ExtState.fonts[options.family] = Typeface.createFromAsset(context.assets, path)
}

/** Closes the given dialog page (onUnload, unmount), or the top dialog page when none is given. */
fun closeDialogPage(options: CloseDialogPageOptions) {
    val page = options.page ?: Pages.dialogs.lastOrNull() ?: return
    Pages.close(page)
}
