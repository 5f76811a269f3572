// Stand-in for Expo's records: a Record is built from a JavaScript object through its @Field
// properties.
package expo.modules.kotlin.records

interface Record

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class Field
