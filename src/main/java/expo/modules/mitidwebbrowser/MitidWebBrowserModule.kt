/*
 * Exposes startAsync to JavaScript, which launches the browser activity for a result and keeps the
 * returned promise. OnActivityResult resolves that promise with the redirect Uri's string, or with
 * null when no data comes back.
 */
package expo.modules.mitidwebbrowser

import android.app.Activity
import android.content.Context
import android.util.Log

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

private const val TAG = "MitidWebBrowserModule"
/**
 * Results carrying any other request code are ignored.
 */
private const val REQUEST_CODE = 35

class MitidWebBrowserModule : Module() {

  /**
   * Holds a single promise. A second startAsync call resolves the earlier one with null, as a return
   * without callback data, and replaces it.
   */
  private var pendingPromise: Promise? = null

  private val context: Context
    get() = requireNotNull(appContext.reactContext) { throw Exceptions.ReactContextLost() }

  private val currentActivity: Activity
    get() = requireNotNull(appContext.currentActivity) { throw Exceptions.MissingActivity() }

  override fun definition() = ModuleDefinition {
    Name("MitidWebBrowser")

    AsyncFunction("startAsync") { params: StartParams, promise: Promise ->
      pendingPromise?.resolve(null)
      // The promise is stored before the activity lookup. If currentActivity throws
      // MissingActivity, the stored promise is still pending.
      pendingPromise = promise
      val activity = currentActivity
      val intent = MitidWebBrowserActivity.createStartIntent(context, params)
      activity.startActivityForResult(intent, REQUEST_CODE)
    }

    OnActivityResult { _, payload ->
      if (payload.requestCode != REQUEST_CODE) {
        return@OnActivityResult
      }

      Log.v(TAG, "MitidWebBrowserModule.OnActivityResult: ${payload.data?.data}")

      // This covers a cancelled launch and the empty Intent set when the user returns without
      // completing.
      if (payload.data?.data == null) {
        pendingPromise?.resolve(null)
        pendingPromise = null
        return@OnActivityResult
      }

      pendingPromise?.resolve(payload.data?.data.toString())
      pendingPromise = null
    }
  }
}
