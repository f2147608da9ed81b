/*
 * Declares an open element type for the live player that only passes construction and cloning to
 * UniElementImpl.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniElementImpl

open class UniLivePlayerElement : UniElementImpl {
	constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {}
	override fun clone(): Any {
		return super.clone()
	}
}
