// Stand-in for the host app runtime: registration of element classes by tag.
package io.dcloud.uniapp

object UniSDKEngine {
    internal val elementClasses = HashMap<String, Class<*>>()

    /** Elements of tag [name] are then created as elementClass(INodeData, PageNode). */
    fun registerUniComponent(name: String, componentClass: Class<*>, elementClass: Class<*>) {
        elementClasses[name] = elementClass
    }
}
