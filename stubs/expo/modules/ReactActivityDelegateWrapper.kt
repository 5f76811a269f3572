// Stand-in for Expo's ReactActivityDelegateWrapper: hands every call on to the wrapped delegate
// and sets up Expo's AppContext, with the app's modules, for the activity.
package expo.modules

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import expo.modules.kotlin.AppContext

class ReactActivityDelegateWrapper(
  activity: ReactActivity,
  val isNewArchitectureEnabled: Boolean,
  val delegate: ReactActivityDelegate
) : ReactActivityDelegate(activity, null) {

  lateinit var appContext: AppContext
    private set

  override val mainComponentName: String?
    get() = delegate.mainComponentName

  override fun onCreate(savedInstanceState: Bundle?) {
    appContext = AppContext(activity)
    delegate.onCreate(savedInstanceState)
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    delegate.onActivityResult(activity, requestCode, resultCode, data)
    appContext.onActivityResult(activity, requestCode, resultCode, data)
  }
}
