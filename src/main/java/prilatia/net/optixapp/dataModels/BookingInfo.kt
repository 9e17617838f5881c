/*
 * Builds a parcelable booking record from any of four query result types so screens can display
 * and pass it around. Each source constructor reads the same set of fields, works out the duration
 * from the start and end timestamps, gets the owner's invitation status, and takes plan data from
 * either the payment fragment or the first plan usage entry, depending on a feature version flag.
 * writeToParcel and the Parcel constructor move the same fields in one fixed order, and CREATOR
 * lets the framework rebuild instances. getBookingTimeString and both durationAs functions format
 * or convert the stored times when asked.
 */
package prilatia.net.optixapp.dataModels

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.model.BookingRecurrence
import prilatia.net.optixapp.features.bookings.model.parseRecurrence
import prilatia.net.optixapp.features.homepage.data.sections.getInvitationStatus
import prilatia.net.optixapp.features.homepage.data.sections.toMemberPlan
import prilatia.net.optixapp.features.homepage.data.sections.toParticipants
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.orZero
import prilatia.net.optixapp.venue.venueLocation.data.VenueLocation

/**
 * Fields keep their initial values when a source constructor returns early because the booking has
 * no resource, so such an object has bookingId 0, locationId -1, empty lists, and freeHand and
 * allowInvitee set to true.
 */
class BookingInfo : Parcelable {

    /**
     * Parsed from the string booking_id by AppUtil.parseStringToInt; it stays 0 if the constructor
     * returns before assignment.
     */
    var bookingId = 0
    var organizationId = ""
    var participants = ArrayList<Participant>()
    var wsImages = ArrayList<String>()
    /**
     * True unless the resource's time selection type is TIME_SLOTS; see the when expression in the
     * constructors.
     */
    var freeHand = true
    var allowInvitee = true
    /**
     * -1 until a parsed location_id replaces it; getBookingTimeString uses this value to look up
     * the venue timezone.
     */
    var locationId = -1
    /**
     * Assigned only on the payment branch of the plan logic, so it stays empty when the
     * plan_version flag equals "1".
     */
    var planUsedDescription = ""

    /*
         Booking Title.
         */
    var bookingTitle: String? = null

    /*
         Booking notes.
         */
    var notes: String? = null

    /*
         Booking owner Id.
         */
    var userId = 0

    /*
         Booked Workspace Id.
         */
    var wsId = 0

    /*
         Booked Workspace name.
         */
    var wsName: String? = null

    /*
         Booking duration in seconds.
         */
    private var durationInSeconds = 0

    /*
         Booking check-in timestamp.
         */
    var checkinTime = 0

    /*
         Booking check-out timestamp.
         */
    var checkoutTime = 0

    /*
         Booking ended timestamp.
         */
    var endedTime = 0

    /*
         Booking total cost.
         */
    var costTotal = 0f

    /*
         Booking total cost.
         */
    var costTotalLocal = 0f

    /**
     * These four come from the first online_meeting entry and are null when the booking has none.
     */
    var skypeUrl: String? = null
    var skypeTollNumber: String? = null
    var skypeTollFreeNumber: String? = null
    var skypePassCode: String? = null

    /*
         Booked workspace image url
         */
    var wsImageUrl: String? = null

    /**
     * Copied from the resource booking policy's max_booking_duration_sec, so it is a limit of the
     * workspace, not the length of this booking.
     */
    var maximumBooking = 0

    /*
         Whether the booking owner is not pending.
         */
    var isNotPendingOwner = false;

    /*
         Booking owner invitation status.
         */
    var ownerStatus = 0;

    /**
     * Comes from the resource policy's can_have_repeat_bookings, while recurrence comes from the
     * booking itself; the two are set independently.
     */
    var recurringBookingEnabled = false
    var recurrence: BookingRecurrence? = null
    /**
     * True when the resource policy allows booking outside service hours.
     */
    var available24_7 = false;

    var planCreditUsed: Float = 0f
    /**
     * Defaults to 0 here, but a source constructor that passes the resource check sets -1 when it
     * finds no plan.
     */
    var planId: Int = 0
    var planName: String? = null
    /**
     * The same object whose planId and planName are copied above; it is parceled on its own, next
     * to those copies.
     */
    var usedPlan: MemberPlan? = null

    /*
         Booking Object constructor
         */
    constructor(context: Context, booking: BookingsQuery.Data1, userId: Int) {
        // Without a resource the constructor stops here, before any field is assigned, so the
        // defaults from the declarations remain.
        val resource = booking.resource ?: return
        val participants = booking.toParticipants()
        val onlineMeeting = booking.online_meeting?.getOrNull(0)
        // getInvitationStatus receives the viewing userId parameter, not the owner id stored
        // below; its first value goes to isNotPendingOwner and its second to ownerStatus.
        val status: Pair<Boolean, Int> = getInvitationStatus(booking, userId, participants)

        this.bookingId = AppUtil.parseStringToInt(booking.booking_id)
        this.organizationId = booking.organization_id
        this.bookingTitle = booking.title
        this.notes = booking.notes
        // This field gets the booking owner's id from the query, not the userId parameter; a
        // missing user reaches parseStringToInt as an empty string.
        this.userId = AppUtil.parseStringToInt(booking.user?.userFragment?.user_id.orEmpty())
        this.wsId = AppUtil.parseStringToInt(booking.resource.resourceFragment.resource_id)
        this.wsName = booking.resource.resourceFragment.name ?: ""
        // Duration is derived, not read: start 1000 and end 4600 give 3600 seconds, which
        // durationAs(TimeUnit.HOURS) turns into 1.0.
        this.durationInSeconds = (booking.end_timestamp - booking.start_timestamp)
        this.checkinTime = booking.start_timestamp
        this.checkoutTime = booking.end_timestamp
        this.endedTime = booking.ended_timestamp ?: 0
        // costTotal and costTotalLocal both take the same total_amount, and a missing cost gives
        // 0f for both.
        this.costTotal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.costTotalLocal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.skypeUrl = onlineMeeting?.join_url
        this.skypeTollNumber = onlineMeeting?.toll_number
        this.skypeTollFreeNumber = onlineMeeting?.toll_free_number
        this.skypePassCode = onlineMeeting?.pass_code
        // Copies the participant list into a new ArrayList, because the field and the parcel code
        // expect that type.
        this.participants = participants.toCollection(ArrayList<Participant>())
        this.wsImageUrl = resource.resourceFragment.images.firstOrNull()?.imageFragment?.url
        // An image with a null url adds an empty string, so wsImages keeps one entry per image
        // even when wsImageUrl is null.
        resource.resourceFragment.images.forEach {
            this.wsImages.add(it.imageFragment.url ?: "")
        }
        this.maximumBooking = resource.resourceFragment.booking_policy.max_booking_duration_sec
        this.isNotPendingOwner = status.first
        this.ownerStatus = status.second
        this.recurringBookingEnabled = resource.resourceFragment.booking_policy.can_have_repeat_bookings
        this.recurrence = booking.recurrence?.parseRecurrence()
        // Only the TIME_SLOTS selection type turns freeHand off; every other value, including
        // unknown ones, falls to the else branch and keeps it true.
        this.freeHand = when (booking.resource.resourceFragment.type.resourceTypeFragment.time_selection_type) {
            TimeSelectionType.TIME_SLOTS -> false
            else -> true
        }
        this.allowInvitee = resource.resourceFragment.booking_policy.can_have_invitees
        this.locationId = AppUtil.parseStringToInt(booking.location?.location_id)
        this.available24_7 = resource.resourceFragment.booking_policy.is_bookable_outside_service_hours
        // The flag is looked up on every construction; any value other than "1" takes the payment
        // path.
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") != "1") {
            val payment = booking.payment?.paymentFragment
            // On this path the plan and its description come from the payment fragment; a null
            // payment leaves planCreditUsed 0, planId -1 and planName empty.
            val plan = payment?.toMemberPlan()
            this.planUsedDescription = payment?.allowance_used_description ?: ""
            this.planCreditUsed = payment?.allowance_used?.toFloat().orZero()
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.usedPlan = plan
        } else {
            // Only the first plan usage entry is read, and planUsedDescription is not assigned on
            // this path.
            val planUsage = booking.plan_usage?.getOrNull(0)
            val memberPlan = planUsage?.toMemberPlan()
            this.planCreditUsed = planUsage?.credit_used?.toFloat().orZero()
            this.planId = memberPlan?.planId ?: -1
            this.planName = memberPlan?.planName ?: ""
            this.usedPlan = memberPlan
        }

    }

    /*
         Booking Object constructor
         */
    constructor(context: Context, booking: HomeScreenQuery.Booking, userId: Int) {
        // Same mapping as the BookingsQuery constructor, applied to the home screen booking type;
        // keep all four constructors in step when a field is added, or the same booking will
        // differ depending on which screen loaded it.
        val resource = booking.resource ?: return
        val participants = booking.toParticipants()
        val onlineMeeting = booking.online_meeting?.getOrNull(0)
        val status: Pair<Boolean, Int> = getInvitationStatus(booking, userId, participants)

        this.bookingId = AppUtil.parseStringToInt(booking.booking_id)
        this.organizationId = booking.organization_id
        this.bookingTitle = booking.title
        this.notes = booking.notes
        this.userId = AppUtil.parseStringToInt(booking.user?.userFragment?.user_id.orEmpty())
        this.wsId = AppUtil.parseStringToInt(booking.resource?.resourceFragment?.resource_id)
        this.wsName = booking.resource?.resourceFragment?.name ?: ""
        this.durationInSeconds = (booking.end_timestamp - booking.start_timestamp)
        this.checkinTime = booking.start_timestamp
        this.checkoutTime = booking.end_timestamp
        this.endedTime = booking.ended_timestamp ?: 0
        this.costTotal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.costTotalLocal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.skypeUrl = onlineMeeting?.join_url
        this.skypeTollNumber = onlineMeeting?.toll_number
        this.skypeTollFreeNumber = onlineMeeting?.toll_free_number
        this.skypePassCode = onlineMeeting?.pass_code
        this.participants = participants.toCollection(ArrayList<Participant>())
        this.wsImageUrl = resource.resourceFragment.images.firstOrNull()?.imageFragment?.url
        resource.resourceFragment.images.forEach {
            this.wsImages.add(it.imageFragment.url ?: "")
        }
        this.maximumBooking = resource.resourceFragment.booking_policy.max_booking_duration_sec
        this.isNotPendingOwner = status.first
        this.ownerStatus = status.second
        this.recurringBookingEnabled = resource.resourceFragment.booking_policy.can_have_repeat_bookings
        this.recurrence = booking.recurrence?.parseRecurrence()
        this.freeHand = when (resource.resourceFragment.type.resourceTypeFragment.time_selection_type) {
            TimeSelectionType.TIME_SLOTS -> false
            else -> true
        }
        this.allowInvitee = resource.resourceFragment.booking_policy.can_have_invitees
        this.locationId = AppUtil.parseStringToInt(booking.location?.location_id)
        this.available24_7 = resource.resourceFragment.booking_policy.is_bookable_outside_service_hours
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") != "1") {
            val payment = booking.payment?.paymentFragment
            val plan = payment?.toMemberPlan()
            this.planUsedDescription = payment?.allowance_used_description ?: ""
            this.planCreditUsed = payment?.allowance_used?.toFloat().orZero()
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.usedPlan = plan
        } else {
            val planUsage = booking.plan_usage?.getOrNull(0)
            val memberPlan = planUsage?.toMemberPlan()
            this.planCreditUsed = planUsage?.credit_used?.toFloat().orZero()
            this.planId = memberPlan?.planId ?: -1
            this.planName = memberPlan?.planName ?: ""
            this.usedPlan = memberPlan
        }
    }

    /*
         Booking Object constructor
         */
    constructor(context: Context, booking: BookingQuery.Booking, userId: Int) {
        // Same mapping again, for the single booking query result; the early return on a missing
        // resource applies here too.
        val resource = booking.resource ?: return
        val participants = booking.toParticipants()
        val onlineMeeting = booking.online_meeting?.getOrNull(0)
        val status: Pair<Boolean, Int> = getInvitationStatus(booking, userId, participants)

        this.bookingId = AppUtil.parseStringToInt(booking.booking_id)
        this.organizationId = booking.organization_id
        this.bookingTitle = booking.title
        this.notes = booking.notes
        this.userId = AppUtil.parseStringToInt(booking.user?.userFragment?.user_id.orEmpty())
        this.wsId = AppUtil.parseStringToInt(booking.resource?.resourceFragment?.resource_id)
        this.wsName = booking.resource?.resourceFragment?.name ?: ""
        this.durationInSeconds = (booking.end_timestamp - booking.start_timestamp)
        this.checkinTime = booking.start_timestamp
        this.checkoutTime = booking.end_timestamp
        this.endedTime = booking.ended_timestamp ?: 0
        this.costTotal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.costTotalLocal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.skypeUrl = onlineMeeting?.join_url
        this.skypeTollNumber = onlineMeeting?.toll_number
        this.skypeTollFreeNumber = onlineMeeting?.toll_free_number
        this.skypePassCode = onlineMeeting?.pass_code
        this.participants = participants.toCollection(ArrayList<Participant>())
        this.wsImageUrl = resource.resourceFragment.images.firstOrNull()?.imageFragment?.url
        resource.resourceFragment.images.forEach {
            this.wsImages.add(it.imageFragment.url ?: "")
        }
        this.maximumBooking = resource.resourceFragment.booking_policy.max_booking_duration_sec
        this.isNotPendingOwner = status.first
        this.ownerStatus = status.second
        this.recurringBookingEnabled = resource.resourceFragment.booking_policy.can_have_repeat_bookings
        this.recurrence = booking.recurrence?.parseRecurrence()
        this.freeHand = when (booking.resource.resourceFragment.type.resourceTypeFragment.time_selection_type) {
            TimeSelectionType.TIME_SLOTS -> false
            else -> true
        }
        this.allowInvitee = resource.resourceFragment.booking_policy.can_have_invitees
        this.locationId = AppUtil.parseStringToInt(booking.location?.location_id)
        this.available24_7 = resource.resourceFragment.booking_policy.is_bookable_outside_service_hours
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") != "1") {
            val payment = booking.payment?.paymentFragment
            val plan = payment?.toMemberPlan()
            this.planUsedDescription = payment?.allowance_used_description ?: ""
            this.planCreditUsed = payment?.allowance_used?.toFloat().orZero()
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.usedPlan = plan
        } else {
            val planUsage = booking.plan_usage?.getOrNull(0)
            val memberPlan = planUsage?.toMemberPlan()
            this.planCreditUsed = planUsage?.credit_used?.toFloat().orZero()
            this.planId = memberPlan?.planId ?: -1
            this.planName = memberPlan?.planName ?: ""
            this.usedPlan = memberPlan
        }
    }

    /*
         Booking Object constructor
         */
    constructor(context: Context, booking: BookingSetInviteeStatusMutation.BookingSetInviteeStatus, userId: Int) {
        // Same mapping for the booking returned by the invitee status mutation, so the status pair
        // is computed from that returned data.
        val resource = booking.resource ?: return
        val participants = booking.toParticipants()
        val onlineMeeting = booking.online_meeting?.getOrNull(0)
        val status: Pair<Boolean, Int> = getInvitationStatus(booking, userId, participants)

        this.bookingId = AppUtil.parseStringToInt(booking.booking_id)
        this.organizationId = booking.organization_id
        this.bookingTitle = booking.title
        this.notes = booking.notes
        this.userId = AppUtil.parseStringToInt(booking.user?.userFragment?.user_id.orEmpty())
        this.wsId = AppUtil.parseStringToInt(booking.resource?.resourceFragment?.resource_id)
        this.wsName = booking.resource?.resourceFragment?.name ?: ""
        this.durationInSeconds = (booking.end_timestamp - booking.start_timestamp)
        this.checkinTime = booking.start_timestamp
        this.checkoutTime = booking.end_timestamp
        this.endedTime = booking.ended_timestamp ?: 0
        this.costTotal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.costTotalLocal = booking.cost?.total_amount?.toFloat() ?: 0f
        this.skypeUrl = onlineMeeting?.join_url
        this.skypeTollNumber = onlineMeeting?.toll_number
        this.skypeTollFreeNumber = onlineMeeting?.toll_free_number
        this.skypePassCode = onlineMeeting?.pass_code
        this.participants = participants.toCollection(ArrayList<Participant>())
        this.wsImageUrl = resource.resourceFragment.images.firstOrNull()?.imageFragment?.url
        resource.resourceFragment.images.forEach {
            this.wsImages.add(it.imageFragment.url ?: "")
        }
        this.maximumBooking = resource.resourceFragment.booking_policy.max_booking_duration_sec
        this.isNotPendingOwner = status.first
        this.ownerStatus = status.second
        this.recurringBookingEnabled = resource.resourceFragment.booking_policy.can_have_repeat_bookings
        this.recurrence = booking.recurrence?.parseRecurrence()
        this.freeHand = when (booking.resource.resourceFragment.type.resourceTypeFragment.time_selection_type) {
            TimeSelectionType.TIME_SLOTS -> false
            else -> true
        }
        this.allowInvitee = resource.resourceFragment.booking_policy.can_have_invitees
        this.locationId = AppUtil.parseStringToInt(booking.location?.location_id)
        this.available24_7 = resource.resourceFragment.booking_policy.is_bookable_outside_service_hours
        if (FeaturesVersion.with(context).getFeatureVersion("features_version.plan_version") != "1") {
            val payment = booking.payment?.paymentFragment
            val plan = payment?.toMemberPlan()
            this.planUsedDescription = payment?.allowance_used_description ?: ""
            this.planCreditUsed = payment?.allowance_used?.toFloat().orZero()
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.usedPlan = plan
        } else {
            val planUsage = booking.plan_usage?.getOrNull(0)
            val memberPlan = planUsage?.toMemberPlan()
            this.planCreditUsed = planUsage?.credit_used?.toFloat().orZero()
            this.planId = memberPlan?.planId ?: -1
            this.planName = memberPlan?.planName ?: ""
            this.usedPlan = memberPlan
        }
    }

    /**
     * Returns "start - end" in the timezone of the venue found by locationId; the start goes
     * through getDayMinutes but the end through getDayMinutesWithHour0As24, so the two ends are
     * converted by different helpers.
     */
    fun getBookingTimeString(context: Context): String {
        val locationTimeZone = AppUtil.getVenueLocationTimezone(context, VenueLocation.getVenueLocation(this.locationId))
        val startTime = AppUtil.timeString(context, AppUtil.getDayMinutes(context, checkinTime, locationTimeZone))
        val endTime = AppUtil.timeString(context, AppUtil.getDayMinutesWithHour0As24(context, checkoutTime, locationTimeZone))
        return startTime + " - " + endTime
    }

    /*
         Booking duration API
         */
    fun durationAs(timeUnit: TimeUnit): Float {
        return if (TimeUnit.SECONDS == timeUnit) {
            durationInSeconds.toFloat()
        } else if (TimeUnit.MINUTES == timeUnit) {
            // An Int divided by a Float gives float division, so 90 seconds gives 1.5 minutes, not
            // 1.
            durationInSeconds / 60.toFloat()
        } else if (TimeUnit.HOURS == timeUnit) {
            // 5400 seconds divided by 3600f gives 1.5 hours.
            durationInSeconds / (60 * 60).toFloat()
        } else {
            // Any other TimeUnit, such as MILLISECONDS or DAYS, throws instead of converting.
            throw IllegalArgumentException("Only supports seconds, minutes and hours")
        }
    }


    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format: the Parcel constructor below must read the same
     * types in exactly the same order, so a field added or moved in one place must change in the
     * other, or every later field is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(bookingId)
            writeString(organizationId)
            writeString(bookingTitle)
            writeString(notes)
            writeInt(maximumBooking)
            writeInt(userId)
            writeInt(wsId)
            writeString(wsName)
            writeInt(durationInSeconds)
            writeInt(checkinTime)
            writeInt(checkoutTime)
            writeInt(endedTime)
            writeFloat(costTotal)
            writeFloat(costTotalLocal)
            writeString(planName)
            writeInt(planId)
            writeFloat(planCreditUsed)

            // Written as a typed list and rebuilt with Participant.CREATOR when read.
            writeTypedList(participants)
            writeString(wsImageUrl)
            writeStringList(wsImages)
            // A null usedPlan or recurrence is written as null and reads back as null.
            writeParcelable(usedPlan, flags)
            writeString(skypeUrl)
            writeString(skypeTollNumber)
            writeString(skypeTollFreeNumber)
            writeString(skypePassCode)
            // Each boolean takes one byte, 1 for true and 0 for false; the reader treats only 1 as
            // true.
            writeByte(if (isNotPendingOwner) 1 else 0)
            writeInt(ownerStatus)
            writeByte(if (recurringBookingEnabled) 1 else 0)
            writeParcelable(recurrence, flags)
            writeByte(if (freeHand) 1 else 0)
            writeByte(if (allowInvitee) 1 else 0)
            writeInt(locationId)
            writeByte(if (available24_7) 1 else 0)
            // planUsedDescription is written last, so any new field written after it must also be
            // read after it.
            writeString(planUsedDescription)
        }

    }

    /**
     * Rebuilds a booking from a parcel made by writeToParcel; it does not run the source
     * constructors, so no feature flag check or invitation logic happens here.
     */
    constructor(`in`: Parcel) {
        bookingId = `in`.readInt()
        // A non-null String field falls back to empty when the parcel holds null, while nullable
        // fields keep null.
        organizationId = `in`.readString() ?: ""
        bookingTitle = `in`.readString()
        notes = `in`.readString()
        maximumBooking = `in`.readInt()
        userId = `in`.readInt()
        wsId = `in`.readInt()
        wsName = `in`.readString()
        durationInSeconds = `in`.readInt()
        checkinTime = `in`.readInt()
        checkoutTime = `in`.readInt()
        endedTime = `in`.readInt()
        costTotal = `in`.readFloat()
        costTotalLocal = `in`.readFloat()
        planName = `in`.readString()
        planId = `in`.readInt()
        planCreditUsed = `in`.readFloat()

        // A fresh list is created before readTypedList fills it.
        participants = ArrayList<Participant>()
        `in`.readTypedList(participants, Participant.CREATOR)
        wsImageUrl = `in`.readString()
        // readStringList fills wsImages in place; at this point it is the empty list from the
        // field initializer.
        `in`.readStringList(wsImages)

        // Each nested parcelable is read with its own class's class loader so its creator can be
        // found.
        usedPlan = `in`.readParcelable(MemberPlan::class.java.classLoader)
        skypeUrl = `in`.readString()
        skypeTollNumber = `in`.readString()
        skypeTollFreeNumber = `in`.readString()
        skypePassCode = `in`.readString()
        isNotPendingOwner = `in`.readByte().toInt() == 1
        ownerStatus = `in`.readInt()
        recurringBookingEnabled = `in`.readByte().toInt() == 1
        recurrence = `in`.readParcelable(BookingRecurrence::class.java.classLoader)
        freeHand = `in`.readByte().toInt() == 1
        allowInvitee = `in`.readByte().toInt() == 1
        locationId = `in`.readInt()
        // Byte reads must stay in the same positions as the writeByte calls, or the flags shift
        // onto each other.
        available24_7 = `in`.readByte().toInt() == 1;

        planUsedDescription = `in`.readString() ?: ""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookingInfo> = object : Parcelable.Creator<BookingInfo> {
            override fun createFromParcel(`in`: Parcel): BookingInfo {
                return BookingInfo(`in`)
            }

            // Returns an array of the requested size filled with nulls, for the framework to fill
            // in.
            override fun newArray(size: Int): Array<BookingInfo?> {
                return arrayOfNulls<BookingInfo>(size)
            }
        }

        /*
             Booking duration API
             */
        fun durationAs(durationInSeconds: Double, timeUnit: TimeUnit): Float {
            // Static version for a raw Double duration: the value is cut to whole seconds first,
            // so 90.9 becomes 90 seconds, 1.5 minutes or 0.025 hours.
            return if (TimeUnit.SECONDS == timeUnit) {
                durationInSeconds.toInt().toFloat()
            } else if (TimeUnit.MINUTES == timeUnit) {
                durationInSeconds.toInt() / 60.toFloat()
            } else if (TimeUnit.HOURS == timeUnit) {
                durationInSeconds.toInt() / (60f * 60f)
            } else {
                // Unsupported units throw the same exception as the instance durationAs.
                throw IllegalArgumentException("Only supports seconds, minutes and hours")
            }
        }
    }
}
