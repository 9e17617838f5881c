/*
 * Drives a chip picker with live suggestions. The intent sets the starting chips and whether user
 * skills or team specialties are searched. Each search call pushes text onto a shared subject,
 * which one debounced pipeline built in initState turns into a repository query. Results already
 * chosen as chips are dropped, and the remaining names go to the attached view. Adding or removing
 * a chip edits the shared list and redraws the layout.
 */
package prilatia.net.optixapp.features.teams.ui

import android.content.Intent
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.features.teams.model.Skill
import prilatia.net.optixapp.features.teams.model.Specialty
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxUtils

class FlexSearchViewModel(
    private val teamRepository: TeamRepository,
    private val userRepository: UserRepository
) : Lifecycle.ViewModel, FlexSearchLifecycle.ViewModel {

    private var view: FlexSearchLifecycle.View? = null
    private val disposable = CompositeDisposable()
    /**
     * Does not replay, so text pushed before a pipeline subscribes is lost; initState subscribes
     * before its first search for this reason.
     */
    private var bus: PublishSubject<String> = PublishSubject.create()
    private var givenChips: ArrayList<String> = arrayListOf()
    /**
     * 1 selects the user skill search; any other value selects team specialties.
     */
    private var flexSearchType: Int = 1

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as FlexSearchLifecycle.View
    }

    override fun onViewDetached() {
        RxUtils.clear(disposable)
        view = null
    }

    override fun initState(intent: Intent?) {
        // With no intent or no extras, no pipeline is subscribed and later search calls reach
        // nothing.
        if (intent == null) return
        val bundle = intent.extras ?: return
        if (bundle.containsKey("current_chips"))
            givenChips = bundle.getStringArrayList("current_chips") ?: arrayListOf()
        if (bundle.containsKey("flex_search_type")) flexSearchType =
            bundle.getInt("flex_search_type", 1)

        // For example, extras with flex_search_type 2 give the specialty pipeline, while a missing
        // key keeps 1 and the skill pipeline.
        when (flexSearchType) {
            1 -> initiateUserSkillBus()
            else -> initiateTeamSpecialtyBus()
        }

        search("") //search empty string on init
    }

    /**
     * Returns the live list, so the caller sees later edits and its own edits change what is
     * filtered.
     */
    override fun getGivenChips(): ArrayList<String> = givenChips
    override fun getSearchType(): Int = flexSearchType

    /**
     * Matching is exact and case-sensitive, and removeAll drops every equal copy, not just the
     * first.
     */
    override fun removeFromList(title: String) {
        //remove the chip and rebuild the layout from the remaining list
        givenChips.removeAll(listOf(title))
        view?.buildFlexLayout(givenChips)
    }

    override fun addToList(title: String) {
        val found = givenChips.find { it == title }
        // A title already present changes nothing: no redraw and no new search.
        if (found == null) {
            givenChips.add(title)
            view?.buildFlexLayout(givenChips)
            // The empty search reruns the pipeline so the newly added chip drops out of the
            // suggestions.
            search("") //Reset Search on Add to adjust automatically
        }
    }

    override fun search(filter: String) { bus.onNext(filter) }

    //Method used to search for team specialties
    private fun initiateTeamSpecialtyBus() {
        // Typing a, ab, abc within 400 ms sends only abc, and switchMap drops any earlier query
        // still running. A failing query yields an empty list, so the pipeline keeps running after
        // repository errors.
        disposable.add(
            bus.toFlowable(BackpressureStrategy.BUFFER)
                .debounce(400, TimeUnit.MILLISECONDS)
                .switchMap { filter -> teamRepository.searchTeamSpecialities(filter).onErrorReturnItem(emptyList()) }
                .map { list ->
                    val newList = arrayListOf<Specialty>()
                    // Chips are compared when results arrive, so chips added while the query ran
                    // are also excluded.
                    list.forEach {
                        //filter out the ones that are already chosen
                        if (givenChips.none { value -> value == it.specialty }) { newList.add(it) }
                    }
                    return@map newList
                }
                .subscribe(
                    { suggestions ->
                        val list = ArrayList<String>()
                        suggestions.forEach { list.add(it.specialty) }
                        view?.showSuggestions(list)
                    },
                    { error -> view?.showError(ErrorHandling.parseError(error)) }
                )
        )
    }

    //Method used to search for user skills
    override fun initiateUserSkillBus() {
        // Same pipeline as the specialty one, but it queries user skills and compares each skill
        // name against the chips.
        disposable.add(
            bus.toFlowable(BackpressureStrategy.BUFFER)
                .debounce(400, TimeUnit.MILLISECONDS)
                .switchMap { filter -> userRepository.searchUserSkills(filter).onErrorReturnItem(emptyList()) }
                .map { list ->
                    val newList = arrayListOf<Skill>()
                    list.forEach {
                        //filter out the ones that are already chosen
                        if (givenChips.none { value -> value == it.skill }) { newList.add(it) }
                    }
                    return@map newList
                }
                .subscribe(
                    { suggestions ->
                        val list = ArrayList<String>()
                        suggestions.forEach { list.add(it.skill) }
                        view?.showSuggestions(list)
                    },
                    { error ->
                        view?.showError(ErrorHandling.parseError(error))
                    }
                )
        )
    }

}
