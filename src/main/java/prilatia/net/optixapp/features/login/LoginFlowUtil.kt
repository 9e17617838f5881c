/*
 * Picks which login page comes next from a user's status, returning one of the SHOW_ constants,
 * and tells whether a venue uses single sign-on.
 */
package prilatia.net.optixapp.features.login

import prilatia.net.optixapp.dataModels.UserStatus
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.features.Features

object LoginFlowUtil {

    const val SHOW_NO_ACCESS_MESSAGE = 0
    const val SHOW_REQUEST_ACCESS_PAGE = 1
    const val SHOW_CREATE_NEW_USER_PAGE = 2
    const val SHOW_PASSWORD_PAGE = 3
    const val SHOW_SSO_SELECTION_PAGE = 4

    fun getNextLoginPageFlow(features: Features, userStatus: UserStatus, containerApp: Boolean): Int {

        // Membership is checked only in container apps. A non-member gets the request page if
        // feature.request_membership is on, otherwise the no-access message. Anyone else goes to
        // the create page if pending, or the password page.
        return if (!userStatus.isValidOrganizationMember && containerApp) {

            if (!features.hasFeature("feature.request_membership")) {

                SHOW_NO_ACCESS_MESSAGE
            } else SHOW_REQUEST_ACCESS_PAGE

        } else {

            if (userStatus.isPendingOptixUser) {

                SHOW_CREATE_NEW_USER_PAGE
            } else SHOW_PASSWORD_PAGE
        }
    }

    fun isSsoSignOn(venue: Venue?): Boolean {

        return venue != null && venue.ssoSignOn
    }
}
