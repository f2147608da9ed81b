// Stand-in for the host app runtime: the component class of a plain view (only named at registration).
package io.dcloud.uniapp.ui.component

open class ViewComponent
