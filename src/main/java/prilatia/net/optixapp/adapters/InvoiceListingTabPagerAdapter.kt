/*
 * Supplies a pager with two invoice-list pages. Each page is a new InvoiceListFragment whose
 * arguments carry its filter mode under INVOICE_TYPE. Only the page on screen is resumed.
 */
package prilatia.net.optixapp.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import prilatia.net.optixapp.features.invoicing.InvoiceListFragment

/**
 * The two tabs of the invoice list: unpaid invoices (page 0) and paid ones (page 1).
 */
class InvoiceListingTabPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Position indexes this list, so its order must match the 0/1 test in getPageTitle.
     */
    private val modes = listOf(InvoiceListFragment.InvoiceFilterMode.Unpaid, InvoiceListFragment.InvoiceFilterMode.Paid)

    override fun getCount(): Int = modes.size

    /**
     * The mode is set in the arguments bundle, which the fragment can read back after being
     * recreated.
     */
    override fun getItem(position: Int): Fragment = InvoiceListFragment.newInstance().apply {
        arguments = Bundle().apply { putSerializable(InvoiceListFragment.INVOICE_TYPE, modes[position]) }
    }

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Unpaid" else "Paid"
}
