package prilatia.net.optixapp.features.products.model

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.dataModels.UnitType
import prilatia.net.optixapp.fragment.ProductFragment
import prilatia.net.optixapp.type.ProductType

/**
 * A product on sale (a regular product or a pass), from the GraphQL ProductFragment: its name,
 * texts, picture or background colour (the product's appearance), its cost in the venue currency,
 * its other prices (custom currencies), the accesses a pass grants and the locations it is sold
 * at. The account it is bought for is chosen on the sale screens (selectedAccountId; "" when none).
 */
class ProductItem(
    val id: String,
    val name: String,
    val description: String,
    val type: ProductType,
    val imageUrl: String?,
    val backgroundColor: String?,
    val cost: Float,
    val prices: List<Price>,
    val allowanceExpireDays: Int?,
    val accesses: List<Access>,
    val terms: String?,
    val locations: List<String>
) : Parcelable {

    /**
     * Not a constructor property, so the parcel constructor sets it last, matching its place at
     * the end of writeToParcel.
     */
    var selectedAccountId: String = ""

    /**
     * The unit a price counts in: its kind, name ("Credit") and plural ("Credits").
     */
    class Unit(val type: UnitType, val name: String, val pluralName: String)

    /**
     * One price of the product in one unit.
     */
    class Price(val unit: Unit, val price: Double?)

    /**
     * One access a pass grants, as the line that describes it.
     */
    class Access(val description: String)

    /**
     * Reads must follow writeToParcel field for field and in the same order. A field added on one
     * side must go in the same place on the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        ProductType.safeValueOf(parcel.readString().orEmpty()),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat(),
        List(parcel.readInt()) {
            Price(
                Unit(UnitType.safeValueOf(parcel.readString().orEmpty()), parcel.readString().orEmpty(), parcel.readString().orEmpty()),
                parcel.readValue(Double::class.java.classLoader) as Double?
            )
        },
        parcel.readValue(Int::class.java.classLoader) as Int?,
        List(parcel.readInt()) { Access(parcel.readString().orEmpty()) },
        parcel.readString(),
        parcel.createStringArrayList() ?: arrayListOf()
    ) {
        selectedAccountId = parcel.readString().orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(type.rawValue)
        parcel.writeString(imageUrl)
        parcel.writeString(backgroundColor)
        parcel.writeFloat(cost)
        parcel.writeInt(prices.size)
        prices.forEach {
            parcel.writeString(it.unit.type.rawValue())
            parcel.writeString(it.unit.name)
            parcel.writeString(it.unit.pluralName)
            parcel.writeValue(it.price)
        }
        parcel.writeValue(allowanceExpireDays)
        parcel.writeInt(accesses.size)
        accesses.forEach { parcel.writeString(it.description) }
        parcel.writeString(terms)
        parcel.writeStringList(locations)
        parcel.writeString(selectedAccountId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductItem> {
        override fun createFromParcel(parcel: Parcel): ProductItem = ProductItem(parcel)
        override fun newArray(size: Int): Array<ProductItem?> = arrayOfNulls(size)

        fun fromQueryProductFragment(fragment: ProductFragment): ProductItem = ProductItem(
            fragment.product_id,
            fragment.name,
            fragment.description,
            fragment.type,
            fragment.image?.imageFragment?.url,
            fragment.appearance,
            fragment.unit_amount.toFloat(),
            fragment.prices.map { price ->
                val unit = price.priceFragment.unit.priceUnitFragment
                Price(Unit(UnitType.safeValueOf(unit.type.rawValue), unit.name, unit.name_plural), price.priceFragment.price)
            },
            fragment.allowance_expire_days,
            fragment.accesses.map { Access(it.accessFragment.description) },
            fragment.terms,
            fragment.locations.map { it.locationFragment.location_id }
        )
    }
}

/**
 * A product passes when it has no locations, when the filter id is empty, or when any of its
 * locations matches.
 */
fun List<ProductItem>.filterByLocation(locationId: String) : ArrayList<ProductItem> {
    val list: ArrayList<ProductItem> = ArrayList()
    for (product in this) {
        // For locations ["a", "b"], the filter "b" or "" passes and "c" does not. A product with
        // no locations passes any filter.
        if (product.locations.isEmpty() || locationId.isEmpty() || product.locations.any { it == locationId }) {
            list.add(product)
        }
    }
    return list
}
