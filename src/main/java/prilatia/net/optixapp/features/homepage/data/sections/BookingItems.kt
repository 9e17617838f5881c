/*
 * Turns booking, plan and invitee data from the home screen, bookings list, booking detail and
 * invitee-status mutation responses into the app's BookingItem, MemberPlan and Participant models.
 * Each response type gets its own near-identical overloads because the generated types are
 * distinct even where their fields match. The participant mappers call the per-type
 * invitationStatus helpers, and getInvitationStatus then reads the resulting Participant list
 * together with the isOwner checks. A caller typically maps participants first, then passes that
 * list in with the user id to decide whether a response prompt applies.
 */
package prilatia.net.optixapp.features.homepage.data.sections

import android.content.Context
import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.features.homepage.model.BookingItem
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.AppUtil

/**
 * -----------------------------------------------------------------------------
 * Booking item mapping (Data → UI)
 * -----------------------------------------------------------------------------
 *
 * This file contains extension functions that convert GraphQL response
 * types into UI-friendly models.
 */

/* -------------------------------------------------------------------------- */
/* Booking list mapping */
/* -------------------------------------------------------------------------- */

/**
 * Converts HomeScreen booking items from GraphQL
 * into UI-ready BookingItem objects.
 *
 * Items without a booking are skipped.
 */
fun List<HomeScreenQuery.Item3>.toBookingList(
    context: Context,
    currentUser: HomeScreenQuery.Me
): List<BookingItem> {

    // Filled in a second pass, after nulls are dropped, so the result holds only items that had a
    // booking.
    val list = ArrayList<BookingItem>()

    // Build a BookingInfo wrapper for the current UI user
    val bookingInfo = this.mapNotNull {
        // The labelled return makes mapNotNull drop items whose booking is null. The same parsed
        // user id is passed to every BookingInfo.
        BookingInfo(
            context,
            it.booking ?: return@mapNotNull null,
            AppUtil.parseStringToInt(
                currentUser?.user?.user_id ?: ""
            )
        )
    }

    // Convert BookingInfo into BookingItem model
    for (item in bookingInfo) {
        // Wrapping happens one-to-one, so the output keeps the order and size of the non-null
        // bookings.
        list.add(
            BookingItem(item)
        )
    }

    // An empty input, or one where every booking is null, yields an empty list.
    return list
}

/* -------------------------------------------------------------------------- */
/* Plan mapping (HomeScreen) */
/* -------------------------------------------------------------------------- */

/**
 * Maps HomeScreen plan usage data to the UI MemberPlan model.
 */
fun HomeScreenQuery.Plan_usage?.toMemberPlan(): MemberPlan {

    // The receiver is nullable, so every read below goes through safe calls and falls back when
    // the usage, plan or field is missing.
    val data = this
    // Starts from MemberPlan's own defaults; fields not set here keep them.
    val planData = MemberPlan()

    // -1 marks a missing plan or plan id.
    planData.planId = data?.plan?.plan_id?.toInt() ?: -1

    // A missing name becomes an empty string rather than null.
    planData.planName = data?.plan_name ?: ""

    // Normalization of credit units
    planData.creditUnit = planData.unitToEnum(
        data?.plan?.unit ?: ""
    )

    // The credit arrives as text: "2.5" becomes 2.5f, while a missing or non-numeric value such as
    // "abc" keeps the default credit from the fresh MemberPlan.
    planData.credit =
        data?.plan?.credit?.toFloatOrNull() ?: planData.credit

    return planData
}

/* -------------------------------------------------------------------------- */
/* Plan mapping (Bookings) */
/* -------------------------------------------------------------------------- */

/**
 * Bookings-based plan mapping.
 * Structure mirrors the HomeScreen mapping.
 */
fun BookingsQuery.Plan_usage?.toMemberPlan(): MemberPlan {

    // Same fallbacks as the home screen overload: -1 id, empty name, and the default credit when
    // the text does not parse.
    val data = this
    val planData = MemberPlan()

    // -1 marks a missing plan or plan id.
    planData.planId = data?.plan?.plan_id?.toInt() ?: -1

    planData.planName = data?.plan_name ?: ""

    planData.creditUnit = planData.unitToEnum(
        data?.plan?.unit ?: ""
    )

    // A missing or unparsable credit string keeps the MemberPlan default.
    planData.credit =
        data?.plan?.credit?.toFloatOrNull()
            ?: planData.credit

    return planData
}

/* -------------------------------------------------------------------------- */
/* Plan mapping (Booking details) */
/* -------------------------------------------------------------------------- */

/**
 * Booking-details-based plan mapping.
 */
fun BookingQuery.Plan_usage?.toMemberPlan(): MemberPlan {

    // Same fallbacks as the other plan overloads.
    val data = this
    val planData = MemberPlan()

    // -1 marks a missing plan or plan id.
    planData.planId = data?.plan?.plan_id?.toInt() ?: -1

    planData.planName = data?.plan_name ?: ""

    planData.creditUnit = planData.unitToEnum(
        data?.plan?.unit ?: ""
    )

    // A missing or unparsable credit string keeps the MemberPlan default.
    planData.credit =
        data?.plan?.credit?.toFloatOrNull()
            ?: planData.credit

    return planData
}

/* -------------------------------------------------------------------------- */
/* Plan mapping (Payment fragment) */
/* -------------------------------------------------------------------------- */

/**
 * Maps payment/account data into MemberPlan.
 */
fun PaymentFragment?.toMemberPlan(): MemberPlan {

    // Unlike the other overloads, this one reads the account rather than a plan, and sets only the
    // id and name.
    val data = this
    val planData = MemberPlan()

    // The id comes from the account id and is parsed by AppUtil, not from a plan id.
    planData.planId = AppUtil.parseStringToInt(
        data?.account?.accountFragment?.account_id
    )

    // Assigned without a fallback, so a missing account or name leaves planName null. The credit
    // unit and credit stay at their defaults.
    planData.planName = data?.account?.accountFragment?.name

    return planData
}

/* -------------------------------------------------------------------------- */
/* Plan mapping (Booking invitee mutation) */
/* -------------------------------------------------------------------------- */

/**
 * Maps plan data returned from booking invitee mutations.
 */
fun BookingSetInviteeStatusMutation.Plan_usage?.toMemberPlan(): MemberPlan {

    // Same fallbacks as the other plan overloads.
    val data = this
    val planData = MemberPlan()

    // -1 marks a missing plan or plan id.
    planData.planId = data?.plan?.plan_id?.toInt() ?: -1

    planData.planName = data?.plan_name ?: ""

    planData.creditUnit = planData.unitToEnum(
        data?.plan?.unit ?: ""
    )

    // A missing or unparsable credit string keeps the MemberPlan default.
    planData.credit =
        data?.plan?.credit?.toFloatOrNull()
            ?: planData.credit

    return planData
}

/* -------------------------------------------------------------------------- */
/* Booking helpers */
/* -------------------------------------------------------------------------- */

/**
 * Calculates booking duration as the difference
 * between end and start timestamps.
 */
fun HomeScreenQuery.Booking.duration() =
    this.end_timestamp - this.start_timestamp

/* -------------------------------------------------------------------------- */
/* Participant mapping (HomeScreen) */
/* -------------------------------------------------------------------------- */

/**
 * Maps invitees to Participant UI models.
 * Null invitees are skipped.
 */
fun HomeScreenQuery.Booking.toParticipants(): List<Participant> {

    // A null invitees list skips the loop and returns this empty list.
    val participants = ArrayList<Participant>()

    invitees?.filterNotNull()?.forEach {

        // Missing name, surname, email or thumbnail become empty strings. The user id is converted
        // with toInt, so it must hold a valid integer.
        val userData = User(
            it.user.userFragment.user_id.toInt(),
            it.user.userFragment.name ?: "",
            it.user.userFragment.surname ?: "",
            it.user.userFragment.email ?: "",
            it.user.userFragment.image
                .imageSetFragment.thumb_2x ?: ""
        )

        // The status is set after construction, using the matching invitationStatus helper for
        // this response type.
        val participant = Participant(userData)
        participant.invitationStatus =
            it.invitationStatus()

        participants.add(participant)
    }

    return participants
}

/* -------------------------------------------------------------------------- */
/* Participant mapping (Bookings screen) */
/* -------------------------------------------------------------------------- */

fun BookingsQuery.Data1.toParticipants(): List<Participant> {

    // Mirrors the home screen mapping. Null invitee entries are dropped, and a null list gives an
    // empty result.
    val participants = ArrayList<Participant>()

    invitees?.filterNotNull()?.forEach {

        // Missing text fields default to empty strings. The id goes through toInt.
        val userData = User(
            it.user.userFragment.user_id.toInt(),
            it.user.userFragment.name ?: "",
            it.user.userFragment.surname ?: "",
            it.user.userFragment.email ?: "",
            it.user.userFragment.image
                .imageSetFragment.thumb_2x ?: ""
        )

        // The status comes from the bookings overload of invitationStatus.
        val participant = Participant(userData)
        participant.invitationStatus =
            it.invitationStatus()

        participants.add(participant)
    }

    return participants
}

/* -------------------------------------------------------------------------- */
/* Participant mapping (Booking details) */
/* -------------------------------------------------------------------------- */

fun BookingQuery.Booking.toParticipants(): List<Participant> {

    // Mirrors the home screen mapping for the booking detail response.
    val participants = ArrayList<Participant>()

    invitees?.filterNotNull()?.forEach {

        // Missing text fields default to empty strings. The id goes through toInt.
        val userData = User(
            it.user.userFragment.user_id.toInt(),
            it.user.userFragment.name ?: "",
            it.user.userFragment.surname ?: "",
            it.user.userFragment.email ?: "",
            it.user.userFragment.image
                .imageSetFragment.thumb_2x ?: ""
        )

        // The status comes from the booking overload of invitationStatus.
        val participant = Participant(userData)
        participant.invitationStatus =
            it.invitationStatus()

        participants.add(participant)
    }

    return participants
}

/* -------------------------------------------------------------------------- */
/* Participant mapping (Invitee mutation result) */
/* -------------------------------------------------------------------------- */

fun BookingSetInviteeStatusMutation.BookingSetInviteeStatus.toParticipants():
        List<Participant> {

    // Mirrors the home screen mapping for the mutation result, so the list reflects the statuses
    // after the change.
    val participants = ArrayList<Participant>()

    invitees?.filterNotNull()?.forEach {

        // Missing text fields default to empty strings. The id goes through toInt.
        val userData = User(
            it.user.userFragment.user_id.toInt(),
            it.user.userFragment.name ?: "",
            it.user.userFragment.surname ?: "",
            it.user.userFragment.email ?: "",
            it.user.userFragment.image
                .imageSetFragment.thumb_2x ?: ""
        )

        // The status comes from the mutation overload of invitationStatus.
        val participant = Participant(userData)
        participant.invitationStatus =
            it.invitationStatus()

        participants.add(participant)
    }

    return participants
}

/* -------------------------------------------------------------------------- */
/* Invitation status helpers (client-side mapping only) */
/* -------------------------------------------------------------------------- */

/**
 * Helper functions below map GraphQL invitee statuses
 * into UI enums.
 */

private fun HomeScreenQuery.Invitee.invitationStatus(): Participant.InvitationStatus =
    when (status) {
        // The server's PENDING becomes NEW, the value isPending later checks for.
        InviteeStatus.PENDING ->
            Participant.InvitationStatus.NEW
        InviteeStatus.ATTENDING ->
            Participant.InvitationStatus.ATTENDING
        InviteeStatus.NOT_ATTENDING ->
            Participant.InvitationStatus.NOT_ATTENDING
        InviteeStatus.MAYBE ->
            Participant.InvitationStatus.MAYBE
        // UNKNOWN__ covers server values that are not in the client enum. The when has no else, so
        // every InviteeStatus constant needs its own branch here.
        InviteeStatus.UNKNOWN__ ->
            Participant.InvitationStatus.UNKNOWN
    }

/**
 * Same table as the home screen overload. Only the receiver type differs.
 */
private fun BookingsQuery.Invitee.invitationStatus(): Participant.InvitationStatus =
    when (status) {
        InviteeStatus.PENDING ->
            Participant.InvitationStatus.NEW
        InviteeStatus.ATTENDING ->
            Participant.InvitationStatus.ATTENDING
        InviteeStatus.NOT_ATTENDING ->
            Participant.InvitationStatus.NOT_ATTENDING
        InviteeStatus.MAYBE ->
            Participant.InvitationStatus.MAYBE
        InviteeStatus.UNKNOWN__ ->
            Participant.InvitationStatus.UNKNOWN
    }

/**
 * Same table as the other overloads, but declared public.
 */
fun BookingQuery.Invitee.invitationStatus(): Participant.InvitationStatus =
    when (status) {
        InviteeStatus.PENDING ->
            Participant.InvitationStatus.NEW
        InviteeStatus.ATTENDING ->
            Participant.InvitationStatus.ATTENDING
        InviteeStatus.NOT_ATTENDING ->
            Participant.InvitationStatus.NOT_ATTENDING
        InviteeStatus.MAYBE ->
            Participant.InvitationStatus.MAYBE
        InviteeStatus.UNKNOWN__ ->
            Participant.InvitationStatus.UNKNOWN
    }

/**
 * Same table as the other overloads, declared public.
 */
fun BookingSetInviteeStatusMutation.Invitee.invitationStatus():
        Participant.InvitationStatus =
    when (status) {
        InviteeStatus.PENDING ->
            Participant.InvitationStatus.NEW
        InviteeStatus.ATTENDING ->
            Participant.InvitationStatus.ATTENDING
        InviteeStatus.NOT_ATTENDING ->
            Participant.InvitationStatus.NOT_ATTENDING
        InviteeStatus.MAYBE ->
            Participant.InvitationStatus.MAYBE
        InviteeStatus.UNKNOWN__ ->
            Participant.InvitationStatus.UNKNOWN
    }

/* -------------------------------------------------------------------------- */
/* Invitation status resolution (UI logic only) */
/* -------------------------------------------------------------------------- */

/**
 * Returns whether the user can still respond to the invitation
 * (pending and not the booking owner), together with the
 * user's invitation status code.
 */

fun getInvitationStatus(
    booking: HomeScreenQuery.Booking,
    userId: Int,
    participants: List<Participant>?
): Pair<Boolean, Int> {

    // Only the first participant with this id is used. No match, or a null list, leaves found
    // null.
    val found = participants?.firstOrNull {
        it.userId == userId
    }

    // Example: a NEW participant who is not the owner gives (true, INVITATION_STATUS_PENDING). If
    // that user owns the booking, it gives (false, INVITATION_STATUS_PENDING). An ATTENDING
    // participant gives (false, INVITATION_STATUS_GOING). With no match, it gives (false,
    // INVITATION_STATUS_PENDING).
    return Pair(
        found.isPending() && !userId.isOwner(booking),
        found.statusOr(Participant.INVITATION_STATUS_PENDING)
    )
}

/**
 * Same logic as the home screen overload, with ownership read from a bookings list entry.
 */
fun getInvitationStatus(
    booking: BookingsQuery.Data1,
    userId: Int,
    participants: List<Participant>?
): Pair<Boolean, Int> {

    // The first match wins. A null list or no match gives null.
    val found = participants?.firstOrNull {
        it.userId == userId
    }

    // Only a NEW status and a non-owner make the first value true. A null match falls back to the
    // pending code.
    return Pair(
        found.isPending() && !userId.isOwner(booking),
        found.statusOr(Participant.INVITATION_STATUS_PENDING)
    )
}

/**
 * Same logic, with ownership read from the booking detail.
 */
fun getInvitationStatus(
    booking: BookingQuery.Booking,
    userId: Int,
    participants: List<Participant>?
): Pair<Boolean, Int> {

    // The first match wins. A null list or no match gives null.
    val found = participants?.firstOrNull {
        it.userId == userId
    }

    // Only a NEW status and a non-owner make the first value true. A null match falls back to the
    // pending code.
    return Pair(
        found.isPending() && !userId.isOwner(booking),
        found.statusOr(Participant.INVITATION_STATUS_PENDING)
    )
}

/**
 * Same logic, with ownership read from the mutation result.
 */
fun getInvitationStatus(
    booking: BookingSetInviteeStatusMutation.BookingSetInviteeStatus,
    userId: Int,
    participants: List<Participant>?
): Pair<Boolean, Int> {

    // The first match wins. A null list or no match gives null.
    val found = participants?.firstOrNull {
        it.userId == userId
    }

    // Only a NEW status and a non-owner make the first value true. A null match falls back to the
    // pending code.
    return Pair(
        found.isPending() && !userId.isOwner(booking),
        found.statusOr(Participant.INVITATION_STATUS_PENDING)
    )
}

/* -------------------------------------------------------------------------- */
/* Internal UI helpers */
/* -------------------------------------------------------------------------- */

fun Participant?.isPending() =
    this?.invitationStatus ==
            Participant.InvitationStatus.NEW

/**
 * Turns the enum back into the integer status codes. A null participant or the UNKNOWN status
 * returns the caller's default.
 */
fun Participant?.statusOr(default: Int) =
    when (this?.invitationStatus) {
        // NEW maps back to the pending code, matching the PENDING to NEW step in invitationStatus.
        Participant.InvitationStatus.NEW ->
            Participant.INVITATION_STATUS_PENDING
        Participant.InvitationStatus.ATTENDING ->
            Participant.INVITATION_STATUS_GOING
        Participant.InvitationStatus.NOT_ATTENDING ->
            Participant.INVITATION_STATUS_NOT_GOING
        Participant.InvitationStatus.MAYBE ->
            Participant.INVITATION_STATUS_MAYBE
        else -> default
    }

/* -------------------------------------------------------------------------- */
/* Ownership checks (UI only) */
/* -------------------------------------------------------------------------- */

private fun Int.isOwner(booking: HomeScreenQuery.Booking) =
    booking.user?.userFragment?.user_id?.toIntOrNull() == this

/**
 * The owner id is parsed with toIntOrNull, so a missing or non-numeric id gives null, which never
 * equals the Int. In that case the user is treated as not the owner.
 */
private fun Int.isOwner(booking: BookingsQuery.Data1) =
    booking.user?.userFragment?.user_id?.toIntOrNull() == this

/**
 * A missing or non-numeric owner id means the user is not treated as the owner.
 */
private fun Int.isOwner(booking: BookingQuery.Booking) =
    booking.user?.userFragment?.user_id?.toIntOrNull() == this

/**
 * A missing or non-numeric owner id means the user is not treated as the owner.
 */
private fun Int.isOwner(
    booking: BookingSetInviteeStatusMutation.BookingSetInviteeStatus
) = booking.user?.userFragment?.user_id?.toIntOrNull() == this
