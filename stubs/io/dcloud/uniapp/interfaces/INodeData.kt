// Stand-in for the host app runtime: what an element is created from.
package io.dcloud.uniapp.interfaces

interface INodeData {
    /** The tag name. */
    val name: String
}
