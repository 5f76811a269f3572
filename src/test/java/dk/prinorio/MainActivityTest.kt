/*
 * Launches MainActivity from the package's launch intent under Robolectric and checks the delegate
 * chain and module set it builds, and how it handles a back press. launchMainActivity is shared by
 * the module tests. It asserts that the launch intent targets MainActivity before driving the
 * activity through setup. At the default SDK level a back press finishes the activity. With
 * SDK_INT forced to R, a task root moves to the back instead, and only a non-root activity
 * finishes.
 */
package dk.prinorio

import android.os.Build
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Starts MainActivity with the intent that the launcher uses. */
fun launchMainActivity(): MainActivity {
  val context = RuntimeEnvironment.getApplication()
  val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
  assertEquals(MainActivity::class.java.name, intent.component!!.className)
  // setup() runs the lifecycle through resume, so the React delegate, which is created in
  // onCreate, already exists when the activity is returned.
  return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

  @Test
  fun startsWithExpoWrapperAroundReactDelegateAndBothModules() {
    val wrapper = launchMainActivity().reactActivityDelegate as ReactActivityDelegateWrapper
    assertTrue(wrapper.delegate is DefaultReactActivityDelegate)
    assertEquals("main", wrapper.mainComponentName)
    assertEquals(setOf("MitidWebBrowser", "OpenBrowser"), wrapper.appContext.modules.keys)
  }

  @Test
  fun backPressOnSAndLaterFinishesTheActivity() {
    val activity = launchMainActivity()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
    assertFalse(shadowOf(activity).isTaskMovedToBack)
  }

  @Test
  fun backPressOnRAndEarlierMovesTheTaskToBackUnlessNotItsRoot() {
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    val root = launchMainActivity()
    root.onBackPressed()
    assertTrue(shadowOf(root).isTaskMovedToBack)
    assertFalse(root.isFinishing)

    val notRoot = launchMainActivity()
    shadowOf(notRoot).setIsTaskRoot(false)
    notRoot.onBackPressed()
    assertTrue(notRoot.isFinishing)
  }
}
