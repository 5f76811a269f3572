/*
 * Runs an authorization page in a Chrome Custom Tab and hands the callback Uri back to the caller
 * as this activity's result. The companion builds the start intent with the URL extras. onCreate
 * restores those fields from extras or saved state, and onResume opens the tab once and sets
 * authorizationStarted. A later intent that carries a success query parameter reaches onNewIntent
 * and finishes the activity with that Uri. A resume after the tab was opened, with no data on this
 * activity's intent, finishes with an empty OK result instead.
 */
package expo.modules.mitidwebbrowser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService

private const val TAG = "MitidWebBrowserActivity"

private const val KEY_AUTHORIZE_URL = "authorizeUrl"
private const val KEY_REDIRECT_URI = "redirectUri"
private const val KEY_AUTHORIZATION_STARTED = "authorizationStarted"
private const val CHROME_BROWSER_PACKAGE_NAME = "com.android.chrome"

class MitidWebBrowserActivity: AppCompatActivity() {

  var authorizeUrl: String? = null
  var redirectUri: String? = null
  var intermediateResponse: Uri? = null

  /**
   * Saved in onSaveInstanceState so that a recreated activity waits for the callback instead of
   * opening the tab a second time.
   */
  var authorizationStarted: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Both being null means the activity was not created by createStartIntent and has no state to
    // restore.
    if (savedInstanceState == null && intent?.extras == null) {
      // Started without extras: any intent data is kept as an intermediate response,
      // and onResume then finishes this activity.

      val intentData = intent?.data
      if (intentData != null) {
        Log.v(TAG, "MitidWebBrowserActivity.onCreate with no extras (data: $intentData")
        intermediateResponse = intentData
      }
      return
    }

    // Saved state takes precedence because it holds authorizationStarted, while the start extras
    // carry no such flag.
    if (savedInstanceState != null) {
      extractState(savedInstanceState)
    } else {
      extractState(intent!!.extras!!)
    }
  }

  override fun onResume() {
    super.onResume()

    // Set only by onCreate when there were no extras; such an instance finishes without setting
    // any result.
    if (intermediateResponse != null) {
      Log.v(TAG, "MitidWebBrowserActivity.onResume: intermediate response: $intermediateResponse - Authflow: $authorizationStarted$intermediateResponse")

      // Don't need to do anything, activity will just be dying soon.
      finish()
      return
    }

    if (authorizeUrl == null) {
      Log.v(TAG, "MitidWebBrowserActivity.onResume: authorizeUrl is null: $authorizeUrl")
      finish()
      return
    }

    // The first resume opens the tab and sets the flag. Any later resume with no data on the
    // original intent finishes with RESULT_OK and an Intent that carries no Uri.
    if (!authorizationStarted) {
      Log.v(TAG, "MitidWebBrowserActivity.onResume: start authorization")
      val intent = createCustomTabsIntent(this)
      intent.data = Uri.parse(authorizeUrl)
      startActivity(intent)
      authorizationStarted = true
    } else if (this.intent.data == null) {
      // Just returning from Custom Tabs without completing authorization.
      setResult(Activity.RESULT_OK, Intent())
      finish()
    }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)

    val intentData = intent?.data

    // getQueryParameter throws on non-hierarchical Uris such as mailto:, so those are ignored.
    if (intentData == null || !intentData.isHierarchical) {
      return
    }

    Log.v(TAG, "MitidWebBrowserActivity.onNewIntent with:$intentData")

    // Only the presence of the parameter is checked, not its value. An intent without it leaves
    // the activity running.
    if (intentData.getQueryParameter("success") != null) {
      // Hand the callback Uri back to the caller as the activity result.
      val resultIntent = Intent()
      resultIntent.data = intentData
      setResult(Activity.RESULT_OK, resultIntent)
      finish()
    }
  }

  /**
   * Returns Chrome's package name if it supports Custom Tabs, either through its
   * [CustomTabsService] or as the preferred Custom Tabs package; otherwise null.
   */
  private fun getCustomTabsPackage(context: Context): String? {
    val serviceIntent = Intent()
    serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
    serviceIntent.setPackage(CHROME_BROWSER_PACKAGE_NAME)
    // The result is null when Chrome is not installed or does not expose a Custom Tabs service.
    val chromeService = context.packageManager.resolveService(serviceIntent, 0)
    if (chromeService?.serviceInfo != null) {
      Log.v(TAG, "Found Chrome Custom Tabs service.")
      return CHROME_BROWSER_PACKAGE_NAME
    }

    Log.w(TAG, "Chrome Custom Tabs service not found.")

    // With a null list, CustomTabsClient picks from all installed providers. Any pick other than
    // Chrome is dropped, so this method returns Chrome's package name or null.
    val preferredCustomTabsPackage = CustomTabsClient.getPackageName(context, null)
    return when (preferredCustomTabsPackage) {
      CHROME_BROWSER_PACKAGE_NAME -> {
        Log.v(TAG, "Using preferred Custom Tabs package: $preferredCustomTabsPackage (Chrome)")
        preferredCustomTabsPackage
      }
      else -> null
    }
  }

  private fun createCustomTabsIntent(context: Context): Intent {
    val customTabsIntentBuilder = CustomTabsIntent.Builder()
    val packageName = getCustomTabsPackage(context)
    Log.v(TAG, "Trying to use browser package: $packageName")
    val intent = customTabsIntentBuilder.build().intent
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    // A null package leaves the intent unbound, and the system resolves it to any app that handles
    // the URL.
    packageName?.let { intent.setPackage(packageName) }
    return intent
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // intermediateResponse is not saved. A recreated instance of that kind restores a null
    // authorizeUrl, and onResume then finishes it.
    outState.putString(KEY_AUTHORIZE_URL, authorizeUrl)
    outState.putString(KEY_REDIRECT_URI, redirectUri)
    outState.putBoolean(KEY_AUTHORIZATION_STARTED, authorizationStarted)
  }

  private fun extractState(state: Bundle) {
    authorizeUrl = state.getString(KEY_AUTHORIZE_URL, null)
    redirectUri = state.getString(KEY_REDIRECT_URI, null)
    authorizationStarted = state.getBoolean(KEY_AUTHORIZATION_STARTED, false)
  }

  companion object {

    fun createStartIntent(context: Context, params: StartParams): Intent {
      val intent = createBaseIntent(context)
      intent.putExtra(KEY_AUTHORIZE_URL, params.authorizeUrl)
      intent.putExtra(KEY_REDIRECT_URI, params.redirectUri)
      return intent
    }

    private fun createBaseIntent(context: Context): Intent {
      val intent = Intent(context, MitidWebBrowserActivity::class.java)
      // CLEAR_TOP together with SINGLE_TOP makes a running instance receive later intents through
      // onNewIntent rather than a new instance being created.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
      return intent
    }
  }
}
