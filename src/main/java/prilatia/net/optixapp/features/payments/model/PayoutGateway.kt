/*
 * Holds a gateway's processor id and payout methods, and decides whether a payout method can be
 * offered.
 */
package prilatia.net.optixapp.features.payments.model

data class PayoutGateway(
    val gatewayId: Int,
    val gatewayVersion: Int,
    private val processorId: Int,
    val payoutMethods: List<String>
) {

    companion object {
        const val PAYMENT_TYPE_STRIPE = 1
        const val PAYMENT_TYPE_SPREEDLY = 2
        const val NO_PAYMENT_TYPE = 0
    }

    /**
     * Stripe always qualifies, and Spreedly needs at least one payout method. Any other processor
     * id, including 0, gives false.
     */
    fun payoutMethodAvailable() = when {
        this.isStripe() -> true
        this.isSpreedly() && this.payoutMethods.isNotEmpty() -> true
        else -> false
    }

    fun isSpreedly() = this.processorId == PAYMENT_TYPE_SPREEDLY

    fun isStripe() = this.processorId == PAYMENT_TYPE_STRIPE

}
