/*
 * Holds one notification setting's display name and on/off state, with public id constants that
 * NotificationSettings matches against its JSON keys.
 */
package prilatia.net.optixapp.dataModels;

public class NotificationSettingItem {
    public static final int BOOKING_CONFIRMATION = 19;
    public static final int BOOKING_CANCELLATION = 20;
    public static final int BOOKING_CHANGE = 21;
    public static final int BOOKING_CANCELLATION_PUSH = 23;
    public static final int BOOKING_REMINDER_PUSH = 24;
    public static final int CHECK_IN_CONFIRMATION_PUSH = 26;
    public static final int CHECK_IN_REMINDER_PUSH = 27;
    public static final int BOOKING_ENDING_PUSH = 32;
    public static final int FEED_POST_PUSH = 33;
    public static final int POST_COMMENTED_PUSH = 30;
    public static final int BOOKING_INVITATION_PUSH = 45;

    private final String name;

    private final NotificationStatus status;

    public NotificationSettingItem(int typeId, int groupId, String name, int status, int hidden) {
        this.name = name;

        // Negative status, including the -1 NotificationSettings uses when status is missing,
        // means UNKNOWN; 0 means OFF and any positive value, such as 2, means ON.
        if (status < 0) {
            this.status = NotificationStatus.UNKNOWN;
        } else if (status == 0) {
            this.status = NotificationStatus.OFF;
        } else {
            this.status = NotificationStatus.ON;
        }
    }

    public String getName() {
        return name;
    }

    public NotificationStatus getStatus() {
        return status;
    }

    public boolean getHidden() {
        return false;
    }

    public enum NotificationStatus {
        UNKNOWN, ON, OFF
    }
}
