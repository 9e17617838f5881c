package prilatia.net.optixapp.features.bookings.activity.comfirmation.contacts;

/**
 * Where an invitee contact comes from: the members of the workspace or the phone's address book.
 */
public enum ContactItemType {
    /**
     * ContactItem parcels this as its ordinal, so keep the order of the constants.
     */
    PRILATIA_CONTACTS,
    PHONE_CONTACTS
}
