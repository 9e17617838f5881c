/*
 * Carries one tax summary line, made up of a tax mode with its rate, total amount and total tax,
 * read from a JSON object or restored from a Parcel.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

import prilatia.net.optixapp.type.TaxMode

class TaxSummaryItem : Parcelable {

    val taxMode : TaxMode
    val taxRate : Double
    val totalAmount : Double
    val totalTax : Double

    /**
     * Missing numeric keys default to 0.0.
     */
    constructor(jTaxSummary: JSONObject){
        this.taxMode = TaxMode.valueOf(jTaxSummary.optString("tax_mode", ""))
        this.taxRate = jTaxSummary.optDouble("tax_rate", 0.0)
        this.totalAmount = jTaxSummary.optDouble("total_amount", 0.0)
        this.totalTax = jTaxSummary.optDouble("total_tax", 0.0)
    }

    /**
     * Reads the four values in the order writeToParcel writes them, and the tax mode string must
     * be present.
     */
    constructor(parcel: Parcel){
        this.taxMode = TaxMode.valueOf(parcel.readString()!!)
        this.taxRate = parcel.readDouble()
        this.totalAmount = parcel.readDouble()
        this.totalTax = parcel.readDouble()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(taxMode.rawValue)
        dest.writeDouble(taxRate)
        dest.writeDouble(totalAmount)
        dest.writeDouble(totalTax)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<TaxSummaryItem> {
        override fun createFromParcel(parcel: Parcel): TaxSummaryItem = TaxSummaryItem(parcel)

        override fun newArray(size: Int): Array<TaxSummaryItem?> = arrayOfNulls(size)
    }
}
