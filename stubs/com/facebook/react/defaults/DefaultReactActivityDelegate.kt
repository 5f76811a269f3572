// Stand-in for React Native's DefaultReactActivityDelegate: a ReactActivityDelegate that also
// says whether the New Architecture's renderer (Fabric) is used.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

open class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  val fabricEnabled: Boolean
) : ReactActivityDelegate(activity, mainComponentName)
