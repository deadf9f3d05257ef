package appcore

import android.app.Application

/** The application base of the app's common core. */
open class CoreApplication : Application()
