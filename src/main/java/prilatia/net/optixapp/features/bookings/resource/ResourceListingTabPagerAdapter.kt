/*
 * Provides three fixed tabs (today, tomorrow and a later date), each a ResourceListingFragment
 * built with the same booking spec and resource type ids and differing only in filter type.
 * instantiateItem and destroyItem keep a map from position to the attached fragment.
 * getFragmentAtPosition reads that map, so it works only after the pager has instantiated that
 * position.
 */
package prilatia.net.optixapp.features.bookings.resource

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Passing a null fragment manager throws a NullPointerException here, because of the !!.
 */
class ResourceListingTabPagerAdapter(fm: FragmentManager?, private val bookingSpecId : Int, private val resourceTypeId: Int?) : FragmentPagerAdapter(fm!!) {
    private val registeredFragments: SparseArray<Fragment> = SparseArray()

    companion object {
        const val TAB_TODAY = 0
        const val TAB_TOMORROW = 1
        const val TAB_LATER = 2
        const val TABS_COUNT = 3
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Positions
     * outside 0..2 throw.
     */
    override fun getItem(position: Int): ResourceListingFragment {
        return when(position) {
            TAB_TODAY -> ResourceListingFragment.newInstance(bookingSpecId, ResourceListingFragment.FilterType.TODAY, resourceTypeId)
            // Tomorrow
            TAB_TOMORROW -> ResourceListingFragment.newInstance(bookingSpecId, ResourceListingFragment.FilterType.TOMORROW, resourceTypeId)
            // Later
            TAB_LATER -> ResourceListingFragment.newInstance(bookingSpecId, ResourceListingFragment.FilterType.DATE, resourceTypeId)

            else -> throw IllegalArgumentException("Unsupported number of items in view pager")
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super may hand back a fragment that the manager already holds instead of calling
        // getItem, so registering here covers both new and existing fragments.
        val fragment: Fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /**
     * Throws IllegalArgumentException for any position that has not been instantiated yet or has
     * since been destroyed.
     */
    fun getFragmentAtPosition(position: Int) : ResourceListingFragment {
        // Note: The only reason this way of retrieval is ok is because FragmentPagerAdapter is used which
        // caches all fragments. In case this is switched to, say, FragmentStatePagerAdapter it may be necessary
        // to instantiate them or something like that beforehand.
        if(registeredFragments[position] == null) {
            throw IllegalArgumentException("Illegal position to get fragment from pager adapter on: $position")
        }
        return registeredFragments[position] as ResourceListingFragment
    }

    override fun getCount(): Int {
        return TABS_COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // The titles are fixed text that is not localized, and position 2 is titled "DATE" to
            // match FilterType.DATE.
            0 -> "TODAY"
            1 -> "TOMORROW"
            2 -> "DATE"
            else -> throw IllegalArgumentException("Unsupported number of items in view pager on: $position")
        }
    }
}
