/*
 * Backs the plan-detail onboarding screen. Construction reads a required member plan and two
 * optional flags from a bundle. No loading happens on attach: the venue is fetched only when
 * getVenueLocations is called, and it is passed to the view's host layout. Subscriptions collect
 * in one CompositeDisposable, which is cleared when the view detaches.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling

class PlanDetailOnboardingViewModel(val app: PrilatiaApplication, val intent: Bundle?, val venueRepository: VenueRepository) : PlanDetailOnboardingLifecycle.ViewModel {
    private var view: PlanDetailOnboardingLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override val memberPlan: MemberPlan
    override var onBoarding: Boolean = false
        private set
    override var buyPlan: Boolean = false
        private set

    init {
        // A null bundle throws a plain Throwable. A missing or null memberPlan throws
        // KotlinNullPointerException.
        if (intent == null) throw Throwable("Intent is not present")
        if (!intent.containsKey("memberPlan")) throw KotlinNullPointerException("memberPlan is not present")
        memberPlan = intent.getParcelable<MemberPlan>("memberPlan") ?: throw KotlinNullPointerException("memberPlan is not present")

        // Either flag stays false when its key is absent.
        if (intent.containsKey("onBoarding")) onBoarding = intent.getBoolean("onBoarding", false)
        if (intent.containsKey("buyPlan")) buyPlan = intent.getBoolean("buyPlan", false)

    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // Attaching alone loads nothing; getVenueLocations must be called after attach for the
        // layout to be built.
        view = callback as PlanDetailOnboardingLifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // Clearing the composite disposes any pending venue request while leaving the composite
        // usable for a later attach.
        disposable.clear()
    }

    override fun getVenueLocations() {
        // The local val shadows the field, which is why the add below goes through
        // this.disposable.
        val disposable = venueRepository.getVenue(false)
                .subscribe({
                    // The success path never calls showRefreshing; only handleErrors turns
                    // refreshing off.
                    view?.buildHostDetailLayout(it)
                }, {
                    handleErrors(it)
                })
        this.disposable.add(disposable)

    }

    private fun handleErrors(t: Throwable) {
        // The code and detail of the failure come with a fixed message.
        val error = ErrorHandling.parseError(t)
        // The error code and detail come from the parsed error, while the message is always this
        // fixed text.
        view?.showError(code = error.errorCode, message = "Error on obtaining host information.", detail = error.message)
        view?.showRefreshing(refreshing = false, animation = false)
    }

}
