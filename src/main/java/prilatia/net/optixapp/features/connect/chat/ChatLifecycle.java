package prilatia.net.optixapp.features.connect.chat;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import java.util.List;
import prilatia.net.optixapp.features.connect.data.ChatMessage;
import prilatia.net.optixapp.utilities.Lifecycle;
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo;

/**
 * The chat with one member: the screen and what loads and sends its messages.
 */
public interface ChatLifecycle {

    /**
     * What the view model drives: the other member's name, picture and blocked state, the
     * messages, errors and loading.
     */
    interface View extends Lifecycle.View {
        void showPersonName(int id, String name, @Nullable String image, boolean blocked);

        void addNewMessage(ChatMessage chatMessage);

        void showMessages(List<ChatMessage> messages);

        void showError(ErrorInfo errorInfo);

        void showLoading(boolean show);
    }

    interface ViewModel extends Lifecycle.ViewModel {
        /** Takes the conversation from the starting extras or the saved state. */
        void restoreState(@Nullable Bundle savedState);

        /**
         * Saves what restoreState reads back, so the conversation survives the screen being
         * recreated.
         */
        void storeState(Bundle outState);

        /** The user id of the member chatted with. */
        int getUserId();

        /**
         * Null when there is no text to start the message with.
         */
        @Nullable
        String getPrefilledMessage();

        void updateName();

        void sendMessage(String message);

        void loadMessages();

        void reportUser(Activity context);
    }
}
