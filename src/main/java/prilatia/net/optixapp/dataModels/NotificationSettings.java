/*
 * Parses a member's notification preferences from a JSON object into one NotificationSettingItem
 * per known setting id and serves them by id. The constructor reads the general section of the
 * notifications object first and its member section second. Both passes use the same key-to-field
 * mapping, so an id present in both ends up with the member value. parseSettingItem turns each
 * entry into an item, and getSettingById is the only read path, returning null for settings never
 * seen.
 */
package prilatia.net.optixapp.dataModels;

import java.util.Iterator;

import org.json.JSONObject;

public class NotificationSettings {
    /**
     * Each field stays null until a matching id key is parsed, and is reassigned if the same id
     * appears again in a later section.
     */
    private NotificationSettingItem bookingConfirmation;

    private NotificationSettingItem bookingCancellation;
    private NotificationSettingItem bookingChanged;

    private NotificationSettingItem bookingCancelledPushNotification;

    private NotificationSettingItem bookingReminderPushNotification;
    private NotificationSettingItem checkInConfirmationPushNotification;
    private NotificationSettingItem checkInReminderPushNotification;
    private NotificationSettingItem postCommentedPushNotification;
    private NotificationSettingItem bookingEndingPushNotification;
    private NotificationSettingItem feedPostPushNotification;
    private NotificationSettingItem bookingInvitationPushNotification;

    /**
     * Only the notifications object of data is read; its general and member sections are each
     * optional.
     */
    public NotificationSettings(final JSONObject data) {
        JSONObject notificationsJSONObject = data.optJSONObject("notifications");
        // Without a notifications object every setting stays null and getSettingById returns null
        // for all ids.
        if (notificationsJSONObject == null) {
            return;
        }

        JSONObject generalSettingsJSONObject = notificationsJSONObject.optJSONObject("general");
        if (generalSettingsJSONObject != null) {
            // Keys are setting ids written as decimal strings, for example "19" for
            // BOOKING_CONFIRMATION; a key that is not an integer makes Integer.parseInt throw
            // NumberFormatException out of the constructor.
            for (Iterator<String> iter = generalSettingsJSONObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                JSONObject newItemJSONObject = generalSettingsJSONObject.optJSONObject(key);
                // Entries whose value is not a JSON object are skipped, leaving any earlier value
                // for that id in place.
                if (newItemJSONObject != null) {
                    // The switch has no default, so numeric ids not among the
                    // NotificationSettingItem constants are ignored.
                    switch (Integer.parseInt(key)) {
                        case NotificationSettingItem.BOOKING_CANCELLATION:
                            bookingCancellation = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_CANCELLATION_PUSH:
                            bookingCancelledPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_CONFIRMATION:
                            bookingConfirmation = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_CHANGE:
                            bookingChanged = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_REMINDER_PUSH:
                            bookingReminderPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.CHECK_IN_CONFIRMATION_PUSH:
                            checkInConfirmationPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.CHECK_IN_REMINDER_PUSH:
                            checkInReminderPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.POST_COMMENTED_PUSH:
                            postCommentedPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_ENDING_PUSH:
                            bookingEndingPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.FEED_POST_PUSH:
                            feedPostPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_INVITATION_PUSH:
                            bookingInvitationPushNotification = parseSettingItem(newItemJSONObject);
                            break;
                    }
                }
            }
        }

        // Runs after the general pass so member choices override it: with general
        // {"20":{"status":1}} and member {"20":{"status":0}}, bookingCancellation ends OFF.
        JSONObject memberSettingsJSONObject = notificationsJSONObject.optJSONObject("member");
        if (memberSettingsJSONObject != null) {
            for (Iterator<String> iter = memberSettingsJSONObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                JSONObject newItemJSONObject = memberSettingsJSONObject.optJSONObject(key);
                if (newItemJSONObject != null) {
                    // Same mapping as the general pass; a change to either switch needs the
                    // matching change in the other and in getSettingById.
                    switch (Integer.parseInt(key)) {
                        case NotificationSettingItem.BOOKING_CANCELLATION:
                            bookingCancellation = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_CANCELLATION_PUSH:
                            bookingCancelledPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_CONFIRMATION:
                            bookingConfirmation = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_CHANGE:
                            bookingChanged = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_REMINDER_PUSH:
                            bookingReminderPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.CHECK_IN_CONFIRMATION_PUSH:
                            checkInConfirmationPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.CHECK_IN_REMINDER_PUSH:
                            checkInReminderPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.POST_COMMENTED_PUSH:
                            postCommentedPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_ENDING_PUSH:
                            bookingEndingPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.FEED_POST_PUSH:
                            feedPostPushNotification = parseSettingItem(newItemJSONObject);
                            break;

                        case NotificationSettingItem.BOOKING_INVITATION_PUSH:
                            bookingInvitationPushNotification = parseSettingItem(newItemJSONObject);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Missing keys fall back to -1 or an empty name; a status of -1 yields
     * NotificationStatus.UNKNOWN.
     */
    private NotificationSettingItem parseSettingItem(final JSONObject item) {
        // Arguments follow the constructor's order: type id, group id, name, status, hidden.
        return new NotificationSettingItem(
                item.optInt("type_id", -1),
                item.optInt("group_id", -1),
                item.optString("name", ""),
                item.optInt("status", -1),
                item.optInt("hidden", -1));
    }

    /**
     * Returns the item parsed for the given id constant, or null when the id is unknown or no
     * entry for it was found.
     */
    public NotificationSettingItem getSettingById(final int id) {
        switch (id) {
            case NotificationSettingItem.BOOKING_CANCELLATION:
                return bookingCancellation;

            case NotificationSettingItem.BOOKING_CONFIRMATION:
                return bookingConfirmation;

            case NotificationSettingItem.BOOKING_CHANGE:
                return bookingChanged;

            case NotificationSettingItem.BOOKING_CANCELLATION_PUSH:
                return bookingCancelledPushNotification;

            case NotificationSettingItem.BOOKING_REMINDER_PUSH:
                return bookingReminderPushNotification;

            case NotificationSettingItem.CHECK_IN_CONFIRMATION_PUSH:
                return checkInConfirmationPushNotification;

            case NotificationSettingItem.CHECK_IN_REMINDER_PUSH:
                return checkInReminderPushNotification;

            case NotificationSettingItem.POST_COMMENTED_PUSH:
                return postCommentedPushNotification;

            case NotificationSettingItem.BOOKING_ENDING_PUSH:
                return bookingEndingPushNotification;

            case NotificationSettingItem.FEED_POST_PUSH:
                return feedPostPushNotification;

            case NotificationSettingItem.BOOKING_INVITATION_PUSH:
                return bookingInvitationPushNotification;

            default:
                return null;
        }
    }
}
