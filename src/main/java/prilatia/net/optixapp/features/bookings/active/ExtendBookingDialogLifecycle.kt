/*
 * Declares what the extend dialog and its view model share. The view model holds the booking being
 * extended and its list of cost offers and can save and restore state. The view shows the offers,
 * or a validation error together with them.
 */
package prilatia.net.optixapp.features.bookings.active

import android.os.Bundle
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.features.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.utilities.Lifecycle

/**
 * Contract between the extend dialog and its view model: the extension offers with their costs.
 */
interface ExtendBookingDialogLifecycle {

    interface View : Lifecycle.View {
        fun showValidationError(e: Throwable, infos: List<ExtendedBookingCostInfo>)
        fun showExtendingBookingOptions(infos: List<ExtendedBookingCostInfo>)
    }

    interface ViewModel : Lifecycle.ViewModel {
        val activeBookingInfo: BookingInfo
        fun restoreState(savedState: Bundle?)
        fun saveState(outState: Bundle?)
        fun getBookingCostInfoList(): List<ExtendedBookingCostInfo>
    }
}
