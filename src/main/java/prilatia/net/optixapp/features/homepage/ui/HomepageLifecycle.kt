/*
 * Declares the homepage screen's contract as two interfaces nested in HomepageLifecycle. View
 * extends Lifecycle.View and holds methods to show refresh state, errors, check-in status,
 * homepage groups and canvas content, and to open other screens. ViewModel extends
 * Lifecycle.ViewModel and holds entry points for loading groups, check-in and navigation actions.
 */
package prilatia.net.optixapp.features.homepage.ui

import java.util.ArrayList

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.authUser.model.CheckIn
import prilatia.net.optixapp.dataModels.AccountContract
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.WorkspaceItem
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

interface HomepageLifecycle {

    interface View: Lifecycle.View {
        fun showFullScreenRefresh(refreshing: Boolean)
        fun showError(errorInfo: ErrorInfo)
        fun openBookingScheduler(bookingSpecId: Int)
        /**
         * Callers may leave out resourceTypeList, and it then defaults to a new empty list on each
         * call.
         */
        fun openSpacesListing(bookingSpecId: Int, resourceTypeList: ArrayList<String> = ArrayList())
        /**
         * Here status is nullable, unlike in showCheckInValidation, so implementations must handle
         * a missing check-in.
         */
        fun showCheckInStatus(status: CheckIn?, animate: Boolean)
        fun showCheckInError(errorInfo: ErrorInfo)
        fun showCheckInValidation(status: CheckIn)
        fun openProductCollection(collectionId: String, collectionType: ProductType, collectionName: String, collectionDetail: String, collectionImageUrl: String)
        fun openProductsHome()
        fun showHomepageGroups(groups: List<Group>)
        fun openResourceList(bookingSpecId: Int, resourceTypeId: Int, title: String)
        fun openVenueProfile(venueLocation: VenueLocation)
        fun requireAccountSelectionForPlanTemplates(accounts: ArrayList<AccountContract>)
        /**
         * Unlike the plural variant above, this one carries the chosen plan template along with
         * the account list.
         */
        fun requireAccountSelectionForPlanTemplate(accounts: ArrayList<AccountContract>, planTemplate: MemberPlanV2)
        fun showCanvas(canvas: CanvasInfoQuery.AppCanvase)
    }

    interface ViewModel: Lifecycle.ViewModel {
        fun showSelectedVenueLocation()
        fun toggleCheckIn()
        fun prepareBookingScheduler(workspaceItem: WorkspaceItem)
        fun getHomepageGroups(forceLoading: Boolean)
        fun openPasses()
        fun openPlanTemplates()
        fun openProductsHome()
        /**
         * This method and openPass both accept null, so each implementation must decide what a
         * missing plan template or pass means.
         */
        fun openPlanTemplate(planTemplate: MemberPlanV2?)
        fun openPass(pass: ProductItem?)
        fun messageHost()
        fun bookResource(resourceTypeString: String?)
        fun proceedCheckIn(accountId: String?)
        fun getUserHasPlansOrAccesses(): Boolean
        fun openCanvasLink(linkUrl: String)
        fun showLocationDirection()
    }

}
