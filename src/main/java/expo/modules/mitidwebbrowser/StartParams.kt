/*
 * Holds the two string fields that startAsync receives from JavaScript.
 */
package expo.modules.mitidwebbrowser

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

data class StartParams(
  @Field val authorizeUrl: String,
  @Field val redirectUri: String
): Record
