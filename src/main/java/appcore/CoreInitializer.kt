/*
 * A one-call startup hook: initialize passes the given context to FirebaseApp's initializeApp.
 */
package appcore

import android.content.Context
import com.google.firebase.FirebaseApp

/** Starts the shared services the app's parts rely on: Firebase, for push messages. */
object CoreInitializer {
  fun initialize(context: Context) {
    FirebaseApp.initializeApp(context)
  }
}
