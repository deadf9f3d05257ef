/*
 * Keeps a list and a separate empty view in step: exactly one of them is VISIBLE and the other
 * GONE, recomputed from the adapter's item count. An observer on the adapter recomputes after full
 * changes, inserts and removals, and both setAdapter and setEmptyView recompute at once, so either
 * can be called first. setEmptyData fills the empty view's message, progress bar and icon, and
 * does nothing until an empty view is set.
 */
package widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsaria.voicetranslator.R

/** A RecyclerView that shows an empty view (layout_empty_view) in its place while its adapter has no items. */
class CustomRecyclerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

  private var emptyView: View? = null

  /**
   * Item-changed and move notifications don't change the count, so they aren't handled.
   */
  private val observer = object : AdapterDataObserver() {
    override fun onChanged() = updateEmptyView()
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
  }

  override fun setAdapter(adapter: Adapter<*>?) {
    // Detaching from the old adapter first keeps it from toggling this view after it has been
    // replaced.
    this.adapter?.unregisterAdapterDataObserver(observer)
    super.setAdapter(adapter)
    adapter?.registerAdapterDataObserver(observer)
    updateEmptyView()
  }

  fun setEmptyView(view: View) {
    emptyView = view
    updateEmptyView()
  }

  /** The empty view's message, with its progress bar and icon shown or hidden. */
  fun setEmptyData(message: String, showProgress: Boolean, showIcon: Boolean = false) {
    val view = emptyView ?: return
    view.findViewById<TextView>(R.id.tvEmptyMessage).text = message
    view.findViewById<View>(R.id.pbEmptyLoading).visibility = if (showProgress) VISIBLE else GONE
    view.findViewById<View>(R.id.ivEmptyIcon).visibility = if (showIcon) VISIBLE else GONE
  }

  private fun updateEmptyView() {
    // A null adapter counts as empty, so the empty view shows before any adapter is set.
    val empty = (adapter?.itemCount ?: 0) == 0
    emptyView?.visibility = if (empty) VISIBLE else GONE
    visibility = if (empty) GONE else VISIBLE
  }
}
