// Stand-in for the host app runtime: the embedding host that tests and examples drive.
//
//   UniHost.activity = activity                          // the host Activity (UTSAndroid.hostActivity)
//   val m = UniHost.mount(UniVideoComponentClass, mapOf("src" to "/v.mp4", "show-mute-btn" to "", "onPlay" to fun(e: Any) {}))
//   (a last argument layout = { m -> UniHost.setRect(m.find("uni-video-container")!!, 0, 0, 300, 200) } sizes before nextTick)
//   val btn = m.find("uni-video-control-button")!!       // first element with that class (depth first)
//   UniHost.setRect(btn, 0, 0, 300, 40)                   // what getBoundingClientRect()/offsetWidth report
//   UniHost.dispatch(btn, UniPointerEvent("click", x = 10)) // "onClick" handlers, bubbling; then re-render
//   m.setProp("muted", true); m.unmount()
//   val d = UniHost.openDialogPage(UniUniModalPage::class.java, mapOf("readyEventName" to "r", ...))
//   UniHost.pressBack(); UniHost.setAppTheme("dark"); UniHost.flush(); UniHost.reset()
//
// Re-renders are batched: a change queues one, which runs on the main looper, at the end of dispatch/setProp/
// setAppTheme, or in flush(). mount, openDialogPage and pressBack end with flush() (re-renders and, under Robolectric
// on the main thread, the main looper's due tasks such as nextTick; timers still need the clock to advance).
package io.dcloud.uniapp

import android.app.Activity
import android.graphics.Typeface
import io.dcloud.uniapp.extapi.ExtState
import io.dcloud.uniapp.framework.Pages
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniElementImpl
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueRuntime
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniTheme.AppThemeChangeResult

object UniHost {
    private val mounted = ArrayList<ComponentInternalInstance>()

    var activity: Activity?
        get() = UTSAndroid.hostActivity
        set(value) { UTSAndroid.hostActivity = value }

    /** The app language getSystemInfoSync reports (null: the OS language). */
    var appLanguage: String?
        get() = ExtState.appLanguage
        set(value) { ExtState.appLanguage = value }

    /** Mounts [component] at the end of the top page's body (a first page is opened on demand) with [attrs] (props, camelCase or kebab-case, and "onXxx" listeners); [layout] gives the rects (setRect) before nextTick runs, as a layout pass would. */
    fun mount(component: CreateVueComponent, attrs: Map<String, Any?> = emptyMap(), layout: (MountedComponent) -> Unit = {}): MountedComponent {
        val ins = VueRuntime.mount(component, attrs, Pages.stack().last())
        mounted.add(ins)
        val m = MountedComponent(ins)
        layout(m)
        VueRuntime.flush()
        return m
    }

    /** Opens the compiled page class as a dialog page with the load options [query]: onLoad, render, onMounted, onReady. */
    fun openDialogPage(pageClass: Class<out VueComponent>, query: Map<String, String?>): MountedComponent {
        val ins = Pages.openDialog(pageClass, query)
        VueRuntime.flush()
        return MountedComponent(ins)
    }

    fun dialogPages(): List<UniPage> = Pages.dialogs.toList()

    /** A back press: the top dialog page (else the top page) runs onBackPress; unless a hook returned true it closes (onUnload). */
    fun pressBack(): Boolean {
        val handled = Pages.back()
        VueRuntime.flush()
        return handled
    }

    /** Changes the app theme ("light", "dark" or "auto") and calls the onAppThemeChange callbacks with the resulting theme. */
    fun setAppTheme(theme: String) {
        ExtState.appTheme = theme
        val res = AppThemeChangeResult(ExtState.effectiveTheme())
        ExtState.themeCallbacks.values.toList().forEach { it(res) }
        VueRuntime.flushJobs()
    }

    /** Dispatches [event] (its type names the handler: "click" -> "onClick") at [el]; it bubbles until stopPropagation. */
    fun dispatch(el: UniElement, event: UniEvent) = el.dispatchEvent(event)

    fun setRect(el: UniElement, x: Number, y: Number, width: Number, height: Number) {
        (el as UniElementImpl).rect = DOMRect(x, y, width, height)
    }

    /** [from] and its descendants that have the class, depth first. */
    fun findAll(from: UniElement, className: String): List<UniElement> {
        val out = ArrayList<UniElement>()
        fun walk(el: UniElement) {
            if (el.classList.contains(className)) out.add(el)
            el.children.forEach { walk(it) }
        }
        walk(from)
        return out
    }

    /** The family loadFontFace registered. */
    fun fontFace(family: String): Typeface? = ExtState.fonts[family]

    fun flush() = VueRuntime.flush()

    /** Unmounts what is mounted, closes the pages, and clears the event bus, theme, language, fonts and activity. */
    fun reset() {
        Pages.dialogs.toList().forEach { Pages.close(it) }
        mounted.toList().forEach { VueRuntime.unmount(it) }
        mounted.clear()
        Pages.pages.clear()
        ExtState.bus.clear()
        ExtState.themeCallbacks.clear()
        ExtState.appTheme = "auto"
        ExtState.appLanguage = null
        ExtState.fonts.clear()
        activity = null
    }
}

class MountedComponent internal constructor(val instance: ComponentInternalInstance) {
    val page: UniPage get() = instance.page
    /** The root element (null when the render gave none). */
    val root: UniElement? get() = VueRuntime.roots(instance).firstOrNull()

    fun find(className: String): UniElement? = findAll(className).firstOrNull()
    fun findAll(className: String): List<UniElement> = VueRuntime.roots(instance).flatMap { UniHost.findAll(it, className) }

    /** Sets a prop (with its casts; it re-renders what read it) or another attribute such as a listener. */
    fun setProp(name: String, value: Any?) {
        if (instance.props.containsKey(name)) instance.props[name] = VueRuntime.castProp(instance.options, name, value)
        else instance.attrsMap[name] = value
        VueRuntime.flushJobs()
    }

    /** onBeforeUnmount, effects stopped, elements removed. */
    fun unmount() {
        VueRuntime.unmount(instance)
        VueRuntime.flushJobs()
    }
}
