/*
 * Supplies the two pages of the passes screen: position 0 is the Active list and position 1 is the
 * Expired list. Titles use the same positions and getCount is fixed at 2. instantiateItem records
 * each live fragment by position, and destroyItem removes it again.
 */
package prilatia.net.optixapp.features.plans.passes

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyPassesTabPagerAdapter(fm: FragmentManager)
    : FragmentPagerAdapter(fm) {

    /**
     * Holds the fragment for each position from instantiateItem until destroyItem.
     */
    private val registeredFragments = SparseArray<Fragment?>()


    /**
     * FragmentPagerAdapter calls this only when its manager has no fragment for the position yet.
     * Positions other than 0 or 1 throw, and getCount keeps the pager within that range.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MyPassesFragment.newInstance(MyPassesFragment.MyPassesMode.Active)
            1 -> MyPassesFragment.newInstance(MyPassesFragment.MyPassesMode.Expired)
            else -> throw IllegalArgumentException("Unsupported number of items in view pager")
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass may return a fragment already held by the manager instead of calling
        // getItem, so the map holds the fragment actually shown.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, item)
    }

    /**
     * Must use the same positions as getItem, or tab labels would not match their pages.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Active"
            1 -> "Expired"
            else -> throw IllegalArgumentException("Unsupported number of items in view pager")
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
