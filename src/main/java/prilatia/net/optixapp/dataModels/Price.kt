package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.fragment.PriceFragment

/**
 * One price of a resource: the amount per unit, the most it can cost (null when there is no cap)
 * and the unit it is counted in.
 */
class Price(
    val price: Double?,
    val priceMax: Double?,
    val unit: Unit
) : Parcelable {

    /**
     * The unit a price counts in: its kind, name ("Hour", "Credit") and plural.
     */
    class Unit(val type: UnitType, val name: String, val namePlural: String)

    /**
     * The fragment's unit type is carried over to UnitType by its raw value.
     */
    constructor(fragment: PriceFragment) : this(
        fragment.price,
        fragment.price_max,
        fragment.unit.priceUnitFragment.let { Unit(UnitType.safeValueOf(it.type.rawValue), it.name, it.name_plural) }
    )

    /**
     * Reads in writeToParcel's order. readValue keeps a null price or cap as null. A missing unit
     * string becomes empty, not null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?,
        Unit(UnitType.safeValueOf(parcel.readString().orEmpty()), parcel.readString().orEmpty(), parcel.readString().orEmpty())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(price)
        parcel.writeValue(priceMax)
        // The unit type is stored by its raw value and read back through UnitType.safeValueOf.
        parcel.writeString(unit.type.rawValue())
        parcel.writeString(unit.name)
        parcel.writeString(unit.namePlural)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price = Price(parcel)
        override fun newArray(size: Int): Array<Price?> = arrayOfNulls(size)
    }
}
