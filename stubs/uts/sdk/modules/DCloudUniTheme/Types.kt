// Stand-in for the host app runtime: result type of the theme module.
package uts.sdk.modules.DCloudUniTheme

class AppThemeChangeResult(val appTheme: String)
