// Stand-in for the host app runtime: result types of the system-info module.
package uts.sdk.modules.DCloudUniGetSystemInfo

class GetSystemInfoResult(
    val osLanguage: String?,
    val appLanguage: String?,
    val osTheme: String?,
    val appTheme: String?,
    val screenHeight: Number,
)

class GetWindowInfoResult(val statusBarHeight: Number)
