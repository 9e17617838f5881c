/*
 * Loads everything the My Plans screen needs in one combined request and gives it to the attached
 * view. getMemberPlans zips three streams: the member's grouped plans, the venue's plans and the
 * member's organizations. The view is updated only after all three have emitted. A failure in the
 * organizations stream becomes an empty list, but a failure in either plan stream shows an error
 * instead. onViewAttached sets the view, and onViewDetached clears it and disposes pending
 * requests, so results that arrive after detach are dropped.
 */
package prilatia.net.optixapp.features.plans.plans

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function3
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The member's plans (plan version 1), grouped as "Personal plan" and one group per team; whether
 * the venue has a public plan to sell; and the teams the member administers.
 */
class MyPlansViewModel(
    val app: PrilatiaApplication,
    val venueRepository: VenueRepository,
    val plansRepository: PlansRepository,
    val teamRepository: TeamRepository
) : MyPlansLifecycle.ViewModel {

    private var view: MyPlansLifecycle.View? = null
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException if the attached view does not implement
        // MyPlansLifecycle.View.
        view = callback as MyPlansLifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // clear() disposes the running zip but leaves the container usable, so a later attach can
        // start new requests on it.
        disposable.clear()
    }

    override fun getMemberPlans() {
        view?.showRefreshing(true, false)
        // publicPlanExists is true when at least one venue plan has privatePlan equal to 0, so an
        // empty venue plan list gives false.
        disposable.add(Flowable.zip(
            plansRepository.getMemberPlans(),
            plansRepository.getVenuePlans(venueRepository.venueId),
            teamRepository.getUserOrganizations(true).onErrorReturnItem(emptyList()),
            Function3 { plans: HashMap<String, List<MemberPlan>>, venuePlans: List<MemberPlan>, teams: List<Organization> ->
                Triple(plans, venuePlans.any { it.privatePlan == 0 }, teams)
            })
            .withDefaultThreading()
            .subscribe({ (plans, publicPlanExists, teams) ->
                view?.showRefreshing(false, false)
                view?.showMemberPlans(plans, publicPlanExists, teams)
            }, {
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseError(it))
            }))
    }
}
