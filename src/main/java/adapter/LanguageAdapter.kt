/*
 * Shows language names as one-TextView rows and, on a tap, hands the listener that row's language
 * code along with this adapter's fixed finishWithResult flag. Data arrives only through
 * updateList, which redraws every row. The downloaded-languages subclass passes true for the flag,
 * while this class defaults to false.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsaria.voicetranslator.R
import com.lorsaria.voicetranslator.datalayers.models.LanguageModel
import interfaces.LanguageSelectionListener

/** The list of all languages: a tap asks for that language's download. */
open class LanguageAdapter(
  private val context: Context,
  private val listener: LanguageSelectionListener,
  private val finishWithResult: Boolean = false,
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

  private var languages: List<LanguageModel> = emptyList()

  class ViewHolder(val tvLanguageName: TextView) : RecyclerView.ViewHolder(tvLanguageName)

  fun updateList(languages: List<LanguageModel>) {
    // A private copy, so later changes to the caller's list cannot shift positions under rows that
    // are already bound.
    this.languages = ArrayList(languages)
    notifyDataSetChanged()
  }

  override fun getItemCount() = languages.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false) as TextView)

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val language = languages[position]
    holder.tvLanguageName.text = language.languageName
    holder.itemView.setOnClickListener { listener.onLanguageSelected(language.languageCode, finishWithResult) }
  }
}
