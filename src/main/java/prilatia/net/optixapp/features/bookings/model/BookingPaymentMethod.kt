/*
 * Decides how a booking is charged, as a plan, an invoice type, or both, and can be built only
 * through the default and of factories.
 */
package prilatia.net.optixapp.features.bookings.model

import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.utilities.AppUtil

class BookingPaymentMethod private constructor(
      val plan: Allowance? = null,
      val invoiceType: Invoice.Type? = null
) {

  companion object {

    private val DEFAULT_INVOICE = Invoice.Type.INVOICE_TYPE_MEMBER

    @JvmStatic
    fun default(): BookingPaymentMethod = of(null)

    @JvmStatic
    fun of(plan: Allowance? = null): BookingPaymentMethod = when {
      // With no plan, the member invoice is used.
      plan == null -> {
        BookingPaymentMethod(
              plan = null,
              invoiceType = DEFAULT_INVOICE
        )
      }

      plan.type == "Member" -> when {
        AppUtil.isNull(plan.allowanceId) || plan.consumeV2 == 0.0 -> {
          // No consumable allowance: charge to the member's invoice
          BookingPaymentMethod(
                plan = plan,
                invoiceType = Invoice.Type.INVOICE_TYPE_MEMBER
          )
        }
        else                                              -> {
          BookingPaymentMethod(
                plan = plan,
                invoiceType = null
          )
        }
      }

      plan.type == "Team" -> when {
        AppUtil.isNull(plan.allowanceId) || plan.consumeV2 == 0.0 -> {
          // No consumable allowance: charge to the organization's invoice
          BookingPaymentMethod(
                plan = plan,
                invoiceType = Invoice.Type.INVOICE_TYPE_ORGANIZATION
          )
        }
        else                                              -> {
          BookingPaymentMethod(
                plan = plan,
                invoiceType = null
          )
        }
      }

      else                -> {
        // Plan types other than "Member" and "Team" keep the plan and get no invoice type.
        BookingPaymentMethod(
              plan = plan,
              invoiceType = null
        )
      }
    }
  }
}
