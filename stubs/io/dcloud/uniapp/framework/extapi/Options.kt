// Stand-in for the host app runtime: option types of the framework's extension APIs.
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.runtime.UniPage

/** [source]: "unifile://X" is the app asset X. */
class LoadFontFaceOptions(val family: String, val source: String)

/** [page]: the dialog page to close; null closes the top dialog page. */
class CloseDialogPageOptions(val page: UniPage?)
