/*
 * Shows a fixed list of title and subtitle pairs in ProfileOptionsAdapter's row holder, always
 * with the title-and-subtitle layout, and passes the tapped row's position to onClick.
 */
package prilatia.net.optixapp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R

/**
 * Rows of a title and a subtitle (left out when null or empty); a tap gives the row's position.
 */
class TitleSubtitleAdapter(private val rows: List<Pair<String, String?>>, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<ProfileOptionsAdapter.Row>() {

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileOptionsAdapter.Row =
        ProfileOptionsAdapter.Row(LayoutInflater.from(parent.context).inflate(R.layout.list_item_w_title_subtitle, parent, false))

    override fun onBindViewHolder(holder: ProfileOptionsAdapter.Row, position: Int) {
        val (title, subtitle) = rows[position]
        holder.title.text = title
        holder.subtitle?.text = subtitle
        // Visibility is set both ways because a recycled holder keeps whatever visibility an
        // earlier row left on it.
        holder.subtitle?.visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The position is read when the tap happens, not at bind time, so it stays right after
        // rows move.
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
