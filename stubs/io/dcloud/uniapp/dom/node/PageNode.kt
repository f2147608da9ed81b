// Stand-in for the host app runtime: the page side of an element.
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.runtime.UniPage

open class PageNode(val page: UniPage)
