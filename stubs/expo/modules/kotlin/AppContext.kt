// Stand-in for Expo's AppContext, without the JavaScript engine: it creates the app's modules from
// expo-module.config.json, as Expo's autolinking does, lets a caller invoke their functions by
// name the way the JavaScript does, and hands them the activity results.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.OnActivityResultPayload
import org.json.JSONObject

class AppContext(activity: Activity) {

  val reactContext: Context? = activity.applicationContext

  val currentActivity: Activity? = activity

  /** The definitions of the modules listed in expo-module.config.json, by module name. */
  val modules: Map<String, ModuleDefinitionBuilder> = run {
    val config = javaClass.classLoader!!.getResourceAsStream("expo-module.config.json")!!
      .bufferedReader().use { JSONObject(it.readText()) }
    val classNames = config.getJSONObject("android").getJSONArray("modules")
    (0 until classNames.length()).map { index ->
      val module = Class.forName(classNames.getString(index)).getDeclaredConstructor().newInstance() as Module
      module.appContext = this
      module.definition()
    }.associateBy { it.name }
  }

  /** Calls a Function: returns what its body returns, and its exceptions reach the caller. */
  fun callFunction(moduleName: String, functionName: String, vararg args: Any?): Any? =
    modules.getValue(moduleName).functions.getValue(functionName)(args.toList())

  /** Calls an AsyncFunction: it settles the promise, and an exception rejects it. */
  fun callAsyncFunction(moduleName: String, functionName: String, promise: Promise, vararg args: Any?) {
    try {
      callFunction(moduleName, functionName, *args, promise)
    } catch (e: Exception) {
      promise.reject(e.javaClass.simpleName, e.message, e)
    }
  }

  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    val payload = OnActivityResultPayload(requestCode, resultCode, data)
    modules.values.forEach { definition -> definition.activityResultListeners.forEach { it(activity, payload) } }
  }
}
