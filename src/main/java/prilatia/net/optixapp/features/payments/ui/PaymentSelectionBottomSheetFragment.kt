/*
 * Lets the user pick one payment method type from a bottom sheet and then opens the Spreedly
 * webview for it. The companion entry point skips the sheet when there is exactly one option and
 * launches the webview directly. Otherwise it packs title, options, memberId and teamId into the
 * fragment arguments. onCreate reads title and options back, onCreateView lists them through the
 * inner adapter, and a row click calls selectOption, which launches the webview for the option at
 * that position and dismisses the sheet.
 */
package prilatia.net.optixapp.features.payments.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.ArrayList
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.utilities.trimUnderscore

class PaymentSelectionBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Raw option values from the arguments; the adapter receives a trimUnderscore copy for
     * display, while selectOption reads from this list, so the webview gets the raw value.
     */
    private lateinit var options: List<String>
    private lateinit var title: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to an empty title and an empty list, so the sheet shows no
        // rows rather than leaving the lateinit fields unset.
        title = arguments?.getString("title") ?: ""
        options = arguments?.getStringArrayList("options") ?: arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_option_selection_methods, container, false)
        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        // Set the title
        titleTextView.text = title
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = OptionSelectionAdapter(view.context, options.trimUnderscore())
        recyclerView.layoutManager = LinearLayoutManager(activity)
        return view
    }

    private fun selectOption(position: Int) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) while the layout changes; getOrNull
        // turns that, or any out-of-range index, into an early return with no navigation and no
        // dismiss.
        val option = options.getOrNull(position) ?: return
        // Bundle.getInt returns 0 for an absent key, so a missing teamId counts as no team and the
        // member branch runs.
        val memberId = arguments?.getInt("memberId") ?: 0
        val teamId = arguments?.getInt("teamId") ?: 0
        // Example: teamId 7 with memberId 3 launches with member -1 and team 7, while teamId 0
        // launches with member 3 and team -1; the venue comes from APIVenueService, or -1 when
        // none is set.
        if(teamId > 0)
            OptixNavUtils.Payments.showSpreedlyWebview(activity, -1, teamId,
                APIVenueService.venue?.venueId ?: -1, option)
        else
            OptixNavUtils.Payments.showSpreedlyWebview(activity, memberId, -1,
                APIVenueService.venue?.venueId ?: -1, option)
        dismiss()
    }

    inner class OptionSelectionAdapter(context: Context,
                                       private val options: List<String>) :
        RecyclerView.Adapter<OptionSelectionAdapter.OptionViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = inflater.inflate(R.layout.list_item_w_title, parent, false)
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val option = options[position]
            // A displayed option such as card becomes the row text "Add card".
            holder.titleTextView.text = "Add %s".format(option)
        }

        override fun getItemCount(): Int {
            return options.size
        }

        inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView = itemView.findTextView(R.id.titleTextView)

            init {
                itemView.setOnClickListener {
                    // The position is read at click time, not bind time, so it follows the row
                    // after later inserts or moves.
                    selectOption(adapterPosition)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun openPaymentSelectionBottomSheetFragment(activity: FragmentActivity,
                                                    title: String,
                                                    options: List<String>,
                                                    memberId: Int,
                                                    teamId: Int,
                                                    venueId: Int) {
            // With one option there is nothing to choose, so the webview opens at once with the
            // given venueId and no sheet appears; an empty list still goes to the sheet.
            if(options.size == 1) {
                val option = options[0]
                if(teamId > 0)
                    OptixNavUtils.Payments.showSpreedlyWebview(activity, -1, teamId,
                        venueId, option)
                else OptixNavUtils.Payments.showSpreedlyWebview(activity, memberId, -1,
                    venueId, option)
            } else {
                val fragment = PaymentSelectionBottomSheetFragment()
                val bundle = Bundle()
                bundle.putString("title", title)
                // Copied into an ArrayList because the Bundle stores string lists only as
                // ArrayList; venueId is not put in the bundle, so selectOption takes the venue
                // from APIVenueService.
                bundle.putStringArrayList("options", ArrayList(options))
                bundle.putInt("memberId", memberId)
                bundle.putInt("teamId", teamId)
                fragment.arguments = bundle
                // The fragment has not been added yet, so its tag is still null and the sheet is
                // shown without a tag.
                fragment.show(activity.supportFragmentManager, fragment.tag)
            }
        }
    }
}
