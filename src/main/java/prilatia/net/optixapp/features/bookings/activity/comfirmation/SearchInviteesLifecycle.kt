package prilatia.net.optixapp.features.bookings.activity.comfirmation

import prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * Contract between the invitee search and its view model: the members and phone contacts that
 * match what is typed.
 */
interface SearchInviteesLifecycle {

    interface View : Lifecycle.View {
        fun showContactList(contactItems: ArrayList<ContactItem>)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * Called with the typed text. Matches arrive through View.showContactList.
         */
        fun searchVenues(filter: String)
    }
}
