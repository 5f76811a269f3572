// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the New Architecture's native
// libraries are never loaded here, so Fabric stays off.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled: Boolean = false
}
