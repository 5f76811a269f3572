// Stand-in for Expo's module definition DSL: it records a module's name, functions and activity
// result listeners, and converts JavaScript-like arguments (maps for records) to the types that
// the function bodies declare.
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Intent

import expo.modules.kotlin.Promise
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.typeOf

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block)

data class OnActivityResultPayload(val requestCode: Int, val resultCode: Int, val data: Intent?)

class ModuleDefinitionBuilder {
  lateinit var name: String
    private set
  val functions = mutableMapOf<String, (List<Any?>) -> Any?>()
  val activityResultListeners = mutableListOf<(Activity, OnActivityResultPayload) -> Unit>()

  fun Name(name: String) {
    this.name = name
  }

  // This stub only takes a body with one JavaScript argument, unlike Expo's DSL, which also
  // accepts functions of no or several arguments.
  inline fun <reified P0, R> Function(name: String, crossinline body: (P0) -> R) {
    functions[name] = { args -> body(convert(args.getOrNull(0), typeOf<P0>(), "argument") as P0) }
  }

  /** The promise comes after the JavaScript arguments. */
  inline fun <reified P0> AsyncFunction(name: String, crossinline body: (P0, Promise) -> Unit) {
    functions[name] = { args -> body(convert(args.getOrNull(0), typeOf<P0>(), "argument") as P0, args.last() as Promise) }
  }

  fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) {
    activityResultListeners += body
  }

  fun convert(value: Any?, type: KType, what: String): Any? {
    if (value == null) {
      require(type.isMarkedNullable) { "$what must be supplied" }
      return null
    }
    val kClass = type.classifier as KClass<*>
    if (!kClass.isSubclassOf(Record::class)) {
      return kClass.javaObjectType.cast(value)
    }
    val map = value as Map<*, *>
    val constructor = kClass.primaryConstructor!!
    val fields = constructor.parameters.filter { it.findAnnotation<Field>() != null }
    return constructor.callBy(fields.associateWith { convert(map[it.name], it.type, it.name!!) })
  }
}
