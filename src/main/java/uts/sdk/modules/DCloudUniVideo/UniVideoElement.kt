/*
 * Video component element type; adds nothing to UniElementImpl and forwards its constructor
 * arguments.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniElementImpl

open class UniVideoElement : UniElementImpl {
	constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {}
}
