/*
 * Reuses LoginPasswordViewModel behind the LoginPasswordLifecycle.View contract. Here the flow
 * starts from loadUserVenueList with the cached email, and only once per activity instance. The
 * view model answers with showUserVenueList. A tap on a row sets that venue id on venueRepository,
 * looks up the user's status by email, stores the member id and status through authManager, and
 * then calls prepareAppAssets(true). Requests started here are kept in a CompositeDisposable that
 * onDestroy clears.
 */
package prilatia.net.optixapp.features.login

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.login.model.LoginUserStatus
import prilatia.net.optixapp.features.login.model.VenueListItem
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The venues of the signed-in user, to pick the one to use; in a network where the user is an
 * active member of one venue only, that venue is picked without asking. The pick then goes on as
 * the password step does (LoginPasswordViewModel): venue info, onboarding or home.
 */
class UserVenueListActivity : LoginBaseActivity(), LoginPasswordLifecycle.View {

    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var paymentRepository: PaymentRepository
    @Inject lateinit var plansRepository: PlansRepository
    @Inject lateinit var productsRepository: ProductsRepository
    @Inject lateinit var authManager: AuthManager

    private lateinit var viewModel: LoginPasswordLifecycle.ViewModel
    private val disposable = CompositeDisposable()
    /**
     * Set in onResume before the list loads, so coming back from a pause does not load it again.
     * The flag is not saved, so a recreated activity loads the list again.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_venue_list)
        PrilatiaApplication.appComponent(this).inject(this)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar(R.string.UserVenueList_title)
        viewModel = LoginPasswordViewModel(PrilatiaApplication.instance(this), venueRepository, userRepository, paymentRepository,
            plansRepository, productsRepository)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
        if (!loaded) {
            loaded = true
            // Runs after onViewAttached, so the view is already attached when loading starts.
            viewModel.loadUserVenueList(APIAuthService.getCachedEmailAddress(this))
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    override fun showUserVenueList(venues: List<VenueListItem>, email: String) {
        // Hides any loading screen that is showing once the list arrives.
        hideLoadingScreen(false)
        val list = findViewById<ListView>(R.id.venueListView)
        // A venue without a name is labelled by its id. For example, venue 42 with a null name
        // shows as "42".
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, venues.map { it.name ?: it.venueId.toString() })
        // The adapter was built from this same venues list, so the clicked position indexes the
        // matching item.
        list.setOnItemClickListener { _, _, position, _ -> pick(venues[position], email) }
    }

    /**
     * The venue becomes the app's, with the user's member id there, and the app goes on.
     */
    private fun pick(venue: VenueListItem, email: String) {
        showLoadingScreen(true)
        // The picked venue id is set on the repository before the status lookup and before
        // prepareAppAssets.
        venueRepository.venueId = venue.venueId
        disposable.add(userRepository.getUserStatusByEmail(LoginUserStatus(), email)
            .withDefaultThreading()
            .subscribe({ status ->
                authManager.setMemberId(status.userStatus.memberId, status.userStatus.memberStatus())
                // true is passed as changedVenue, because a venue was just picked.
                viewModel.prepareAppAssets(true)
            }, { showError(ErrorHandling.parseError(it)) }))
    }

    override fun openRequestAccess(email: String) {
        // No loading screen is hidden here before the membership request screen opens.
        startActivity(RequestAccessActivity.getStartingIntent(this, email))
    }
}
