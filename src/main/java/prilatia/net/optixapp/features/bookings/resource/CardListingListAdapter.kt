/*
 * Binds AvailableResourceListItem rows to image cards, each with its own HorizontalTimeLineAdapter
 * built from the listing's start time and duration. Listeners are wired once per holder in
 * onCreateViewHolder and read the holder's current position when they fire, so they stay correct
 * after recycling. Favourite taps only report the wanted state to callback; the owner updates
 * resources and notifies with a LikePayload, which rebinds just the heart icon. Timeline scrolls
 * and taps are forwarded with their holder, so the owner knows which card they came from.
 */
package prilatia.net.optixapp.features.bookings.resource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.utilities.loadCenterCrop

/**
 * The listing's resources as cards: the image ([cardHeightPx] high), name, capacity, favourite
 * mark and the day's timeline in 15-minute steps with the searched time selected. All timelines
 * scroll together (through [callback]); a card's tap goes to [listener].
 */
class CardListingListAdapter(
    private val context: Context,
    val resources: ArrayList<AvailableResourceListItem>,
    private val listener: View.OnClickListener,
    private val startTime: Int,
    private val durationMinutes: Int,
    private val cardHeightPx: Int,
    private val callback: AdapterCallback
) : RecyclerView.Adapter<CardListingListAdapter.CardViewHolder>() {

    interface AdapterCallback {
        fun onFavoriteStatusChanged(position: Int, favorite: Boolean)
        fun onScrollChange(position: Int, view: CardViewHolder)
        fun onClick(view: CardViewHolder)
    }

    /** Rebinds only the favourite mark. */
    class LikePayload

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        val favoriteImageView: ImageView = itemView.findViewById(R.id.favoriteImageView)
        val timelineRecyclerView: RecyclerView = itemView.findViewById(R.id.timelineRecyclerView)
    }

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = resources.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val holder = CardViewHolder(inflater.inflate(R.layout.resource_card_list_item, parent, false))
        holder.itemView.setOnClickListener(listener)
        holder.imageView.layoutParams.height = cardHeightPx
        holder.timelineRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.timelineRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Reports each scroll delta dx, passed in the position argument, together with the
            // holder it came from.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = callback.onScrollChange(dx, holder)
        })
        holder.favoriteImageView.setOnClickListener {
            // adapterPosition is -1 while the row is being removed, so such taps are dropped. The
            // callback gets the negated current state and must update the item itself.
            val position = holder.adapterPosition
            if (position >= 0) callback.onFavoriteStatusChanged(position, !resources[position].favorite)
        }
        return holder
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = resources[position]
        // The icon is set before the payload check, so a LikePayload update changes nothing else;
        // any other payload, or none, falls through to a full bind.
        holder.favoriteImageView.setImageResource(if (item.favorite) R.drawable.asset_fav_on else R.drawable.asset_fav_off)
        if (payloads.any { it is LikePayload }) return
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = resources[position]
        val availability = item.availability
        holder.titleTextView.text = availability.title
        holder.subtitleTextView.text = context.getString(R.string.scheduler_capacity, availability.size ?: 1)
        holder.favoriteImageView.setImageResource(if (item.favorite) R.drawable.asset_fav_on else R.drawable.asset_fav_off)
        // Only an http(s) URL is loaded; otherwise the image is cleared so a recycled card does
        // not keep the previous resource's picture.
        val imageUrl = availability.image?.large?.takeIf { it.startsWith("http") }
        if (imageUrl != null) holder.imageView.loadCenterCrop(imageUrl) else holder.imageView.setImageDrawable(null)
        // A new timeline adapter is made on each bind, so it always shows this item; its width
        // callback is ignored and its taps count as taps on this card's holder.
        holder.timelineRecyclerView.adapter = HorizontalTimeLineAdapter(context, availability, object : HorizontalTimeLineAdapter.AdapterCallback {
            override fun widthMultiplier(multiplier: Int, itemCount: Int) {}
            override fun onClick() = callback.onClick(holder)
        }, startTime, durationMinutes)
    }
}
