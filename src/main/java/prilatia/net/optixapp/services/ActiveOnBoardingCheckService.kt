package prilatia.net.optixapp.services

import android.content.Context
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.PersistenceUtil

/**
 * Checks, after a payment method was removed, whether the member still meets the venue's
 * onboarding: a venue that wants a payment method (its "payment" feature) and can take one needs
 * the member to keep at least one. The answer is kept as the active onboarding state.
 */
object ActiveOnBoardingCheckService {

    @JvmStatic
    fun start(context: Context) {
        // With no venue loaded, nothing is written and the stored state stays as it was.
        val venue = APIVenueService.venue ?: return
        // When payment is not wanted or no payout method is available, onboarding counts as done
        // without any network call.
        if (venue.membership?.features?.get("payment") != true || !venue.payoutGateway.payoutMethodAvailable()) {
            PersistenceUtil.setActiveOnBoardingDone(context, true)
            return
        }
        val app = context.applicationContext
        // The callback writes through the application context. A failed request is ignored, which
        // leaves the stored flag unchanged.
        PrilatiaApplication.appComponent(context).paymentRepository().getCard(-1, APIAuthService.getMemberId(context))
            .subscribe({ PersistenceUtil.setActiveOnBoardingDone(app, it.cards.isNotEmpty()) }, { })
    }
}
