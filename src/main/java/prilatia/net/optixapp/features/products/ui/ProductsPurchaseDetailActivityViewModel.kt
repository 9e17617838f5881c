/*
 * Builds the ordered list of cells shown for one product sale and hands it to the attached view.
 * loadData assembles a fresh list locally, then stores it and the title index in the fields before
 * notifying the view, so getDisplayList and getTitlePosition reflect the last completed load.
 * Attaching a view triggers a load. Detaching only drops the view reference, so a later loadData
 * still rebuilds the fields but notifies no one.
 */
package prilatia.net.optixapp.features.products.ui

import android.content.Context

import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.products.adapter.ProductsPurchaseDetailAdapter.CellItem
import prilatia.net.optixapp.features.products.adapter.ProductsPurchaseDetailAdapter.CellProductImageItem
import prilatia.net.optixapp.features.products.adapter.ProductsPurchaseDetailAdapter.CellProductTitleItem
import prilatia.net.optixapp.features.products.adapter.ProductsPurchaseDetailAdapter.CellTitleDetailItem
import prilatia.net.optixapp.features.products.adapter.ProductsPurchaseDetailAdapter.SectionFooterItem
import prilatia.net.optixapp.features.products.model.ProductSale
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle

class ProductsPurchaseDetailActivityViewModel(private val context: Context, private val productSale: ProductSale) : ProductsPurchaseDetailActivityLifecycle.ViewModel {

    private var view: ProductsPurchaseDetailActivityLifecycle.View? = null

    // Display list
    private var displayList = arrayListOf<CellItem>()
    override fun getDisplayList() = displayList

    /**
     * Index of the title cell in displayList: 1 when an image cell comes before it, otherwise 0.
     */
    private var titlePosition = 0
    override fun getTitlePosition(): Int {
        return titlePosition
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        view = callback as ProductsPurchaseDetailActivityLifecycle.View
        loadData()
    }

    override fun onViewDetached() {
        view = null
    }

    override fun loadData() {
        // Built in a local list so the field is replaced in a single assignment at the end, never
        // left half-filled.
        val displayList = arrayListOf<CellItem>()

        var titlePosition = 0

        // IMAGE
        if (!productSale.product.imageUrl.isNullOrBlank()) {
            // The image cell appears only when the URL is non-blank and the product type is
            // REGULAR. Any other type starts with the title at index 0, even with an image URL.
            if (productSale.product.type == ProductType.REGULAR) {
                displayList.add(CellProductImageItem(productSale.product.imageUrl))
                titlePosition = 1
            }
        }

        // TITLE
        displayList.add(CellProductTitleItem(productSale.product.name))

        // DESCRIPTION
        if (productSale.product.description.isNotBlank()) {
            displayList.add(CellTitleDetailItem(context.getString(R.string.Products_sale_detail_description_title), productSale.product.description))
        }

        // DATE
        productSale.createdTimestamp?.let { date ->
            displayList.add(
                CellTitleDetailItem(
                    context.getString(R.string.Products_sale_detail_date_title),
                    String.format(
                        context.getString(R.string.mmmdyyyy_hhmm_string),
                        AppUtil.dateStringMMMD_YYYY(context, (date.time / 1000).toInt()),
                        AppUtil.timeStringWithDeviceTimezone(context, (date.time / 1000).toInt())
                    )
                )
            )
        }

        // The purchase number, account and quantity rows are added unconditionally, unlike the
        // optional rows around them.
        displayList.add(
            CellTitleDetailItem(
                context.getString(R.string.Products_sale_detail_purchase_number_title),
                productSale.purchaseNumber
            )
        )

        displayList.add(
            CellTitleDetailItem(
                context.getString(R.string.Products_sale_detail_account_title),
                productSale.account.name
            )
        )

        displayList.add(
            CellTitleDetailItem(
                context.getString(R.string.Products_sale_detail_quantity_title),
                AppUtil.removeAllTrailingZeros(productSale.quantity.toString())
            )
        )

        // ALLOWANCE
        if (productSale.allowanceUsed > 0) {
            // Shown only when allowanceUsed is positive, and it displays the prepared description
            // text rather than the raw number.
            displayList.add(CellTitleDetailItem(context.getString(R.string.Products_sale_detail_allowance_title), productSale.allowanceUsedDescription))
        }

        // TOTAL
        if (Features.with(context).hasFeature("feature.payment")) {
            // The total row needs both the "feature.payment" feature and a positive total, so a
            // zero total is left out entirely.
            if (productSale.total > 0) {

                // Four titles are possible: a positive allowanceUsed picks an overuse title,
                // otherwise a total title, and a positive discount picks the discount variant of
                // either. For example, allowanceUsed 2 with discount 0 gives
                // Products_sale_detail_overuse_title.
                val title = when {
                    productSale.allowanceUsed > 0 -> {
                        when (productSale.discount > 0) {
                            true -> context.getString(R.string.Products_sale_detail_overuse_title_discount)
                            else -> context.getString(R.string.Products_sale_detail_overuse_title)
                        }
                    }
                    else -> {
                        when (productSale.discount > 0) {
                            true -> context.getString(R.string.Products_sale_detail_total_title_discount)
                            else -> context.getString(R.string.Products_sale_detail_total_title)
                        }
                    }
                }

                // The currency symbol comes from the static venue, which may be null here.
                displayList.add(
                    CellTitleDetailItem(
                        title,
                        AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, productSale.total)
                    )
                )
            }
        }

        // NOTES
        if (productSale.notes.isNotBlank()) {
            displayList.add(CellTitleDetailItem(context.getString(R.string.Products_sale_detail_notes_title), productSale.notes))
        }

        // FOOTER
        displayList.add(SectionFooterItem())

        // Both fields are set before the callback, so a view that reads getTitlePosition or
        // getDisplayList inside dataLoaded sees the new values.
        this.titlePosition = titlePosition
        this.displayList = displayList
        // With no view attached, nothing is notified, but the new data stays stored for later
        // reads.
        view?.dataLoaded(displayList)
    }
}
