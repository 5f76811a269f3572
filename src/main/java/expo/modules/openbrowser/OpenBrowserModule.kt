/*
 * Opens a URL for the JavaScript side, first aiming a view intent at Chrome by package name and,
 * when nothing resolves it, sending an unrestricted view intent so the system picks a handler.
 */
package expo.modules.openbrowser

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class OpenBrowserModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("OpenBrowser")

    Function("openBrowser") { url: String ->
      val context = appContext.reactContext ?: return@Function

      // An invalid URL throws to the caller before any intent is built.
      if (!URLUtil.isValidUrl(url)) {
        throw IllegalArgumentException("Invalid URL: $url")
      }

      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      intent.setPackage("com.android.chrome")
      // A new-task flag lets a non-activity context start the activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

      if (intent.resolveActivity(context.packageManager) != null) {
        Log.d("OpenBrowser", "Opening URL in Chrome.")
        context.startActivity(intent)
      } else {
        Log.w("OpenBrowser", "Falling back to default browser.")
        val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(fallbackIntent)
      }
    }
  }
}
