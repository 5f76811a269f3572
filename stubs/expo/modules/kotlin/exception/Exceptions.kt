// Stand-in for Expo's Exceptions: the errors that the modules throw when the app is not there.
package expo.modules.kotlin.exception

object Exceptions {
  class ReactContextLost : IllegalStateException("The React context has been lost.")

  class MissingActivity : IllegalStateException("The current activity is no longer available.")
}
