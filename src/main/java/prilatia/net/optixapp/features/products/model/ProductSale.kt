/*
 * Wraps a purchase record so it can travel between screens in an Intent or a Bundle.
 * fromQueryProductSaleFragment builds it from the query fragment and replaces missing optional
 * values with 0 or empty strings. The Parcel constructor reads back exactly the fields
 * writeToParcel writes, in the same order.
 */
package prilatia.net.optixapp.features.products.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import prilatia.net.optixapp.dataModels.Account
import prilatia.net.optixapp.fragment.ProductSaleFragment

/**
 * One purchase of a product or pass, from the GraphQL ProductSaleFragment: the product, when it
 * was bought, its purchase number, the account that paid, the quantity, the allowance used (0
 * when none), the total in the venue currency, the discount percentage and the buyer's notes.
 */
class ProductSale(
    val product: ProductItem,
    val createdTimestamp: Date?,
    val purchaseNumber: String,
    val account: Account,
    val quantity: Double,
    val allowanceUsed: Double,
    val allowanceUsedDescription: String,
    val total: Float,
    val discount: Double,
    val notes: String
) : Parcelable {

    /**
     * Reads must follow writeToParcel field for field; any reordering shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ProductItem::class.java.classLoader)!!,
        (parcel.readValue(Long::class.java.classLoader) as Long?)?.let { Date(it) },
        parcel.readString().orEmpty(),
        parcel.readParcelable(Account::class.java.classLoader)!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString().orEmpty(),
        parcel.readFloat(),
        parcel.readDouble(),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(product, flags)
        // Written with writeValue so that a null Date survives the round trip as null.
        parcel.writeValue(createdTimestamp?.time)
        parcel.writeString(purchaseNumber)
        parcel.writeParcelable(account, flags)
        parcel.writeDouble(quantity)
        parcel.writeDouble(allowanceUsed)
        parcel.writeString(allowanceUsedDescription)
        parcel.writeFloat(total)
        parcel.writeDouble(discount)
        parcel.writeString(notes)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductSale> {
        override fun createFromParcel(parcel: Parcel): ProductSale = ProductSale(parcel)
        override fun newArray(size: Int): Array<ProductSale?> = arrayOfNulls(size)

        /**
         * created_timestamp counts seconds and Date expects milliseconds, so it is multiplied by
         * 1000 (90 becomes 90,000). The 1000L literal keeps the multiplication in Long.
         */
        fun fromQueryProductSaleFragment(fragment: ProductSaleFragment): ProductSale = ProductSale(
            ProductItem.fromQueryProductFragment(fragment.product.productFragment),
            Date(fragment.created_timestamp * 1000L),
            fragment.number,
            Account(fragment.account.accountFragment),
            fragment.quantity,
            fragment.allowance_used ?: 0.0,
            fragment.allowance_used_description.orEmpty(),
            fragment.total.toFloat(),
            fragment.discount_pct ?: 0.0,
            fragment.notes.orEmpty()
        )
    }
}
