package prilatia.net.optixapp.features.profile;

import android.app.Activity;

import java.util.List;

import prilatia.net.optixapp.GetUserProfileQuery;
import prilatia.net.optixapp.dataModels.User;
import prilatia.net.optixapp.features.teams.model.Organization;
import prilatia.net.optixapp.utilities.Lifecycle;
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo;

/**
 * The contract between a member's profile screen and its view model. Java, because the screen
 * reads the view model's getters as properties.
 */
public interface UserProfileViewLifeCycle {

    /**
     * Callbacks from the view model to a member's profile screen.
     */
    interface View extends Lifecycle.View {
        void showRefreshing(boolean refreshing, boolean instant);

        void finishWithError(String error);

        void updateUserDetailListView(GetUserProfileQuery.UserProfile userProfile, List<Organization> teams);

        void showError(ErrorInfo errorInfo);
    }

    interface ViewModel extends Lifecycle.ViewModel {
        /**
         * Id of the member whose profile is shown.
         */
        int getUserId();

        String getUserName();

        /**
         * The signed-in member, who may differ from the member whose profile is shown.
         */
        User getLoggedInUser();

        void replacePreloadedUser(User user);

        String getProfileImage();

        /**
         * The result arrives through updateUserDetailListView, or else through showError or
         * finishWithError.
         */
        void loadProfileInfo();

        /**
         * Opens a chat with the host of the selected location, prefilled with a report of this
         * member.
         */
        void reportUser(Activity context);
    }
}
