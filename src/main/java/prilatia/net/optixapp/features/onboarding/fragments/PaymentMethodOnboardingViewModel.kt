/*
 * Drives the payment-method onboarding step. It loads the venue's payout gateway whenever a view
 * attaches, and sets a default card on request, closing the view once that succeeds. Both requests
 * share one CompositeDisposable, which is released on detach before the view reference is dropped.
 * Callbacks reach the view only through a nullable reference, so they do nothing while no view is
 * attached. Each failure goes through handleErrors, which shows the error and then stops the
 * spinner.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxUtils

class PaymentMethodOnboardingViewModel(savedBundleState: Bundle?, private val paymentRepository: PaymentRepository, private val venueRepository: VenueRepository) : PaymentMethodOnboardingLifeCycle.ViewModel {

    /**
     * Set once in init from the saved bundle and never replaced afterwards.
     */
    override val onBoardingAssets: OnBoardingAssets
    override var onBoardingPageData: OnBoardingPageData
        private set

    private var view: PaymentMethodOnboardingLifeCycle.View? = null
    private val disposable = CompositeDisposable()

    /**
     * Derived on every read from onBoardingAssets rather than stored separately.
     */
    override val userDetails: UserDetail
        get() = onBoardingAssets.userDetail


    /**
     * Construction fails with IllegalArgumentException if the bundle is null or lacks either
     * parcelable. The caller must therefore pass a bundle holding both "on_boarding_assets" and
     * "on_boarding_current_page_data".
     */
    init {

        val onBoardingAssets = savedBundleState?.getParcelable<OnBoardingAssets>("on_boarding_assets")
                    ?: throw IllegalArgumentException("No onboarding asset found")

        this.onBoardingAssets = onBoardingAssets

        val onBoardingPageData =
                    savedBundleState?.getParcelable<OnBoardingPageData>("on_boarding_current_page_data")
                        ?: throw IllegalArgumentException("No onboarding page data found")

        this.onBoardingPageData = onBoardingPageData

    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException for any view of another type. Attaching always starts
        // a fresh load, so each re-attach fetches the venue again.
        this.view = callback as PaymentMethodOnboardingLifeCycle.View
        getPayoutMethods()
    }

    override fun onViewDetached() {
        // The disposable is released before the view is nulled, so no request started under this
        // view keeps running against a detached screen.
        RxUtils.clear(disposable)
        this.view = null
    }

    private fun getPayoutMethods(){
        // The spinner is shown before subscribing and is turned off only in the success callback
        // or in handleErrors.
        view?.showRefreshing(refreshing = true, instant = false)

        disposable.addAll(
            venueRepository.getVenue(false)
                .subscribe({
                    view?.showRefreshing(refreshing = false, instant = false)

                    // Only the venue's payoutGateway reaches the view; the rest of the venue is
                    // discarded.
                    view?.updatePaymentList(it.payoutGateway)

                },{
                    handleErrors(it)
                })
        )
    }


    override fun setDefaultCard(paymentId: Int,processorId : Int){
        view?.showRefreshing(refreshing = true, instant = false)
        disposable.addAll(
                paymentRepository.setDefaultCard(paymentId,processorId)
                        .subscribe({
                            // The spinner is stopped before close(), so the view is not left
                            // refreshing as it closes.
                            view?.showRefreshing(refreshing = false, instant = false)
                            view?.close()
                        },{
                            handleErrors(it)
                        })
        )
    }


    /**
     * The parsed title is shown as the message and the parsed message as the detail. The spinner
     * is hidden after the error is shown.
     */
    private fun handleErrors(t : Throwable){
        val error = ErrorHandling.parseError(t)
        view?.showError(code = error.errorCode, message = error.title, detail = error.message)
        view?.showRefreshing(refreshing = false, instant = false)
    }

}
