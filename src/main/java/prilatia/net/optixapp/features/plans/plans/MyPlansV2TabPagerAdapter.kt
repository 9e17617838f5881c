package prilatia.net.optixapp.features.plans.plans

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The two pages of the member's plans (plan version 2): 0 lists the active plans, 1 the expired
 * ones. The mode travels in the fragment's arguments, so restored pages keep it.
 */
class MyPlansV2TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Only positions 0 and 1 exist (getCount is 2); any other position throws.
     */
    override fun getItem(position: Int): Fragment {
        val mode = when (position) {
            0 -> MyPlansV2Fragment.PlanFilterMode.Active
            1 -> MyPlansV2Fragment.PlanFilterMode.Expired
            else -> throw IllegalArgumentException("Unsupported number of items in view pager")
        }
        return MyPlansV2Fragment.newInstance().apply {
            arguments = Bundle().apply { putSerializable(MyPlansV2Fragment.PLAN_TYPE, mode) }
        }
    }

    /**
     * Titles are fixed English text, not resources.
     */
    override fun getPageTitle(position: Int): CharSequence = if (position == 0) "Active" else "Expired"

    override fun getCount(): Int = 2
}
