/*
 * Drives the create-post screen: attaching a view loads the user's profile picture and the
 * location choice, and submit sends the trimmed message with the selected location ids and photo
 * to the feed repository. Every subscription goes into one CompositeDisposable that detach clears,
 * so results that arrive after detach reach no view. A posting flag blocks a second submit while
 * one is running. getLocations also fills selectedLocationIds from the venue's selected location,
 * so a later submit sends the ids the view was shown.
 */
package prilatia.net.optixapp.features.feed.ui

import android.widget.Toast
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.feedRepository.FeedRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.getOrSwitchTo
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

class CreatePostPresenter(
        private val app: PrilatiaApplication,
        private val userRepo: UserRepository,
        private val venueRepo: VenueRepository,
        private val feedRepo: FeedRepository,
        override var message: String? = null,
        override var selectedLocationIds: IntArray? = null,
        override var photo: String? = null
) : CreatePostLifecycle.Presenter {

    ////////////////////////////////////////////
    // region Properties
    private val disposable = CompositeDisposable()
    private var view: CreatePostLifecycle.View? = null

    /**
     * True from the start of a submit until it fails or the view detaches; a successful post
     * leaves it set.
     */
    private var posting = false
    // endregion
    ////////////////////////////////////////////


    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException if the attached view does not implement
        // CreatePostLifecycle.View.
        view = callback as CreatePostLifecycle.View
        loadPicture()
        loadLocations()
    }

    override fun onViewDetached() {
        // clear disposes the running subscriptions but keeps the container usable for the next
        // attach.
        disposable.clear()
        // The cleared request can no longer hide the spinner, so it is hidden here, but only if a
        // submit was running.
        if (posting) view?.showLoading(false, false)
        posting = false
        view = null
    }

    override fun submit() {
        if (posting) {
            return
        }
        // A null message counts as empty, and trimming first sends whitespace-only text such as "
        // " to postContentEmpty instead of the repository.
        val message = this.message?.trim() ?: ""
        if (message.isBlank()) {
            view?.postContentEmpty()
            return
        }

        AmplitudeAnalytics.trackEvent(app, LogEvents.COMMUNITY_FEED_NEW_POST_SCREEN)

        // Set before subscribing, so a repeated tap during the request returns at the check above.
        posting = true
        disposable.add(feedRepo.createPost(message, selectedLocationIds, photo)
                .withDefaultThreading()
                .logErrors()
                .subscribe({
                    view?.showLoading(false, false)
                    view?.onPostCreated()
                }, { e: Throwable ->
                    view?.showLoading(false, false)
                    // Only a failure re-enables submit; on success the view is expected to finish
                    // with onPostCreated.
                    posting = false
                    val error = ErrorHandling.parseErrorAndLog(
                            app, LogEvents.COMMUNITY_FEED_NEW_POST_POST_FAILED, e
                    )
                    view?.showError(error)
                }))
        view?.showLoading(true, false)
    }

    /**
     * A failure here shows a short toast instead of going through showError.
     */
    private fun loadPicture() {
        disposable.add(userRepo.user
                .withDefaultThreading()
                .subscribe({ optional: Optional<User> ->
                    view?.showProfilePicture(optional.getOrThrow().imageLgPath)
                }, { e: Throwable ->
                    Toast.makeText(app, "Unable to load image. ${e.message}", Toast.LENGTH_SHORT).show()
                }))
    }

    private fun loadLocations() {
        disposable.add(getLocations()
                .withDefaultThreading()
                .subscribe({ locations ->
                    view?.showVenueLocations(locations)
                }) { e: Throwable ->
                    view?.showError(ErrorHandling.parseError(e))
                })
    }

    /**
     * Emits the location choice to show, pairing the ids to preselect with the venue's location
     * list.
     */
    private fun getLocations(): Flowable<CreatePostLifecycle.LocationSelection> {
        // Starts from the ids already set on the presenter; the venue's single selected location
        // id, wrapped in a one-element array, is passed to getOrSwitchTo as the alternative
        // stream.
        return Flowable.just(Optional.of(selectedLocationIds))
                .getOrSwitchTo(venueRepo.selectedLocationId.map { arrayOf(it).toIntArray() })
                .doOnNext {
                    // Keeps the ids that were used, so submit sends the same selection the view
                    // shows.
                    selectedLocationIds = it
                }
                .zipWith(venueRepo.getLocations(false)) { ids: IntArray, list: List<VenueLocation> ->
                    if (list.size <= 1) {
                        CreatePostLifecycle.LocationSelection()
                    } else {
                        // Keeps the venue locations whose id is in ids, in the list's order; e.g.
                        // locations 1, 2, 3 with ids [3, 1] give locations 1 and 3, and
                        // allLocationSelected is false.
                        val selected = list.filter { ids.find { id -> it.locationId == id } != null }
                        // The sizes compare the filtered list, not ids, so an id repeated or not
                        // found in the list does not make allLocationSelected true.
                        CreatePostLifecycle.LocationSelection(
                                list = selected,
                                allLocationSelected = list.size == selected.size
                        )
                    }
                }
    }

}
