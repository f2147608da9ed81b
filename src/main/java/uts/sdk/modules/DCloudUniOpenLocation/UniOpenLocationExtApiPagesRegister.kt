/*
 * Registers the open-location page class under the system route "uni:openLocation" when register()
 * is called.
 */
package uts.sdk.modules.DCloudUniOpenLocation

import io.dcloud.uniapp.framework.registerSystemRoute

class UniOpenLocationExtApiPagesRegister {
  public fun register() {
    registerSystemRoute("uni:openLocation", uniOpenLocationPageClass)
  }
}
