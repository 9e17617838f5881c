package prilatia.net.optixapp.dataModels

import prilatia.net.optixapp.R

/**
 * The kind of a stored payment method, by the card brand the gateway names (card_type, e.g.
 * "visa", "american_express"), with the picture shown beside it.
 */
enum class PaymentMethodType(val imageResourceId: Int) {
    VISA(R.drawable.ic_payment_card),
    MASTER(R.drawable.ic_payment_card),
    AMERICAN_EXPRESS(R.drawable.ic_payment_card),
    DISCOVER(R.drawable.ic_payment_card),
    DINERS_CLUB(R.drawable.ic_payment_card),
    JCB(R.drawable.ic_payment_card),
    GENERIC_CARD(R.drawable.ic_payment_card),
    /**
     * This is the only type with the bank picture. Every other type, UNKNOWN too, shows the card
     * picture.
     */
    GENERIC_BANK(R.drawable.ic_payment_bank),
    UNKNOWN(R.drawable.ic_payment_card);

    /**
     * Matching trims and ignores case, so " Visa " gives VISA, while "mastercard" gives UNKNOWN.
     */
    companion object {
        /**
         * The type named [name] in any case; UNKNOWN for a name that is not one.
         */
        fun safeValueOf(name: String): PaymentMethodType =
            values().firstOrNull { it.name.equals(name.trim(), ignoreCase = true) } ?: UNKNOWN
    }
}
