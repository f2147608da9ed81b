// Stand-in for the host app runtime: option type of the screen-brightness module.
package uts.sdk.modules.DCloudUniScreenBrightness

class SetKeepScreenOnOptions(val keepScreenOn: Boolean)
