// Stand-in for the host app runtime: the element tree, pages and rects. Nothing is laid out: a rect is
// what the embedding host (UniHost.setRect) gave the element.
package io.dcloud.uniapp.runtime

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueRuntime
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray

class DOMRect(var x: Number = 0, var y: Number = 0, var width: Number = 0, var height: Number = 0)

/** Resolves on the main looper with the value read at that time. */
class UniPromise<T>(private val read: () -> T) {
    fun <R> then(onFulfilled: (T) -> R) {
        Handler(Looper.getMainLooper()).post { onFulfilled(read()) }
    }
}

class CSSStyleDeclaration {
    internal val map = LinkedHashMap<String, Any?>()
    fun setProperty(name: String, value: Any?) {
        if (value == null || value == "") map.remove(camel(name)) else map[camel(name)] = value
    }
    fun getPropertyValue(name: String): String = map[camel(name)]?.toString() ?: ""
    fun removeProperty(name: String) { map.remove(camel(name)) }
    private fun camel(name: String) = name.replace(Regex("-([a-z])")) { it.groupValues[1].uppercase() }
}

interface UniElement {
    val tagName: String
    val parentElement: UniElement?
    val children: UTSArray<UniElement>
    val uniPage: UniPage
    val style: CSSStyleDeclaration
    val classList: UTSArray<String>
    val offsetWidth: Number
    fun getAttribute(key: String): Any?
    fun getBoundingClientRect(): DOMRect
    fun getBoundingClientRectAsync(): UniPromise<DOMRect>?
    fun appendChild(child: UniElement)
    fun remove()
    fun animate(keyframes: UTSArray<UniAnimationKeyframe>, options: UniAnimationOption)
    fun requestFullscreen()
    fun exitFullscreen()
    fun dispatchEvent(event: UniEvent)
}

interface UniTextElement : UniElement {
    fun setAnyAttribute(key: String, value: Any?)
}

open class UniElementImpl(val data: INodeData, val pageNode: PageNode) : UniElement, UniTextElement, Cloneable {
    override val tagName: String get() = data.name
    internal var parent: UniElementImpl? = null
    internal val kids = ArrayList<UniElementImpl>()
    override val parentElement: UniElement? get() = parent
    override val children: UTSArray<UniElement> get() = UTSArray<UniElement>().apply { addAll(kids) }
    override val uniPage: UniPage get() = pageNode.page
    override val style = CSSStyleDeclaration()
    var className: String = ""
    override val classList: UTSArray<String>
        get() = UTSArray<String>().apply { addAll(className.split(' ').filter { it.isNotEmpty() }) }
    /** Text content: the string child of a text node, or its "value" attribute. */
    var text: String? = null
    val attributes = LinkedHashMap<String, Any?>()
    /** Event type ("click") to the handler the render gave as "onClick". */
    val listeners = LinkedHashMap<String, Any>()
    var rect = DOMRect()
    internal var hiddenByVShow = false

    override val offsetWidth: Number get() = rect.width
    override fun getAttribute(key: String): Any? = if (key == "value") text else attributes[key]
    override fun setAnyAttribute(key: String, value: Any?) {
        if (key == "value") text = value?.toString() else attributes[key] = value
    }
    override fun getBoundingClientRect() = DOMRect(rect.x, rect.y, rect.width, rect.height)
    override fun getBoundingClientRectAsync(): UniPromise<DOMRect>? = UniPromise { getBoundingClientRect() }

    override fun appendChild(child: UniElement) = insertBefore(child as UniElementImpl, null)
    internal fun insertBefore(child: UniElementImpl, anchor: UniElementImpl?) {
        child.remove()
        val i = if (anchor == null) -1 else kids.indexOf(anchor)
        if (i < 0) kids.add(child) else kids.add(i, child)
        child.parent = this
    }
    override fun remove() {
        parent?.kids?.remove(this)
        parent = null
    }
    /** Nothing is drawn, so there is nothing to animate. */
    override fun animate(keyframes: UTSArray<UniAnimationKeyframe>, options: UniAnimationOption) {}
    override fun requestFullscreen() {
        uniPage.fullscreenElement = this
        dispatchEvent(UniEvent("fullscreenchange"))
    }
    override fun exitFullscreen() {
        val el = uniPage.fullscreenElement ?: return
        uniPage.fullscreenElement = null
        el.dispatchEvent(UniEvent("fullscreenchange"))
    }

    /** Calls the "onXxx" handler of this element and then of each parent, until one stops propagation. */
    override fun dispatchEvent(event: UniEvent) {
        event.target = this
        var el: UniElementImpl? = this
        while (el != null && !event.propagationStopped) {
            val handler = el.listeners[event.type]
            if (handler != null) VueRuntime.call(handler, arrayOf(event))
            el = el.parent
        }
        VueRuntime.flushJobs()
    }

    /** A detached copy of this element (same class and tag, attributes, class, style and text; no children). */
    public override fun clone(): Any {
        val copy = javaClass.getConstructor(INodeData::class.java, PageNode::class.java).newInstance(data, pageNode)
        copy.className = className
        copy.text = text
        copy.attributes.putAll(attributes)
        copy.style.map.putAll(style.map)
        return copy
    }
}

open class UniNativeViewElement(data: INodeData, pageNode: PageNode) : UniElementImpl(data, pageNode) {
    private var view: View? = null
    /** Keeps the view; with a host activity set, the view is shown in the activity's content. */
    fun bindAndroidView(view: View) {
        detachView()
        this.view = view
        val activity = UTSAndroid.getUniActivity()
        if (activity != null && view.parent == null) {
            activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
    fun getAndroidView(): View? = view
    internal fun detachView() {
        val v = view ?: return
        (v.parent as? ViewGroup)?.removeView(v)
    }
}

/** A page: its elements hang under [body]; [vm] is the page component when the page is one. */
open class UniPage(val isDialog: Boolean = false) {
    val pageNode = PageNode(this)
    val body = createElement("body") as UniElementImpl
    var fullscreenElement: UniElement? = null
        internal set
    var vm: VueComponent? = null
        internal set

    /** An element of the class registered for the tag (UniSDKEngine), else UniNativeViewElement or UniElementImpl. */
    fun createElement(tagName: String): UniElement {
        val cls = UniSDKEngine.elementClasses[tagName]
            ?: if (tagName == "native-view") UniNativeViewElement::class.java else UniElementImpl::class.java
        val data = NodeData(tagName)
        return cls.getConstructor(INodeData::class.java, PageNode::class.java).newInstance(data, pageNode) as UniElement
    }
}

internal class NodeData(override val name: String) : INodeData
