/*
 * Keeps two lists: found, the last search result, and selected, the people already picked. The
 * adapter lists only the found people who match no selected one. shown is recomputed on every
 * read, so getCount, getItem and getFirstContactItem always agree with the latest lists. Each
 * change calls notifyDataSetChanged, except a new search inside SearchInviteesActivity, which asks
 * that activity to reload instead.
 */
package prilatia.net.optixapp.features.bookings.activity.comfirmation

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem

/**
 * The people found for what is typed, less those already picked (or excluded): name and e-mail
 * address.
 */
class ContactSuggestionListAdapter(private val activity: Activity) : BaseAdapter() {

    private val found = ArrayList<ContactItem>()
    private val selected = ArrayList<ContactItem>()
    private val shown: List<ContactItem> get() = found.filter { item -> selected.none { it.isSamePerson(item) } }

    /**
     * Two items match when they share a positive user id, or else the same e-mail address in any
     * letter case. Two phone contacts with user id -1 and the same address in different case
     * match; two -1 ids alone never do.
     */
    private fun ContactItem.isSamePerson(other: ContactItem): Boolean =
        (userId > 0 && userId == other.userId) || (emailAddress != null && emailAddress.equals(other.emailAddress, ignoreCase = true))

    fun showContactList(contactItems: ArrayList<ContactItem>) {
        found.clear()
        found.addAll(contactItems)
        (activity as? SearchInviteesActivity)?.reloadData() ?: notifyDataSetChanged()
    }

    /**
     * Duplicates are not checked here, but removal uses isSamePerson, so every copy of a person
     * goes at once.
     */
    fun addSelectedSuggestion(contactItem: ContactItem) {
        selected.add(contactItem)
        notifyDataSetChanged()
    }

    fun removeSelectedSuggestion(contactItem: ContactItem) {
        selected.removeAll { it.isSamePerson(contactItem) }
        notifyDataSetChanged()
    }

    fun getFirstContactItem(): ContactItem? = shown.firstOrNull()

    override fun getCount(): Int = shown.size

    override fun getItem(position: Int): ContactItem = shown[position]

    /**
     * Ids are positions in the filtered list, so an id changes whenever the selection changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.list_item_w_title_subtitle, parent, false)
        val item = getItem(position)
        // The title is the first and last name joined and trimmed. It falls back to the e-mail
        // address when both names are null or blank.
        view.findViewById<TextView>(R.id.titleTextView).text =
            listOfNotNull(item.firstname, item.lastname).joinToString(" ").trim().ifEmpty { item.emailAddress }
        view.findViewById<TextView>(R.id.subtitleTextView).text = item.emailAddress
        return view
    }
}
