package resources

import com.lorsaria.voicetranslator.R

object IdResources {
  val ivBack = R.id.ivBack
}
