/*
 * Builds a BookingCost from booking payment data, either fresh from a booking
 * (convertToBookingCost) or by overwriting the payment-related fields of an existing instance
 * (switchPaymentInfo). Both read the "features_version.plan_version" flag to choose where plan
 * details come from: with "1" they come from the first allowance usage, otherwise from the
 * payment's account and its allowance fields and unit. After that, both derive unit count, prices,
 * discount, tax, totals and usage from the same payment fields in the same way, reading any
 * missing number as 0.
 */
package prilatia.net.optixapp.dataModels

import android.content.Context

import prilatia.net.optixapp.dataModels.BookingCost.BookingCostTimeUnit
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.fragment.BookingPaymentFragment
import prilatia.net.optixapp.fragment.BookingSetFragment
import prilatia.net.optixapp.utilities.AppUtil

fun BookingSetFragment.Booking.convertToBookingCost(context: Context): BookingCost {
    val bookingPayment = payment?.bookingPaymentFragment
    // takeIf turns an empty list into null, so get(0) is reached only when an element exists, and
    // only the first usage is ever read.
    val firstAllowanceUsage = bookingPayment?.allowance_usage?.takeIf { it.isNotEmpty() }?.get(0)
    val firstAccess = bookingPayment?.accesses?.firstOrNull()
    val account = bookingPayment?.account?.accountFragment

    return BookingCost().run {
        workspaceIds = resource_id.mapTo(ArrayList<Int>()) { AppUtil.parseStringToInt(it) }
        checkinTimestamp = start_timestamp
        // The duration is end minus start, so 09:00 to 10:30 in seconds gives 5400, and it goes
        // negative if the end precedes the start.
        durationInSeconds = end_timestamp - start_timestamp
        bookingId = AppUtil.parseStringToInt(booking_id)

        // The percent is only compared with zero further down, to decide whether planDiscount is
        // kept, and is not used in any arithmetic.
        var discountPercent = 0.0f
        // Any value other than "1", including a missing one, takes the account-based branch below.
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1") {
            if(firstAllowanceUsage != null) {
                planName = firstAllowanceUsage!!.allowance.name
                allowanceId = firstAllowanceUsage!!.allowance.allowance_id
                planRemainingBefore = firstAllowanceUsage!!.allowance.available?.toFloat() ?: 0f
                planUsed = firstAllowanceUsage!!.amount.toFloat()
                // Remaining is clamped at zero, so 2 available with 3 used gives 0 rather than -1.
                planRemaining = planRemainingBefore - planUsed
                if (planRemaining < 0f) planRemaining = 0f
                planPackageTotal = firstAllowanceUsage!!.allowance.total?.toFloat() ?: 0f
                discountPercent = firstAllowanceUsage!!.allowance.discount.toFloat()
                // Every unit string other than "hour" or "day" is treated as money.
                when (firstAllowanceUsage!!.allowance.unit) {
                    "hour" -> planTimeUnit = BookingCostTimeUnit.HOUR
                    "day" -> planTimeUnit = BookingCostTimeUnit.DAY
                    else -> planTimeUnit = BookingCostTimeUnit.MONEY
                }
            }
        } else {
            // firstAccess is only a gate here: a payment with an account but no accesses leaves
            // every plan field unset.
            if (firstAccess != null && account != null) {
                planName = account.name
                allowanceId = account.account_id
                planRemainingBefore = bookingPayment?.allowance_available?.toFloat() ?: 0f
                planUsed = bookingPayment?.allowance_used?.toFloat() ?: 0f
                planRemaining = planRemainingBefore - planUsed
                if (planRemaining < 0f) planRemaining = 0f
                planPackageTotal = 0f
                discountPercent = (bookingPayment?.discount_pct?.toFloat() ?: 0f)
                planTimeUnit = BookingCostTimeUnit.ETC
                uniqueUnitName = bookingPayment?.allowance_unit?.priceUnitFragment?.name ?: ""
                uniqueUnitNamePlural = bookingPayment?.allowance_unit?.priceUnitFragment?.name_plural ?: ""
                uniqueUnitSymbol = bookingPayment?.allowance_unit?.priceUnitFragment?.currency_symbol ?: ""
                uniqueUnitType = bookingPayment?.allowance_unit?.priceUnitFragment?.type?.rawValue ?: ""
            }
        }
        val bookingCountFloat = bookingPayment?.quantity?.toFloat() ?: 0f
        val originalPricePerUnit = bookingPayment?.unit_amount_without_discount?.toFloat() ?: 0f

        // costUnitCount holds the same quantity as bookingCountFloat.
        costUnitCount =  bookingPayment?.quantity?.toFloat() ?: 0f
        costUnitPrice = bookingPayment?.unit_amount?.toFloat() ?: 0f

        // The discount is quantity times the drop from list price to charged price, e.g. 3 × (10 −
        // 8) = 6, and it is zeroed when negative or when the plan carries no discount percent.
        planDiscount = (bookingCountFloat * (originalPricePerUnit - costUnitPrice)).toFloat()
        if (planDiscount < 0f || discountPercent == 0f) planDiscount = 0f

        taxTotal = bookingPayment?.tax?.toFloat() ?: 0f
        taxPercent = bookingPayment?.tax_rate?.toFloat() ?: 0f

        total = bookingPayment?.total?.toFloat() ?: 0f
        // The subtotal uses the undiscounted price, e.g. 3 × 10 = 30, and the overusage is set to
        // the same figure.
        subTotal = (bookingCountFloat * originalPricePerUnit).toFloat()
        planOverusage = subTotal

        // For hour or day plans, planUsed counts time units, so it is priced at list rate (30 + 2
        // × 10 = 50); for money and ETC plans it is added as is (30 + 2 = 32).
        if ((planTimeUnit == BookingCostTimeUnit.HOUR) || (planTimeUnit == BookingCostTimeUnit.DAY)) {
            usage = (planOverusage + (planUsed * originalPricePerUnit)).toFloat()
        } else {
            usage = (planOverusage + planUsed).toFloat()
        }

        // The location comes from the first resource, or from "-1" when the booking has none.
        locationId = AppUtil.parseStringToInt(resources.firstOrNull()?.resourceFragment?.location?.location_id ?: "-1")
        return@run this
    }
}

/**
 * Mutates and returns the receiver: workspace ids, timestamps, booking id and location are kept,
 * and everything else below is recomputed from the new payment.
 */
fun BookingCost.switchPaymentInfo(context: Context, payment: BookingPaymentFragment): BookingCost {
    return run {
        var discountPercent = 0.0f
        // The plan of the payment switched from goes first, so a payment without one shows none.
        planName = null
        allowanceId = null
        planRemainingBefore = 0f
        planUsed = 0f
        planRemaining = 0f
        planPackageTotal = 0f
        planTimeUnit = BookingCostTimeUnit.MONEY

        val firstAllowanceUsage = payment?.allowance_usage?.takeIf { it.isNotEmpty() }?.get(0)
        val firstAccess = payment?.accesses?.firstOrNull()
        val account = payment?.account?.accountFragment

        // This uses the same plan-source choice as convertToBookingCost, so the two functions must
        // be changed together to stay consistent.
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") == "1") {
            if(firstAllowanceUsage != null) {
                planName = firstAllowanceUsage!!.allowance.name
                allowanceId = firstAllowanceUsage!!.allowance.allowance_id
                planRemainingBefore = firstAllowanceUsage!!.allowance.available?.toFloat() ?: 0f
                planUsed = firstAllowanceUsage!!.amount.toFloat()
                planRemaining = planRemainingBefore - planUsed
                if (planRemaining < 0f) planRemaining = 0f
                planPackageTotal = firstAllowanceUsage!!.allowance.total?.toFloat() ?: 0f
                discountPercent = firstAllowanceUsage!!.allowance.discount.toFloat()
                when (firstAllowanceUsage!!.allowance.unit) {
                    "hour" -> planTimeUnit = BookingCostTimeUnit.HOUR
                    "day" -> planTimeUnit = BookingCostTimeUnit.DAY
                    else -> planTimeUnit = BookingCostTimeUnit.MONEY
                }
            }
        } else {
            if (firstAccess != null && account != null) {
                planName = account!!.name
                allowanceId = account!!.account_id
                planRemainingBefore = payment?.allowance_available?.toFloat() ?: 0f
                planUsed = payment?.allowance_used?.toFloat() ?: 0f
                planRemaining = planRemainingBefore - planUsed
                if (planRemaining < 0f) planRemaining = 0f
                planPackageTotal = 0f
                discountPercent = (payment?.discount_pct?.toFloat() ?: 0f)
                planTimeUnit = BookingCostTimeUnit.ETC
                uniqueUnitName = payment?.allowance_unit?.priceUnitFragment?.name ?: ""
                uniqueUnitNamePlural = payment?.allowance_unit?.priceUnitFragment?.name_plural ?: ""
                uniqueUnitSymbol = payment?.allowance_unit?.priceUnitFragment?.currency_symbol ?: ""
                uniqueUnitType = payment?.allowance_unit?.priceUnitFragment?.type?.rawValue ?: ""
            }
        }
        val bookingCountFloat = payment?.quantity?.toFloat() ?: 0f
        val originalPricePerUnit = payment?.unit_amount_without_discount?.toFloat() ?: 0f

        costUnitCount =  payment?.quantity?.toFloat() ?: 0f
        costUnitPrice = payment?.unit_amount?.toFloat() ?: 0f

        // Discount, totals and usage follow the same rules and worked numbers as in
        // convertToBookingCost.
        planDiscount = (bookingCountFloat * (originalPricePerUnit - costUnitPrice)).toFloat()
        if (planDiscount < 0f || discountPercent == 0f) planDiscount = 0f

        taxTotal = payment?.tax?.toFloat() ?: 0f
        taxPercent = payment?.tax_rate?.toFloat() ?: 0f

        total = payment?.total?.toFloat() ?: 0f
        subTotal = (bookingCountFloat * originalPricePerUnit).toFloat()
        planOverusage = subTotal

        if ((planTimeUnit == BookingCostTimeUnit.HOUR) || (planTimeUnit == BookingCostTimeUnit.DAY)) {
            usage = (planOverusage + (planUsed * originalPricePerUnit)).toFloat()
        } else {
            usage = (planOverusage + planUsed).toFloat()
        }

        return@run this
    }
}
