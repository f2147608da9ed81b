// Stand-in for the host app runtime: pages, the page stack, dialog pages and the page lifecycle hooks.
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uniapp.vue.VueRuntime
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

open class Page : VueComponent {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
}

class OnLoadOptions(private val query: kotlin.collections.Map<String, String?>) {
    operator fun get(key: String): String? = query[key]
}

class OnBackPressOptions

fun onLoad(hook: (OnLoadOptions) -> Unit) = VueRuntime.addHook("load", hook)
fun onReady(hook: () -> Unit) = VueRuntime.addHook("ready", hook)
fun onUnload(hook: () -> Unit) = VueRuntime.addHook("unload", hook)
fun onBackPress(hook: (OnBackPressOptions) -> Boolean?) = VueRuntime.addHook("backPress", hook)

/** The page stack (never empty: a first page is opened on demand). Dialog pages are not in it. */
fun getCurrentPages(): UTSArray<UniPage> = UTSArray<UniPage>().apply { addAll(Pages.stack()) }

object __uniConfig {
    /** The app-wide styles (the app has none). */
    fun getAppStyles(): Map<String, Map<String, Map<String, Any>>> = Map()
}

internal object Pages {
    val pages = ArrayList<UniPage>()
    val dialogs = ArrayList<UniPage>()

    fun stack(): List<UniPage> {
        if (pages.isEmpty()) pages.add(UniPage())
        return pages
    }

    /** The component of a compiled page class, from its companion (setup and the props the renderer reads) and its (instance, renderer) constructor. */
    @Suppress("UNCHECKED_CAST")
    fun pageComponent(cls: Class<out VueComponent>): CreateVueComponent {
        val companion = cls.getField("Companion").get(null)
        fun prop(name: String): Any? = companion.javaClass.methods
            .firstOrNull { it.name == "get" + name.replaceFirstChar { c -> c.uppercase() } && it.parameterCount == 0 }
            ?.invoke(companion)
        val ctor = cls.getConstructor(ComponentInternalInstance::class.java, String::class.java)
        return CreateVueComponent(cls, options = {
            VueComponentOptions(
                props = prop("props") as Map<String, Map<String, Any?>>? ?: Map(),
                propsNeedCastKeys = prop("propsNeedCastKeys") as UTSArray<String>? ?: UTSArray(),
                setup = { vm -> VueRuntime.call(prop("setup")!!, arrayOf(vm)) },
            )
        }, create = { instance, renderer -> ctor.newInstance(instance, renderer) as VueComponent })
    }

    /** Opens [cls] as a dialog page over the current page: setup, onLoad(query), render, onMounted, onReady. */
    fun openDialog(cls: Class<out VueComponent>, query: kotlin.collections.Map<String, String?>): ComponentInternalInstance {
        stack()
        val page = UniPage(isDialog = true)
        dialogs.add(page)
        val ins = VueRuntime.mount(pageComponent(cls), emptyMap(), page) {
            VueRuntime.callHook(it, "load", OnLoadOptions(query))
        }
        page.vm = ins.proxy
        VueRuntime.callHook(ins, "ready")
        return ins
    }

    /** onUnload, then unmount; the page leaves the dialogs or the stack. A page no longer open is left alone. */
    fun close(page: UniPage) {
        if (page !in dialogs && page !in pages) return
        val ins = page.vm?.`$`
        if (ins != null) {
            VueRuntime.callHook(ins, "unload")
            VueRuntime.unmount(ins)
        }
        dialogs.remove(page)
        pages.remove(page)
    }

    /** The top dialog page (else the top page) runs onBackPress; unless a hook returns true, a dialog page or a page above another closes. */
    fun back(): Boolean {
        val page = dialogs.lastOrNull() ?: stack().last()
        val ins = page.vm?.`$`
        if (ins != null && VueRuntime.callHook(ins, "backPress", OnBackPressOptions()).any { it == true }) return true
        if (page.isDialog || pages.size > 1) {
            close(page)
            return true
        }
        return false
    }
}
