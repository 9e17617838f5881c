package prilatia.net.optixapp.features.payments.model

import prilatia.net.optixapp.dataModels.PaymentMethod
import prilatia.net.optixapp.features.teams.model.Organization

/**
 * The saved cards of one of the member's teams, with the team, and whether the team pays
 * automatically.
 */
class TeamPaymentMethod(
    val team: Organization,
    val cards: List<PaymentMethod>,
    val autoPayEnabled: Boolean
)
