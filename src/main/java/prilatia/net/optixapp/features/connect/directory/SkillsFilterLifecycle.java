package prilatia.net.optixapp.features.connect.directory;

import java.util.ArrayList;
import java.util.List;
import prilatia.net.optixapp.utilities.Lifecycle;

/**
 * The directory's filter by skills: the skills chosen (chips), suggestions for what is typed, and
 * how many members have them.
 */
public interface SkillsFilterLifecycle {

    interface View extends Lifecycle.View {
        void showLoading();

        void showListOfMembers(List<Member> members);

        void showErrorMessage(Throwable t);

        /**
         * Lays out one chip per given title.
         */
        void buildFlexLayout(ArrayList<String> optionsArrayList);

        void showSuggestions(List<String> suggestions);
    }

    interface ViewModel extends Lifecycle.ViewModel {
        List<Integer> getSelectedLocationIds();

        ArrayList<String> getGivenChips();

        /**
         * clearList, removeFromList and addToList edit the chosen skills (chips) by their title.
         */
        void clearList();

        void removeFromList(String title);

        void addToList(String title);

        /**
         * Suggestions for the typed text go back through showSuggestions.
         */
        void search(String filter);

        /**
         * Counts the members who have these skills.
         */
        void loadMembers(List<String> skills);
    }
}
