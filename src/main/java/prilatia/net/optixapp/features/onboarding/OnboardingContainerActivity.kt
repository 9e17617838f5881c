/*
 * Shows one onboarding page at a time in R.id.fragmentContainer, stepping an index through the
 * page list passed in the starting intent. Pages call back into it in three ways: showFragment
 * opens a sub-screen, nextFragment advances, and the select methods store a pick in the result
 * Intent and then advance. Each advance goes through showPage, which clears the back stack and
 * shows the page at the index, or finishes once the index is past the end. The index and the
 * collected extras are carried across recreation in the saved state, and finish always returns
 * them with RESULT_OK.
 */
package prilatia.net.optixapp.features.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.onboarding.fragments.OnboardingNavigationFragment
import prilatia.net.optixapp.features.onboarding.fragments.PaymentMethodOnboardingFragment
import prilatia.net.optixapp.features.onboarding.fragments.PlanOnboardingFragment
import prilatia.net.optixapp.features.onboarding.fragments.UserDetailsOnboardingFragment
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.features.products.model.ProductItem

/**
 * The onboarding pages (profile, private details, plan, payment method), from the page the
 * sections overview opened on, one after the other. When the pages end or the member leaves,
 * the overview gets RESULT_OK with the page reached ("savedPageNumber") and the plan ("plan",
 * "planV2") or pass ("allowance") picked.
 */
class OnboardingContainerActivity : GenericActivity() {

    /**
     * Set by the inject call in onCreate; pages reach these through containerActivity to build
     * their view models.
     */
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var plansRepository: PlansRepository

    /**
     * Read once from the starting intent in onCreate and passed to every page in its arguments;
     * readable from outside, set only here.
     */
    lateinit var onBoardingAssets: OnBoardingAssets
        private set
    private lateinit var pages: ArrayList<OnBoardingPageData>
    /**
     * Index into pages. It reaches pages.size when the last page is done and is returned as
     * savedPageNumber.
     */
    private var page = 0
    /**
     * Collects the picks as extras; it becomes the activity result in finish and is kept under
     * RESULT across recreation.
     */
    private val result = Intent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_container)
        PrilatiaApplication.appComponent(this).inject(this)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar("")
        // Both extras are required: starting without getStartingIntent throws here.
        onBoardingAssets = intent.getParcelableExtra(ON_BOARDING_ASSETS)!!
        pages = intent.getParcelableArrayListExtra(PAGES)!!
        // A saved index wins over the intent's, so a recreated activity resumes on the page it was
        // showing rather than the one it was opened on.
        page = savedInstanceState?.getInt(PAGE) ?: intent.getIntExtra(PAGE, 0)
        savedInstanceState?.getBundle(RESULT)?.let {
            // The class loader lets the parcelled plan or pass extras be read back with the app's
            // classes.
            it.classLoader = classLoader
            result.putExtras(it)
        }
        // Only on a fresh start; after recreation the fragment manager restores the shown fragment
        // and its back stack itself.
        if (savedInstanceState == null) showPage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PAGE, page)
        // Extras are null when nothing was picked; the null bundle is stored and the restore's let
        // then skips it.
        outState.putBundle(RESULT, result.extras)
    }

    private fun showPage() {
        // With 3 pages, the third nextFragment makes page 3, so the container finishes and returns
        // its result.
        if (page >= pages.size) {
            finish()
            return
        }
        val pageData = pages[page]
        // Any other page type, such as the public or private details, gets the user details page.
        val fragment = when (pageData.getPageType()) {
            OnBoardingPageData.PAGE_PLAN -> PlanOnboardingFragment()
            OnBoardingPageData.PAGE_PAYMENT -> PaymentMethodOnboardingFragment()
            else -> UserDetailsOnboardingFragment()
        }
        fragment.arguments = Bundle().apply {
            putParcelable(ON_BOARDING_ASSETS, onBoardingAssets)
            putParcelable("on_boarding_current_page_data", pageData)
        }
        // Popping inclusively drops sub-screens such as a plan detail or the payment form, so back
        // on the new page reaches onBackPressed's page branch.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    /**
     * Shows [fragment] over the current page (a plan's detail, the payment form); back returns
     * to the page.
     */
    fun showFragment(fragment: Fragment) {
        // Unlike showPage, this goes on the back stack, so back pops to the page underneath.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
    }

    /**
     * The current page is done: the next one, or the end.
     */
    fun nextFragment() {
        // Incremented before showing, so leaving the last page ends in finish through showPage.
        page++
        showPage()
    }

    fun selectPlan(plan: MemberPlan) {
        result.putExtra("plan", plan)
        nextFragment()
    }

    fun selectPlanV2(plan: MemberPlanV2) {
        // planV2 and allowance exclude each other; picking one removes the other, so only the
        // latest of the two is returned.
        result.removeExtra("allowance")
        result.putExtra("planV2", plan)
        nextFragment()
    }

    fun selectAllowance(allowance: ProductItem) {
        result.removeExtra("planV2")
        result.putExtra("allowance", allowance)
        nextFragment()
    }

    override fun onBackPressed() {
        // A sub-screen is popped first. On a page, the page gets saveInfo(true), whose base
        // version finishes the container. Any other fragment, or none, finishes directly.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            val current = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? OnboardingNavigationFragment
            if (current != null) current.saveInfo(true) else finish()
        }
    }

    override fun finish() {
        // Every finish, including leaving early by back, reports RESULT_OK. savedPageNumber is the
        // current index, or pages.size after the last page.
        setResult(Activity.RESULT_OK, result.putExtra("savedPageNumber", page))
        super.finish()
    }

    companion object {
        private const val ON_BOARDING_ASSETS = "on_boarding_assets"
        private const val PAGES = "on_boarding_pages"
        private const val PAGE = "page"
        private const val RESULT = "result"

        /**
         * JvmStatic lets Java callers call it on the class without Companion.
         */
        @JvmStatic
        fun getStartingIntent(context: Context, onBoardingAssets: OnBoardingAssets, pages: ArrayList<OnBoardingPageData>, page: Int): Intent =
            Intent(context, OnboardingContainerActivity::class.java)
                .putExtra(ON_BOARDING_ASSETS, onBoardingAssets)
                .putParcelableArrayListExtra(PAGES, pages)
                .putExtra(PAGE, page)
    }
}
