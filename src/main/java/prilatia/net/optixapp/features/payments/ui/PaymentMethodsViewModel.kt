/*
 * Backs the payment methods screen. initState reads the screen type, owner id, title, caller and
 * team from the launching intent, and the card and auto-pay requests use type and id to decide
 * whether they target a personal account or a team. Most actions show the refresh indicator,
 * subscribe to a repository call, log an analytics event, and then call back into the view, which
 * is held only between onViewAttached and onViewDetached. All subscriptions go into one
 * CompositeDisposable, which is passed to RxUtils.clear on detach. The default and remove actions
 * work on focusedPaymentMethod, which must be set before they are called.
 */
package prilatia.net.optixapp.features.payments.ui

import android.content.Intent
import android.location.Address

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.adapters.MainOptionItem
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.services.UnverifiedPaymentService
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxUtils

class PaymentMethodsViewModel(
    private val app: PrilatiaApplication,
    private val paymentRepository: PaymentRepository,
    private val teamRepository: TeamRepository,
    private val venueRepository: VenueRepository
) : PaymentMethodsLifecycle.ViewModel {

    /**
     * Values for fromActivity, read from the "from" extra. FROM_PAYMENT_METHOD is also the
     * fallback when that key holds no int.
     */
    companion object {
        const val FROM_PAYMENT_METHOD = 0
        const val FROM_CREATE_TEAM = 1
    }

    override lateinit var user: User
        private set
    /**
     * The card acted on by the default and remove buttons. Both do nothing while it is null, and
     * its setter is public, so it is set from outside this class.
     */
    override var focusedPaymentMethod: PaymentMethod? = null
    override lateinit var type: MainOptionItem.MainOptionItemType
        private set
    /**
     * Owner id of the account or team. It stays 0 when the intent has no extras and becomes -1
     * when extras exist without an "id" key.
     */
    override var id: Int = 0
        private set
    override var name: String = ""
        private set
    override var fromActivity: Int = 0
        private set
    override var team: Organization? = null
        private set
    override var prevSelectedIndex = 0
    private var view: PaymentMethodsLifecycle.View? = null
    private val disposable = CompositeDisposable()
    // Set when a failed request resets the switch, so the resulting callback is ignored
    private var supressSwitch = false

    /**
     * Missing extras leave id at -1, fromActivity at FROM_PAYMENT_METHOD and team at null.
     */
    override fun initState(intent: Intent?) {
        // With no intent or no extras, type stays personal and the user is still read, so both
        // lateinit properties are set.
        type = MainOptionItem.MainOptionItemType.Personal
        user = APIAuthService.getAuthenticatedUser(app)
        val _intent = intent ?: return
        val extras = _intent.extras ?: return

        if (extras.containsKey("type")) {
            // The cast throws if the "type" extra holds null or another Serializable type.
            type = extras.getSerializable("type") as MainOptionItem.MainOptionItemType
        } else {
            type = MainOptionItem.MainOptionItemType.Personal
        }

        id = extras.getInt("id", -1)

        // Picks a default title by type, so any non-Personal type gets the team string. A "name"
        // extra below replaces it, even when that extra is an empty string.
        name = if (type == MainOptionItem.MainOptionItemType.Personal)
            app.getString(R.string.PaymentMethods_personal_payment_method)
        else
            app.getString(R.string.PaymentMethods_team_payment_method)

        if (extras.containsKey("name"))
            name = extras.getString("name", "")

        if (extras.containsKey("from"))
            fromActivity = extras.getInt("from", FROM_PAYMENT_METHOD)

        if (extras.containsKey("team"))
            team = extras.getParcelable("team")

        user = APIAuthService.getAuthenticatedUser(app)
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the attached view is not a PaymentMethodsLifecycle.View.
        view = callback as PaymentMethodsLifecycle.View
    }

    override fun onViewDetached() {
        // Every callback reaches the view through a null-safe call, so one that runs after this
        // point touches no view.
        RxUtils.clear(disposable)
        view = null
    }

    override fun setAutoPayment(auto: Boolean) {
        if (supressSwitch) {
            supressSwitch = false
            return
        }

        // Personal sends (-1, id) and every other type sends (id, -1); for example, a team with id
        // 42 sends (42, -1). No refresh indicator is shown before this request, though both
        // callbacks hide it.
        disposable.add(paymentRepository.setAutoPayment(
            if(type == MainOptionItem.MainOptionItemType.Personal) -1 else id,
            if(type == MainOptionItem.MainOptionItemType.Personal) id else -1,
            auto
        )
            .subscribe({ autoPayEnabled ->
                val logEventParams = HashMap<String, String>()
                logEventParams["auto"] = autoPayEnabled.toString()
                AmplitudeAnalytics.trackEvent(app, LogEvents.PAYMENT_METHODS_SET_AUTO_PAYMENT_SUCCESS, logEventParams)

                view?.apply {
                    showRefreshing(false, false)
                }
            }, { e ->
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseErrorAndLog(
                    app,
                    LogEvents.PAYMENT_METHODS_SET_AUTO_PAYMENT_FAILED,
                    e,
                    null
                ))
                // setAutoPaymentFailed flips the switch back, and that flip calls setAutoPayment
                // again. Setting the flag first makes that echo a no-op, so the reverted value is
                // not sent to the server.
                supressSwitch = view != null
                view?.setAutoPaymentFailed(auto)
            })
        )
    }

    override fun setPaymentDefaultButtonClicked() {
        // Copying the property into a local lets the null check hold for the rest of the method,
        // even though the property is mutable.
        val focusedPaymentMethod = focusedPaymentMethod ?: return

        view?.apply {
            showRefreshing(true, false)
        }
        // A null paymentId or processorId on the card is sent as 0.
        disposable.add(paymentRepository.setDefaultCard(
            focusedPaymentMethod?.paymentId ?: 0,
            focusedPaymentMethod?.processorId ?: 0
        )
            .subscribe({ success ->
                val logEventParams = HashMap<String, String>()
                logEventParams["default"] = success.toString()
                AmplitudeAnalytics.trackEvent(app, LogEvents.PAYMENT_METHODS_SET_DEFAULT_PAYMENT_SUCCESS, logEventParams)

                view?.apply {
                    showRefreshing(false, false)
                    setDefaultCardSuccess()
                }
            }, { e ->
                view?.showRefreshing(false, false)
                view?.showError(
                    ErrorHandling.parseErrorAndLog(
                        app,
                        LogEvents.PAYMENT_METHODS_SET_DEFAULT_PAYMENT_FAILED,
                        e,
                        null
                    )
                )
                view?.setDefaultCardFailed()
            })
        )
        // The field is cleared as soon as the request is subscribed, not when it finishes, so a
        // repeated tap stops at the null check above instead of sending again.
        this.focusedPaymentMethod = null
    }

    override fun removePaymentButtonClicked() {
        val focusedPaymentMethod = focusedPaymentMethod ?: return

        view?.apply {
            showRefreshing(true, false)
        }
        // Here the fallbacks are -1 for paymentId and 1 for processorId, unlike the 0 used by
        // setDefaultCard.
        disposable.add(paymentRepository.removeCard(
            focusedPaymentMethod?.paymentId ?: -1,
            focusedPaymentMethod.processorId ?: 1
        )
            .subscribe({ success ->
                AmplitudeAnalytics.trackEvent(app, LogEvents.PAYMENT_METHODS_REMOVE_PAYMENT_SUCCESS)
                // On success, this code neither hides the refresh indicator nor clears
                // focusedPaymentMethod; removeCardSuccess is the only follow-up. Only the failure
                // path clears the focused card.
                view?.apply {
                    removeCardSuccess()
                }
            }, { e ->
                this.focusedPaymentMethod = null
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseErrorAndLog(
                    app,
                    LogEvents.PAYMENT_METHODS_REMOVE_PAYMENT_FAILED,
                    e,
                    null
                ))
            })
        )
    }

    override fun getPaymentMethods() {
        view?.showRefreshing(true, false)
        // AdminTeam sends (id, -1) and every other type, Personal included, sends (-1, id); for
        // example, Personal with id 7 asks for (-1, 7). This split differs from setAutoPayment,
        // which checks for Personal instead.
        disposable.add(paymentRepository.getCard(
                if(type == MainOptionItem.MainOptionItemType.AdminTeam) id else -1,
                if(type == MainOptionItem.MainOptionItemType.AdminTeam) -1 else id
        )
            .subscribe({ info ->
                AmplitudeAnalytics.trackEvent(app, LogEvents.PAYMENT_METHODS_GET_PAYMENT_AFTER_ADDED_SUCCESS)
                view?.apply {
                    showRefreshing(false, false)
                    getCardsSuccess(info.cards, info.autoPayEnabled)
                }

                // Runs whenever the fetch succeeds, whether or not a view is still attached.
                UnverifiedPaymentService.sync(app)
            }, { e ->
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseErrorAndLog(
                    app,
                    LogEvents.PAYMENT_METHODS_GET_PAYMENT_AFTER_ADDED_FAILED,
                    e,
                    null
                ))
            })
        )
    }

    override fun updateTeamTaxNumber(taxNumber: String) {
        // With no team from the intent, nothing happens, not even the refresh indicator.
        team?.apply {
            view?.showRefreshing(true, false)
            this.taxNumber = taxNumber
            updateTeam()
        }
    }

    override fun updateTeamAddress(address: Address?) {
        // A null address is ignored. Otherwise, the first address line, locality, postal code and
        // country name overwrite the team fields before the whole team is sent.
        address?.apply {
            view?.showRefreshing(true, false)
            team?.address = address.getAddressLine(0)
            team?.city = address.locality
            team?.postcode = address.postalCode
            team?.country = address.countryName
            updateTeam()
        }
    }

    override fun updateTeamUnitNumber(unitNumber: String) {
        view?.showRefreshing(true, false)
        // The unit number is stored as address2, and then the whole team is sent.
        team?.apply {
            address2 = unitNumber
            updateTeam()
        }
    }

    /**
     * Sends the whole, already changed team object. Its local fields keep their new values
     * whichever callback runs, since neither callback touches the team.
     */
    private fun updateTeam() {
        team?.apply {
            disposable.add(teamRepository.updateTeam(this)
                .subscribe({ success ->
                    AmplitudeAnalytics.trackEvent(app, LogEvents.PAYMENT_METHODS_UPDATE_TEAM_SUCCESS)
                    view?.showRefreshing(false, false)
                },{ e ->
                    view?.showRefreshing(false, false)
                    view?.showError(ErrorHandling.parseErrorAndLog(
                        app,
                        LogEvents.PAYMENT_METHODS_UPDATE_TEAM_FAILED,
                        e,
                        null
                    ))
                })
            )
        }
    }

    override fun getPayoutMethods() {
        view?.showRefreshing(true, false)
        // The venue's payoutGateway goes to the view's addCardPressed, so the add-card flow starts
        // only after this fetch succeeds.
        disposable.add(venueRepository.getVenue(false)
            .subscribe({ venue ->
                AmplitudeAnalytics.trackEvent(app, LogEvents.PAYMENT_METHODS_GET_PAYOUT_METHOD_SUCCESS)
                view?.apply {
                    showRefreshing(false, false)
                    addCardPressed(venue.payoutGateway)
                }
            }, { e ->
                view?.showRefreshing(false, false)
                view?.showError(ErrorHandling.parseErrorAndLog(
                    app,
                    LogEvents.PAYMENT_METHODS_GET_PAYOUT_METHOD_FAILED,
                    e,
                    null
                ))
            })
        )
    }
}
