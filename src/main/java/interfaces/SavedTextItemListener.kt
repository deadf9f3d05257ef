/*
 * SavedTextAdapter calls these with the row's bindingAdapterPosition at click time, which is
 * RecyclerView.NO_POSITION for a row that is no longer bound.
 */
package interfaces

/** What a row of the saved-texts list asks its screen to do. */
interface SavedTextItemListener {
  fun speak(text: String, localeCode: String, position: Int)

  fun stopSpeaking(position: Int)

  fun showItemMenu(position: Int)

  fun deleteItem(position: Int)

  /** [selection] is true for a long press, false for a tap. */
  fun onItemSelected(position: Int, selection: Boolean)
}
