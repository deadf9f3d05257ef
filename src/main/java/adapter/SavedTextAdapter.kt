/*
 * Lists saved translations as rows of source and translated text, with a grey background when the
 * item is selected and speak, stop, share and delete buttons that report the row's position to the
 * listener. The adapter only reads isSelected and isSpeaking from the models; changed state
 * reaches the rows when updateItems is called, which redraws everything. A long press turns
 * selection mode on here and also tells the listener; setSelectionMode changes the flag without
 * redrawing, so rows show the new mode from their next bind.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorsaria.voicetranslator.R
import com.lorsaria.voicetranslator.datalayers.models.SaveTranslatedTextModel
import interfaces.SavedTextItemListener

class SavedTextAdapter(
  private val context: Context,
  private val listener: SavedTextItemListener,
) : RecyclerView.Adapter<SavedTextAdapter.ViewHolder>() {

  private var items: List<SaveTranslatedTextModel> = emptyList()

  /** While selecting, rows show their selected state and hide their buttons. */
  private var selectionMode = false

  class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvFromText: TextView = view.findViewById(R.id.tvFromText)
    val tvToText: TextView = view.findViewById(R.id.tvToText)
    val llActions: View = view.findViewById(R.id.llActions)
    val ivSpeak: View = view.findViewById(R.id.ivSpeak)
    val ivStop: View = view.findViewById(R.id.ivStop)
    val ivShare: View = view.findViewById(R.id.ivShare)
    val ivDelete: View = view.findViewById(R.id.ivDelete)
  }

  fun updateItems(items: List<SaveTranslatedTextModel>) {
    this.items = ArrayList(items)
    notifyDataSetChanged()
  }

  fun setSelectionMode(selectionMode: Boolean) {
    this.selectionMode = selectionMode
  }

  override fun getItemCount() = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_text, parent, false))

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = items[position]
    holder.tvFromText.text = item.fromText
    holder.tvToText.text = item.toText
    holder.itemView.setBackgroundColor(
      if (item.isSelected) ContextCompat.getColor(context, R.color.grey) else Color.TRANSPARENT
    )
    holder.llActions.visibility = if (selectionMode) View.GONE else View.VISIBLE
    // Speak and stop swap places: exactly one of the two shows, chosen by the item's isSpeaking.
    holder.ivSpeak.visibility = if (item.isSpeaking) View.GONE else View.VISIBLE
    holder.ivStop.visibility = if (item.isSpeaking) View.VISIBLE else View.GONE
    // Listeners read bindingAdapterPosition at click time, so a row that has moved since binding
    // reports where it is now; the text and language come from the item that was bound.
    holder.ivSpeak.setOnClickListener { listener.speak(item.toText, item.to, holder.bindingAdapterPosition) }
    holder.ivStop.setOnClickListener { listener.stopSpeaking(holder.bindingAdapterPosition) }
    holder.ivShare.setOnClickListener { listener.showItemMenu(holder.bindingAdapterPosition) }
    holder.ivDelete.setOnClickListener { listener.deleteItem(holder.bindingAdapterPosition) }
    holder.itemView.setOnClickListener { listener.onItemSelected(holder.bindingAdapterPosition, false) }
    // Returning true consumes the long press, so the plain click listener does not also fire.
    holder.itemView.setOnLongClickListener {
      selectionMode = true
      listener.onItemSelected(holder.bindingAdapterPosition, true)
      true
    }
  }
}
