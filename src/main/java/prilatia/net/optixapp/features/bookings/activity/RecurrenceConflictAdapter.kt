/*
 * Binds recurrence conflicts into RecyclerView rows. Each row shows the conflict's timestamp,
 * formatted as a date, as its title and the conflict's message as its subtitle. A bottom border
 * separates the rows and is hidden on the last one. ViewHolder looks up the row's views once when
 * it is created, so binding only sets their values.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findTextView

class RecurrenceConflictAdapter(val context: Context, private val recurrenceConflicts: ArrayList<RecurrenceConflictItem>) : RecyclerView.Adapter<RecurrenceConflictAdapter.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(viewHolder: ViewHolder, pos: Int) {
        val epoch = recurrenceConflicts[pos].timestamp
        viewHolder.titleTextView.text = AppUtil.dateStringDDDDMMMMDDYY(context, epoch)
        viewHolder.subtitleTextView.text = recurrenceConflicts[pos].message
        // Reset on every bind because holders are recycled. For example, with 3 items the holder
        // at position 2 hides its line; if it is later rebound to position 0 without this reset,
        // the line would stay hidden.
        viewHolder.bottomLine.visibility = View.VISIBLE

        // Last row - show no bottom line.
        if (pos == itemCount - 1) {
            viewHolder.bottomLine.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemView = inflater.inflate(R.layout.list_item_dense_w_status_title_subtitle, viewGroup, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = recurrenceConflicts.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val subtitleTextView: TextView = itemView.findTextView(R.id.subtitleTextView)
        val bottomLine: View = itemView.findViewById(R.id.sectionBottomBorder)
    }
}
