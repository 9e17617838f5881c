/*
 * Renders a section of contained cards whose lower area shows a price for passes and plan
 * templates. It sizes cards the same way as the plain card delegate: a full-size layout is used
 * when the section holds exactly one item. bind fills the title, description and image, then picks
 * a price, a button label and a bottom description by the item's model type. It then splits the
 * price into a large whole-number text and a small decimal text, or shows "Free". The currency
 * symbol comes from APIVenueService.venue at bind time.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.floor

import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.GroupAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.OnGroupItemClickListener
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findImageView
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.loadUrlCenterCrop

class ContainedCardsSectionAdapterDelegate<T : CardItemUIModel>(
    private val items: List<T>,
    val clickListener: OnGroupItemClickListener<T>?
) : GroupAdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ContainedCardViewHolder(
            LayoutInflater.from(parent.context).inflate(
                getLayoutId(),
                parent,
                false
            )
        )

    private fun getLayoutId(): Int {
        // For example, a section with one item gets the full-size contained layout, and any other
        // count gets the regular one.
        return if (itemCount() == 1) {
            R.layout.list_item_homepage_contained_card_full_size
        } else {
            R.layout.list_item_homepage_contained_card
        }
    }

    /**
     * This assumes the holder was created by this delegate, so a null holder or another holder
     * type throws.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        payloads: List<Any>,
    ) = (holder as ContainedCardViewHolder).bind(items[position], clickListener)

    override fun itemCount() = items.size

    open class ContainedCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findImageView(R.id.imageView)
        val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)
        val detailTextView: TextView = itemView.findTextView(R.id.descTextView)
        private val bottomTitle28spTextView: TextView = itemView.findTextView(R.id.bottomTitle28spTextView)
        private val bottomTitle16spTextView: TextView = itemView.findTextView(R.id.bottomTitle16spTextView)
        private val bottomDescriptionTextView: TextView =
            itemView.findTextView(R.id.bottomDescriptionTextView)
        private val buttonTextView: TextView = itemView.findTextView(R.id.buttonTextView)

        fun <T : CardItemUIModel> bind(
            item: T,
            clickListener: OnGroupItemClickListener<T>?
        ) {
            titleTextView.text = item.title

            detailTextView.text = item.description

            // Clearing the old drawable prevents a recycled card from flashing the previous item's
            // image.
            imageView.setImageDrawable(null)
            imageView.loadUrlCenterCrop(item.image)

            // If there is no venue, prices are formatted with an empty symbol.
            val currencySymbol = APIVenueService.venue?.currencySymbol ?: ""

            // A pass whose price list is empty matches neither branch and falls to else. It is
            // then shown as "Free".
            val price: Double? = when {
                item is ContainedCardPassItemUIModel && item.pass.productFragment.prices.isNotEmpty() -> {
                    // Only the first entry of the price list is used.
                    val passPrice = item.pass.productFragment.prices[0].priceFragment.price
                    bottomDescriptionTextView.visibility = View.GONE
                    val buttonText = "Details"
                    buttonTextView.text = buttonText
                    passPrice
                }

                // A plan shows its frequency label below the price. The button reads "Free trial"
                // only when free_trial_days is non-null and above zero.
                item is ContainedCardPlanTemplateItemUIModel -> {
                    val planPrice = item.planTemplate.planTemplateFragment.price
                    bottomDescriptionTextView.visibility = View.VISIBLE
                    // Bottom description label for plan
                    bottomDescriptionTextView.text =
                        AppUtil.frequencyTermsLong(item.planTemplate.planTemplateFragment.price_frequency)
                    val freeTrialDays = item.planTemplate.planTemplateFragment.free_trial_days
                    val buttonText =
                        if (freeTrialDays != null && freeTrialDays > 0) {
                            "Free trial"
                        } else {
                            "Details"
                        }
                    buttonTextView.text = buttonText
                    planPrice
                }

                else -> {
                    null
                }
            }

            // A null, zero or negative price takes the "Free" branch. That branch also hides the
            // bottom description, overriding the VISIBLE set for plans.
            if (price != null && price > 0) {
                // The large text holds only the whole part, formatted with the currency symbol.
                // For example, 12.5 is floored to 12.0 before formatting.
                bottomTitle28spTextView.text = AppUtil.removeAllTrailingZeros(
                    AppUtil.formatCurrency(currencySymbol, floor(price).toFloat()).toString()
                )

                // For example, 12.5 gives 0.5 and 12.0 gives 0.0, which leaves the small text
                // empty.
                val decimalPart = price % 1

                if (decimalPart == 0.0) {
                    bottomTitle16spTextView.text = ""
                } else {
                    // The pattern has no integer digits and uses US symbols, so 0.5 prints as ".5"
                    // with a period whatever the device locale. The fraction is rounded to at most
                    // two digits, so 12.99 % 1 (0.99000…02) prints as ".99".
                    val decimalFormat = DecimalFormat(".##", DecimalFormatSymbols(Locale.US))
                    bottomTitle16spTextView.text = decimalFormat.format(decimalPart)
                }
            } else {
                bottomTitle28spTextView.text = "Free"
                bottomTitle16spTextView.text = ""
                bottomDescriptionTextView.visibility = View.GONE
            }

            // The tapped item is passed back unchanged. A null listener makes the tap do nothing.
            itemView.setOnClickListener {
                clickListener?.onItemClicked(item)
            }
        }
    }

    /**
     * Card model for a pass. bind reads the first entry of pass.productFragment.prices for the
     * displayed price.
     */
    data class ContainedCardPassItemUIModel(
        val pass: HomeScreenQuery.Product,
        override val title: String,
        override val description: String?,
        override val image: String?,
        override val linkTarget: String?,
    ) : CardItemUIModel


    /**
     * Card model for a plan template. bind reads its price, price_frequency and free_trial_days.
     */
    data class ContainedCardPlanTemplateItemUIModel(
        val planTemplate: HomeScreenQuery.Plan_template,
        override val title: String,
        override val description: String?,
        override val image: String?,
        override val linkTarget: String?,
    ) : CardItemUIModel
}
