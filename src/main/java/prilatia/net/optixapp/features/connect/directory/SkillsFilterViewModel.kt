/*
 * Backs a skills filter screen. It keeps the chosen skill chips, suggests skills as the user
 * types, and loads members that match the location ids and skills. Each query goes through
 * search() into a PublishSubject, which is debounced and switched onto the user repository. Skills
 * already picked as chips are removed, and the rest are shown as suggestions. Member loading is
 * separate: loadMembers() uses its own disposable, so a new call replaces any request still
 * running.
 */
package prilatia.net.optixapp.features.connect.directory

import android.os.Bundle

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.features.teams.model.Skill
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.RxUtils

class SkillsFilterViewModel(data: Bundle?,
                            private val userRepository: UserRepository,
                            private val connectRepository: ConnectRepository): SkillsFilterLifecycle.ViewModel {

    private var view: SkillsFilterLifecycle.View? = null
    private val disposable = CompositeDisposable()
    /**
     * Cleared at the start of every loadMembers() call, so only the most recent member request
     * reaches the view.
     */
    private var memberDisposable = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so any query pushed before initiateUserSkillBus()
     * subscribes is lost.
     */
    private var bus: PublishSubject<String> = PublishSubject.create()
    /**
     * Falls back to an empty list when there is no bundle or no such key, which means no location
     * filter.
     */
    private val ids: List<Int> = data?.getIntegerArrayList("selected_location_ids") ?: arrayListOf()
    private val givenChips: ArrayList<String> = data?.getStringArrayList("current_chips") ?: arrayListOf()
    /**
     * Read once from the bundle and used only to filter loaded members; nothing shown here changes
     * it.
     */
    private var searchString: String = data?.getString("search_string", "") ?: ""

    override fun onViewAttached(callback: Lifecycle.View) {
        this.view = callback as SkillsFilterLifecycle.View
        // The bus must be subscribed before search("") runs, or the first empty query would be
        // dropped.
        initiateUserSkillBus()
        search("")
    }

    override fun onViewDetached() {
        RxUtils.clear(disposable)
        this.view = null
    }

    override fun getSelectedLocationIds(): List<Int> {
        return ids
    }

    override fun getGivenChips(): ArrayList<String> {
        return givenChips
    }

    override fun clearList() {
        givenChips.clear()
    }

    override fun removeFromList(title: String) {
        // Removing by set drops every copy of the title, not just the first.
        givenChips.removeAll(hashSetOf(title))
        view?.buildFlexLayout(givenChips)
        search("")
    }

    override fun addToList(title: String) {
        // A duplicate title changes nothing: no layout rebuild and no new search.
        if (!givenChips.contains(title)) {
            givenChips.add(title)
            view?.buildFlexLayout(givenChips)
            search("")
        }
    }

    override fun search(filter: String) {
        bus.onNext(filter)
    }

    private fun initiateUserSkillBus() {

        // A query is sent only after 400 ms with no newer input, and switchMap drops the result of
        // an older request once a newer one starts. For example, typing "a", "an" and "and" within
        // 400 ms makes one lookup, for "and".
        disposable.add(bus
                .toFlowable(BackpressureStrategy.BUFFER)
                .debounce(400, TimeUnit.MILLISECONDS)
                .switchMap {
                    // A failed search shows its error and gives no suggestions; later searches
                    // still run.
                    userRepository.searchUserSkills(it, false).onErrorResumeNext { t: Throwable ->
                        view?.showErrorMessage(t)
                        Flowable.empty()
                    }
                }
                .map { response ->
                    // Drop skills that are already selected as chips
                    val skills = arrayListOf<Skill>()
                    // Uses an exact, case-sensitive match against the chip titles.
                    response.forEach { skill ->
                        if (skill.skill !in givenChips) {
                            skills.add(skill)
                        }
                    }
                    skills
                }
                .subscribe({
                    val suggestions = arrayListOf<String>()
                    it.forEach { skill ->
                        suggestions.add(skill.skill)
                    }
                    view?.showSuggestions(suggestions)
                }, {
                        t -> view?.showErrorMessage(t)
                }))
    }

    /**
     * The first listMembers argument is true when either filter is set. No ids and an empty skills
     * list give false; one id or one skill gives true.
     */
    override fun loadMembers(skills: List<String>) {
        memberDisposable.clear()
        memberDisposable.add(connectRepository
                .listMembers(ids.isNotEmpty() || skills.isNotEmpty(), false, ids, skills)
                .map {
                    // The match ignores case and checks both name and email; an empty search
                    // string keeps every member.
                    if (searchString.isNotEmpty()) {
                        it.filter { member -> member.fullName.contains(searchString, ignoreCase = true) || member.email.contains(searchString, ignoreCase = true) }
                    } else {
                        it
                    }
                }
                .subscribe(
                        {
                            view?.showListOfMembers(it)
                        }, {
                            view?.showErrorMessage(it)
                        }))
    }
}
