package prilatia.net.optixapp.features.teams.ui;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import prilatia.net.optixapp.utilities.Lifecycle;
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo;

/**
 * The contract between the skills / specialties picker and its view model. Java, because the
 * screen reads the search type as a property.
 */
public interface FlexSearchLifecycle {

    interface View extends Lifecycle.View {
        /**
         * Gets the chosen options to show as the picked items.
         */
        void buildFlexLayout(ArrayList<String> optionsArrayList);

        void showSuggestions(List<String> suggestions);

        void showRefreshing(boolean refreshing, boolean animation);

        void showError(ErrorInfo errorInfo);
    }

    interface ViewModel extends Lifecycle.ViewModel {
        /**
         * The chosen options and the search type come from the starting intent.
         */
        void initState(Intent intent);

        ArrayList<String> getGivenChips();

        /**
         * One of FlexSearchActivity's FLEX_SEARCH_TYPE_ values, for example
         * FLEX_SEARCH_TYPE_TEAM_SPECIALTY.
         */
        int getSearchType();

        void removeFromList(String title);

        void addToList(String title);

        void search(String filter);

        void initiateUserSkillBus();
    }
}
