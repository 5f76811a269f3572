/*
 * Checks the OpenBrowser module's openBrowser function, called through the AppContext as
 * JavaScript would call it. A valid URL is started as an ACTION_VIEW intent with
 * FLAG_ACTIVITY_NEW_TASK. The intent is addressed to Chrome when Chrome has an https VIEW filter,
 * and to no package otherwise. An invalid URL throws IllegalArgumentException without starting
 * anything.
 */
package expo.modules.openbrowser

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import dk.prinorio.launchMainActivity
import expo.modules.ReactActivityDelegateWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private const val URL = "https://www.prinorio.dk/ordrer"

@RunWith(RobolectricTestRunner::class)
class OpenBrowserModuleTest {

  private val application = RuntimeEnvironment.getApplication()
  /**
   * Launching MainActivity is what creates the AppContext and its modules; only the context is
   * kept.
   */
  private val appContext = (launchMainActivity().reactActivityDelegate as ReactActivityDelegateWrapper).appContext

  private fun assertOpened(expectedPackage: String?) {
    val started = shadowOf(application).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, started.action)
    assertEquals(URL, started.dataString)
    assertEquals(expectedPackage, started.`package`)
    // The flag is masked out of flags, so other flags set on the intent do not fail the check.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  @Test
  fun opensTheUrlInChromeWhenChromeCanHandleIt() {
    val chrome = ComponentName("com.android.chrome", "com.android.chrome.Main")
    val filter = IntentFilter(Intent.ACTION_VIEW).apply {
      addCategory(Intent.CATEGORY_DEFAULT)
      addDataScheme("https")
    }
    shadowOf(application.packageManager).apply {
      addActivityIfNotPresent(chrome)
      // Chrome only counts as a handler once one of its activities declares a VIEW filter with the
      // default category for https.
      addIntentFilterForActivity(chrome, filter)
    }
    appContext.callFunction("OpenBrowser", "openBrowser", URL)
    assertOpened("com.android.chrome")
  }

  @Test
  fun fallsBackToTheDefaultBrowserOrThrowsForAnInvalidUrl() {
    appContext.callFunction("OpenBrowser", "openBrowser", URL)
    assertOpened(null)

    val error = assertThrows(IllegalArgumentException::class.java) {
      appContext.callFunction("OpenBrowser", "openBrowser", "not a url")
    }
    assertEquals("Invalid URL: not a url", error.message)
    assertNull(shadowOf(application).nextStartedActivity)
  }
}
