/*
 * Holds one bookable resource with its location, booking policy, pricing, images and amenities,
 * built either from a ResourceFragment or from a Parcel. The fragment constructor flattens nested
 * location, booking_policy, prices, images and amenities into plain fields and fills defaults for
 * absent values. writeToParcel and the Parcel constructor form a pair that must write and read the
 * same fields in the same order. CREATOR lets Android rebuild instances through the Parcel
 * constructor, and equality depends on wsId alone.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil

class Resource : Parcelable {

    @JvmField val wsId: Int
    @JvmField var locationId: Int
    @JvmField var locationName: String
    @JvmField var locationTimezone: String
    @JvmField val title: String
    @JvmField val bookable: Boolean
    val capacity: Int
    val prices: List<Price>?

    @JvmField val available24_7: Boolean
    val minimumBooking: Int
    val maximumBooking: Int
    val minAdvanceBooking: Int
    val maxAdvanceBooking: Int
    val minAdvanceBookingUnit: TimeUnit
    val maxAdvanceBookingUnit: TimeUnit
    val editableBeforeStart: Int
    val allowInvitee: Boolean

    private val imgLarge: String
    @JvmField val imgThumb: String
    /**
     * Starts empty and is filled in place by both constructors: by readTypedList from a Parcel, or
     * by adding one Amenity per non-null fragment entry.
     */
    val amenities: ArrayList<Amenity> = ArrayList()
    val images: ArrayList<String>
    val resDescription: String
    val resDirection: String
    val resSize: Float
    val fromNonSpecificBookingResourceType: Boolean
    @JvmField var isFavorite: Boolean

    /**
     * Reads fields in exactly the order writeToParcel writes them, so moving, adding or removing a
     * read without the matching write shifts every later value. Missing strings fall back to empty
     * text, or to UTC for the timezone.
     */
    constructor(source: Parcel) {
        wsId = source.readInt()
        locationId = source.readInt()
        locationName = source.readString() ?: ""
        locationTimezone = source.readString() ?: "UTC"
        title = source.readString() ?: ""
        // Booleans travel as one byte and only 1 reads as true, so any other byte gives false.
        bookable = source.readByte().toInt() == 1
        capacity = source.readInt()
        // Prices are read back as a PriceWrapper parcelable and unwrapped, and the cast expects
        // the writer to have stored a PriceWrapper at this position.
        prices = (source.readParcelable<Parcelable>(PriceWrapper::class.java.classLoader) as PriceWrapper).list
        available24_7 = source.readByte().toInt() == 1
        minimumBooking = source.readInt()
        maximumBooking = source.readInt()
        minAdvanceBooking = source.readInt()
        maxAdvanceBooking = source.readInt()
        // Units are restored by enum name, which is how writeToParcel stores them with .name.
        minAdvanceBookingUnit = TimeUnit.valueOf(source.readString() ?: "")
        maxAdvanceBookingUnit = TimeUnit.valueOf(source.readString() ?: "")
        editableBeforeStart = source.readInt()
        allowInvitee = source.readByte().toInt() == 1
        imgLarge = source.readString() ?: ""
        imgThumb = source.readString() ?: ""
        source.readTypedList(amenities, Amenity.CREATOR)
        resDescription = source.readString() ?: ""
        resDirection = source.readString() ?: ""
        resSize = source.readFloat()
        fromNonSpecificBookingResourceType = source.readByte().toInt() == 1
        isFavorite = source.readByte().toInt() == 1

        // The image list is last in the parcel, after isFavorite, matching the final
        // writeStringList call.
        images = ArrayList<String>()
        source.readStringList(images)
    }

    /**
     * Ids arrive as strings and are turned into ints by AppUtil.parseStringToInt, while nullable
     * fragment values get defaults such as an empty title, capacity 0 or UTC.
     */
    constructor(resource: ResourceFragment) {
        wsId = AppUtil.parseStringToInt(resource.resource_id)
        locationId = AppUtil.parseStringToInt(resource.location.location_id)
        locationName = resource.location.name ?: ""
        locationTimezone = resource.location.timezone ?: "UTC"
        title = resource.name ?: ""
        // Bookable only for regular users: is_bookable true together with
        // is_bookable_by_admins_only true gives false.
        bookable = resource.booking_policy.is_bookable && !resource.booking_policy.is_bookable_by_admins_only;
        capacity = resource.capacity ?: 0
        val pricesTmp = ArrayList<Price>()
        for (p in resource.prices) {
            pricesTmp.add(Price(p.priceFragment))
        }
        prices = pricesTmp.toList()
        // The large and the thumb image both take the first image's url, so with images [a, b]
        // each is a, and with no images both are empty.
        if (resource.images.isNotEmpty()) {
            imgLarge = resource.images[0].imageFragment.url ?: ""
            imgThumb = resource.images[0].imageFragment.url ?: ""
        } else {
            imgLarge = ""
            imgThumb = ""
        }
        images = ArrayList()
        // One entry per fragment image in the same order, with a null url kept as an empty string
        // so positions still line up with the fragment's images.
        for (it in resource.images) {
            images.add(it.imageFragment.url ?: "")
        }
        available24_7 = resource.booking_policy.is_bookable_outside_service_hours
        minimumBooking = resource.booking_policy.min_booking_duration_sec
        maximumBooking = resource.booking_policy.max_booking_duration_sec
        minAdvanceBooking = resource.booking_policy.min_advance_booking_time ?: 0
        maxAdvanceBooking = resource.booking_policy.max_advance_booking_time ?: 0
        // Absent advance-booking units become TimeUnit.UNKNOWN__, while absent amounts become 0.
        minAdvanceBookingUnit = resource.booking_policy.min_advance_booking_unit ?: TimeUnit.UNKNOWN__
        maxAdvanceBookingUnit = resource.booking_policy.max_advance_booking_unit ?: TimeUnit.UNKNOWN__
        editableBeforeStart = resource.booking_policy.editable_before_start_sec
        allowInvitee = resource.booking_policy.can_have_invitees

        // A null amenity list adds nothing, and null entries are dropped before each is mapped to
        // an Amenity with a parsed int id and an empty image when none is given.
        resource.amenities?.filterNotNull()?.forEach { wsModel ->
            this@Resource.amenities.add(
                    Amenity(
                        AppUtil.parseStringToInt(wsModel.amenity_id),
                        wsModel.name,
                        wsModel.description,
                        wsModel.image ?: ""))
        }
        resDescription = resource.description ?: ""
        resDirection = resource.directions ?: ""
        // Area is converted to Float and is 0f when the fragment has no size.
        resSize = resource.size_sq_meters?.toFloat() ?: 0f
        fromNonSpecificBookingResourceType = resource.type.resourceTypeFragment.has_nonspecific_bookings
        isFavorite = resource.is_favorite ?: false
    }


    /**
     * Mirror of the Parcel constructor: each field is written in the order it is read back, with
     * booleans as a 1 or 0 byte and prices wrapped in a PriceWrapper.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(wsId)
        dest.writeInt(locationId)
        dest.writeString(locationName)
        dest.writeString(locationTimezone)
        dest.writeString(title)
        dest.writeByte((if (bookable) 1 else 0).toByte())
        dest.writeInt(capacity)
        dest.writeParcelable(PriceWrapper(prices), flags)
        dest.writeByte((if (available24_7) 1 else 0).toByte())
        dest.writeInt(minimumBooking)
        dest.writeInt(maximumBooking)
        dest.writeInt(minAdvanceBooking)
        dest.writeInt(maxAdvanceBooking)
        dest.writeString(minAdvanceBookingUnit.name)
        dest.writeString(maxAdvanceBookingUnit.name)
        dest.writeInt(editableBeforeStart)
        dest.writeByte((if (allowInvitee) 1 else 0).toByte())
        dest.writeString(imgLarge)
        dest.writeString(imgThumb)
        dest.writeTypedList(amenities)
        dest.writeString(resDescription)
        dest.writeString(resDirection)
        dest.writeFloat(resSize)
        dest.writeByte((if (fromNonSpecificBookingResourceType) 1 else 0).toByte())
        dest.writeByte((if (isFavorite) 1 else 0).toByte())
        dest.writeStringList(images)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two resources are equal whenever their wsId matches, whatever their other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is Resource) return false
        return other.wsId == this.wsId
    }

    companion object {
        /**
         * Android calls this to rebuild a Resource through the Parcel constructor and to allocate
         * typed arrays.
         */
        @JvmField val CREATOR: Parcelable.Creator<Resource> = object : Parcelable.Creator<Resource> {
            override fun createFromParcel(source: Parcel): Resource {
                return Resource(source)
            }

            override fun newArray(size: Int): Array<Resource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
