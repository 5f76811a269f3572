// Stand-in for expo-splash-screen's SplashScreenManager: nothing is rendered here, so there is no
// splash screen to attach to the activity.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  fun registerOnActivity(activity: Activity) {}
}
