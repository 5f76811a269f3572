/*
 * Drives the MitidWebBrowser module end to end under Robolectric. startAsync is called through the
 * AppContext as JavaScript would call it. MainActivity starts an intent for a result, and that
 * intent opens MitidWebBrowserActivity, which starts a Custom Tab on the authorize URL. The
 * redirect delivered to that activity becomes its result. Handing the result back to MainActivity
 * reaches the module's activity-result listener, which settles the RecordedPromise. JUnit builds a
 * fresh instance per test, so the field initialisers give each test its own MainActivity and
 * promise.
 */
package expo.modules.mitidwebbrowser

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import dk.prinorio.launchMainActivity
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.kotlin.Promise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

private const val AUTHORIZE_URL = "https://mitid.example.org/authorize?client_id=prinorio"
private const val REDIRECT_URI = "dk.prinorio://mitid/callback"

@RunWith(RobolectricTestRunner::class)
class MitidWebBrowserTest {

  /** Records how the JavaScript promise was settled. */
  private class RecordedPromise : Promise {
    /**
     * settled tells a promise resolved with null apart from one never settled, since value is null
     * in both cases.
     */
    var settled = false
    var value: Any? = null
    var rejection: String? = null

    override fun resolve(value: Any?) {
      settled = true
      this.value = value
    }

    override fun reject(code: String, message: String?, cause: Throwable?) {
      settled = true
      // Only the message is kept, so tests compare rejections by text such as convert's "must be
      // supplied" message.
      rejection = message
    }
  }

  private val main = launchMainActivity()
  private val promise = RecordedPromise()

  /** Calls startAsync as the app's JavaScript does and returns the intent that MainActivity started. */
  private fun startAsync(
    params: Map<String, Any?> = mapOf("authorizeUrl" to AUTHORIZE_URL, "redirectUri" to REDIRECT_URI)
  ): Intent? {
    val appContext = (main.reactActivityDelegate as ReactActivityDelegateWrapper).appContext
    // callAsyncFunction appends the promise after params, and an exception thrown before anything
    // is started rejects the promise instead of escaping.
    appContext.callAsyncFunction("MitidWebBrowser", "startAsync", promise, params)
    return shadowOf(main).nextStartedActivityForResult?.intent
  }

  private fun openBrowserActivity(intent: Intent): ActivityController<MitidWebBrowserActivity> =
    Robolectric.buildActivity(MitidWebBrowserActivity::class.java, intent).setup()

  /** Hands the browser activity's result back to MainActivity, as the system does. */
  private fun returnResult(started: Intent, browser: Activity) {
    val shadow = shadowOf(browser)
    assertTrue(browser.isFinishing)
    assertEquals(Activity.RESULT_OK, shadow.resultCode)
    // receiveResult looks up the request code MainActivity used when it started this intent and
    // calls onActivityResult with it, which is how the module's listener sees the browser's
    // result.
    shadowOf(main).receiveResult(started, shadow.resultCode, shadow.resultIntent)
  }

  @Test
  fun startAsyncResolvesWithTheCallbackUri() {
    val started = startAsync()!!
    assertEquals(MitidWebBrowserActivity::class.java.name, started.component!!.className)
    val browser = openBrowserActivity(started)
    val tab = shadowOf(browser.get()).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, tab.action)
    assertEquals(AUTHORIZE_URL, tab.dataString)
    assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    assertNull(tab.`package`)

    val callback = Uri.parse("$REDIRECT_URI?success=1")
    val redirect = Intent(Intent.ACTION_VIEW, callback).addCategory(Intent.CATEGORY_BROWSABLE)
    // The redirect must resolve to MitidWebBrowserActivity in singleTask mode, so it reaches the
    // running instance through onNewIntent rather than starting a new one.
    val handler = main.packageManager.resolveActivity(redirect, 0)!!.activityInfo
    assertEquals(MitidWebBrowserActivity::class.java.name, handler.name)
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, handler.launchMode)
    browser.newIntent(redirect)
    assertEquals(callback, shadowOf(browser.get()).resultIntent.data)
    returnResult(started, browser.get())
    assertEquals(callback.toString(), promise.value)
  }

  @Test
  fun comingBackWithoutSuccessCallbackResolvesWithNull() {
    val started = startAsync()!!
    val browser = openBrowserActivity(started)
    // A callback without success leaves the activity open; only after it resumes does it finish,
    // with RESULT_OK and no data.
    browser.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("$REDIRECT_URI?error=cancelled")))
    assertFalse(browser.get().isFinishing)

    browser.pause().resume()
    assertNull(shadowOf(browser.get()).resultIntent.data)
    returnResult(started, browser.get())
    assertTrue(promise.settled)
    assertNull(promise.value)
  }

  @Test
  fun missingRedirectUriRejectsAndResultsForOtherRequestsAreLeftAlone() {
    assertNull(startAsync(mapOf("authorizeUrl" to AUTHORIZE_URL)))
    assertEquals("redirectUri must be supplied", promise.rejection)

    promise.settled = false
    startAsync()
    val other = Intent(Intent.ACTION_PICK)
    main.startActivityForResult(other, 7)
    // An unrelated request whose result carries a callback-like URI must not settle the
    // still-pending promise.
    shadowOf(main).receiveResult(other, Activity.RESULT_OK, Intent().setData(Uri.parse("$REDIRECT_URI?success=1")))
    assertFalse(promise.settled)
  }

  @Test
  fun usesChromeWhenItOffersTheCustomTabsService() {
    val service = ComponentName("com.android.chrome", "org.chromium.chrome.browser.customtabs.CustomTabsConnectionService")
    shadowOf(main.packageManager).apply {
      addServiceIfNotPresent(service)
      // Registering a service for ACTION_CUSTOM_TABS_CONNECTION makes Chrome a Custom Tabs
      // provider, so the tab intent is addressed to its package.
      addIntentFilterForService(service, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
    }
    val browser = openBrowserActivity(startAsync()!!)
    assertEquals("com.android.chrome", shadowOf(browser.get()).nextStartedActivity.`package`)
  }

  @Test
  fun recreatedActivityDoesNotOpenTheTabAgain() {
    val browser = openBrowserActivity(startAsync()!!)
    assertEquals(AUTHORIZE_URL, shadowOf(browser.get()).nextStartedActivity.dataString)
    // Clears the first tab intent, so the check after recreate() only sees what the recreated
    // instance starts.
    shadowOf(main.application).clearNextStartedActivities()
    browser.recreate()
    assertNull(shadowOf(browser.get()).nextStartedActivity)
  }

  @Test
  fun instanceStartedWithDataAndNoExtrasFinishesOnResume() {
    // With only callback data and no startAsync extras, the activity finishes during setup's
    // resume without opening a tab.
    val browser = openBrowserActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$REDIRECT_URI?success=1")))
    assertTrue(browser.get().isFinishing)
    assertNull(shadowOf(browser.get()).nextStartedActivity)
  }
}
