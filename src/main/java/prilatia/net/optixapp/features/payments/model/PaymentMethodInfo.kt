package prilatia.net.optixapp.features.payments.model

import prilatia.net.optixapp.dataModels.PaymentMethod

/**
 * The saved cards of the member (or of one team) and whether invoices are paid automatically
 * with the default one.
 */
class PaymentMethodInfo(
    val cards: List<PaymentMethod>,
    val autoPayEnabled: Boolean
)
