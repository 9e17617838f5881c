/*
 * Shows a bottom sheet listing a plan's setup fee and deposit, each formatted with the current
 * venue's currency symbol. newInstance stores the two amounts in the fragment's arguments under
 * the keys "setupFee" and "deposit", and onCreateView reads them back under the same keys.
 * Analytics are logged when the view is created, and the close button only dismisses the sheet.
 */
package prilatia.net.optixapp.features.plans.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class AdditionalCostBottomFragment : ScrollableBottomFragment() {
    companion object {
        @JvmStatic
        fun newInstance(setupFee: Float, deposit: Float): AdditionalCostBottomFragment {
            val bundle = Bundle()
            bundle.putFloat("setupFee", setupFee)
            bundle.putFloat("deposit", deposit)

            val fragment = AdditionalCostBottomFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        context?.let { context ->
            AmplitudeAnalytics.trackEvent(context, LogEvents.ADDITIONAL_COST_BOTTOM_FRAGMENT)
        }

        val view = inflater.inflate(R.layout.fragment_additional_cost, container, false)

        val venue = APIVenueService.venue
        // With no venue loaded the amounts are formatted with an empty symbol.
        val currencySymbol = venue?.currencySymbol ?: ""
        // Missing arguments or a missing key both give 0f, so the sheet still renders, showing a
        // zero amount.
        val setupCost = arguments?.getFloat("setupFee", 0f) ?: 0f
        val depositCost = arguments?.getFloat("deposit", 0f) ?: 0f

        val setupCostTextView = view.findTextView(R.id.setupCostTextView)
        // The string resource acts as a format pattern whose single placeholder receives the
        // already formatted amount, for example symbol "$" and 150f passed through
        // AppUtil.formatCurrency.
        val setupFeeText = String.format(getString(R.string.additional_cost_bottom_setup_fee), AppUtil.formatCurrency(currencySymbol, setupCost))
        setupCostTextView.text = setupFeeText

        val depositCostTextView = view.findTextView(R.id.depositCostTextView)
        val texDepositCost = String.format(getString(R.string.additional_cost_bottom_deposit), AppUtil.formatCurrency(currencySymbol, depositCost))
        depositCostTextView.text = texDepositCost

        val closeButton = view.findViewById<Button>(R.id.closeButton)
        closeButton.setOnClickListener { dismiss() }

        return view
    }
}
