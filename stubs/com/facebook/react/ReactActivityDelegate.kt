// Stand-in for React Native's ReactActivityDelegate: it names the JavaScript component that React
// Native would render in the activity; the engine that renders it cannot run here.
package com.facebook.react

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class ReactActivityDelegate(val activity: Activity, open val mainComponentName: String?) {

  open fun onCreate(savedInstanceState: Bundle?) {}

  open fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
}
