package resources

import com.lorsaria.voicetranslator.R

object StringResources {
  val no_data_found = R.string.no_data_found
  val title_select_language = R.string.title_select_language
}
