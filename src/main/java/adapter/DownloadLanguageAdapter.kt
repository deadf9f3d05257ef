package adapter

import android.content.Context
import interfaces.LanguageSelectionListener

/** The list of downloaded languages: a tap picks that language. */
class DownloadLanguageAdapter(context: Context, listener: LanguageSelectionListener) :
  LanguageAdapter(context, listener, true)
