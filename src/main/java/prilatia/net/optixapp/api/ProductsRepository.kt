/*
 * Wraps each product-related GraphQL call for the current venue in an RxJava Single: product and
 * pass collections, collection detail, product search, drafting and committing a product sale, and
 * purchase history. Each method builds an Apollo operation, mostly keyed by the venue id read from
 * VenueManager at call time, and runs it through rxSingle with the default threading. It then
 * unwraps one data field inside map. Any failure, whether a GraphQL error, missing data or a
 * transport error, leaves the Single through ErrorHandling's parser. The draft and commit methods
 * are separate calls, and nothing here requires a draft before a commit.
 */
package prilatia.net.optixapp.api

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Single
import prilatia.net.optixapp.GetPassesCollectionsQuery
import prilatia.net.optixapp.GetProductCollectionDetailQuery
import prilatia.net.optixapp.GetProductCollectionsQuery
import prilatia.net.optixapp.GetProductsQuery
import prilatia.net.optixapp.ProductSaleCommitMutation
import prilatia.net.optixapp.ProductSaleDraftQuery
import prilatia.net.optixapp.ProductSalesQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.type.AccessSearchInput
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

/**
 * The application instance is used only to hand to the GraphQL error check, and the venue id is
 * read from venueManager on every call rather than stored, so a venue change affects the next
 * request.
 */
class ProductsRepository(private val app: PrilatiaApplication, private val venueManager: VenueManager,
                         val apollo: ApolloClient) {


    fun getProductCollections(locationId: Int, limit: Int, page: Int, productType: ProductType): Single<GetProductCollectionsQuery.ProductCollections> {

        // UNKNOWN__ is never sent to the server; it becomes an empty types list, while any real
        // type is sent as a one-element list.
        val types = if (productType == ProductType.UNKNOWN__) emptyList() else listOf(productType)

        // Ids are passed as strings, and page and limit are always present, so the server never
        // falls back to its own paging defaults.
        val query = GetProductCollectionsQuery(venueManager.venueId.toString(),
                locationId.toString(),
                Optional.present(page),
                Optional.present(limit),
                types)

        // The cast lets the shared error check accept any operation's response. If data is null or
        // of another type, the safe cast yields null and the ErrorInfo is thrown. That ErrorInfo,
        // like a transport error, is caught by onErrorResumeNext, and the parsed error it throws
        // becomes the Single's failure.
        return apollo.query(query).rxSingle().withDefaultThreading().map {
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
            (it.data as? GetProductCollectionsQuery.Data)?.productCollections
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Collection", "Unable to load product collection")
        }.onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }

    /**
     * Takes two independent limits: one for how many collections come back and one for how many
     * available products are listed, passed by name so they cannot be swapped.
     */
    fun getPassesCollections(locationId: Int, collectionsLimit: Int, availableProductsLimit: Int): Single<GetPassesCollectionsQuery.ProductCollections> {

        val query = GetPassesCollectionsQuery(venueManager.venueId.toString(),
                locationId.toString(),
                availableProductsLimit = Optional.present(availableProductsLimit),
                collectionsLimit = Optional.present(collectionsLimit))

        return apollo.query(query).rxSingle().withDefaultThreading().map {
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
            (it.data as? GetPassesCollectionsQuery.Data)?.productCollections
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Collections", "Unable to load product collections")
        }.onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }

    /**
     * Unlike the other queries, this one is addressed by collection id and location only and does
     * not include the venue id.
     */
    fun getProductCollectionDetail(collectionId: String, locationId: Int): Single<GetProductCollectionDetailQuery.ProductCollection> {

        val query = GetProductCollectionDetailQuery(collectionId, locationId.toString())

        return apollo.query(query).rxSingle().withDefaultThreading().map {
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
            (it.data as? GetProductCollectionDetailQuery.Data)?.productCollection
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Collection", "Unable to load product collection detail")
        }.onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }

    /**
     * The default empty selectedId and selectedType leave the access filter out entirely. Both
     * must be non-empty to narrow the search.
     */
    fun getProducts(
            locationId: Int?,
            name: String,
            type: String?,
            limit: Int,
            page: Int,
            forActiveMembers: Boolean,
            selectedId: String = "",
            selectedType: String = ""): Single<GetProductsQuery.Products> {

        // Only search for products usable with the selected booking, sale or check-in
        val filter = if (selectedId.isNotEmpty() && selectedType.isNotEmpty())
            // At most one of the three targeting slots is filled, chosen by selectedType; the last
            // flag is always true. For example, id "42" with type "SALE" sends only the sale list
            // ["42"]. An unrecognised type such as "EVENT" still sends the filter, but with only
            // that final flag set.
            Optional.Present(
                    AccessSearchInput(
                        Optional.absent(),
                        Optional.absent(),
                            Optional.presentIfNotNull(arrayListOf(selectedId).takeIf { selectedType == "BOOKING" }),
                            Optional.presentIfNotNull(arrayListOf(selectedId).takeIf { selectedType == "SALE" }),
                            Optional.presentIfNotNull(true.takeIf { selectedType == "CHECKIN" }),
                            Optional.present(true)))
        else Optional.absent()



        // A null locationId or type leaves that filter absent. ProductType.valueOf throws for a
        // name outside the enum, and that happens here, before the Single exists, so it escapes
        // the method rather than going through onErrorResumeNext. forActiveMembers fills exactly
        // one of the two following flags with true and never both.
        val query = GetProductsQuery(venueManager.venueId.toString(),
                Optional.presentIfNotNull(locationId?.let { arrayListOf(it.toString()) }),
                Optional.present(page),
                Optional.present(limit),
                Optional.present(name),
                Optional.presentIfNotNull(type?.let { listOf(ProductType.valueOf(it)) }),
                Optional.presentIfNotNull(true.takeIf { !forActiveMembers }),
                Optional.presentIfNotNull(true.takeIf { forActiveMembers }),
                filter)


        return apollo.query(query).rxSingle().withDefaultThreading().map {
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
            (it.data as? GetProductsQuery.Data)?.products
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Response", "Unable to load products")
        }.onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }


    /**
     * All inputs except forUser are non-null here, so forUser is the only optional argument that
     * can end up absent. The final flag is always sent as true.
     */
    fun buyProductDraft(locationId: Int, productId: String, accountId: String, forUser: String?, quantity: Int): Single<ProductSaleDraftQuery.ProductSaleDraft> {
        val query =
                ProductSaleDraftQuery(venueManager.venueId.toString(),
                        productId,
                        Optional.presentIfNotNull(locationId.toString()),
                        Optional.presentIfNotNull(accountId),
                        Optional.presentIfNotNull(forUser),
                        Optional.presentIfNotNull(quantity),
                        Optional.presentIfNotNull(true))

        return apollo.query(query).rxSingle().withDefaultThreading().map {
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
            (it.data as? ProductSaleDraftQuery.Data)?.productSaleDraft
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Validation Error", "Unable to validate purchase")
        }.onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }

    /**
     * Commits the sale with the same product, account, user and quantity shape as the draft, plus
     * notes and the allowance choice.
     */
    fun buyProduct(
            locationId: Int,
            productId: String,
            accountId: String,
            forUser: String?,
            quantity: Int,
            notes: String,
            useAllowance: Boolean
    ): Single<ProductSaleCommitMutation.ProductSaleCommit> {

        // Location is always sent as present, and accountId is a required argument; only forUser
        // can be absent.
        val mutation = ProductSaleCommitMutation(venueManager.venueId.toString(),
                productId,
                Optional.Present(locationId.toString()),
                accountId,
                Optional.presentIfNotNull(forUser),
                Optional.presentIfNotNull(quantity),
                Optional.presentIfNotNull(notes),
                Optional.presentIfNotNull(useAllowance))

        // Failures are parsed with the mutation variant of the error parser rather than the query
        // one.
        return apollo.mutation(mutation).rxSingle().withDefaultThreading().map {
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
            (it.data as? ProductSaleCommitMutation.Data)?.productSaleCommit
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Purchase Error", "Unable to process your purchase")
        }.onErrorResumeNext { throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document()) }
    }


    /**
     * Passing null for type and active leaves both filters absent, so every purchase type, active
     * or not, is listed.
     */
    fun getPurchases(page: Int, limit: Int): Single<ProductSalesQuery.ProductSales> {
        return getPurchases(productType = null, active = null, page = page, limit = limit)
    }

    /**
     * Limits the list to PASS purchases, filtered by the given active state.
     */
    fun getPassPurchases(active: Boolean, page: Int, limit: Int): Single<ProductSalesQuery.ProductSales> {
        return getPurchases(productType = ProductType.PASS, active = active, page = page, limit = limit)
    }

    /**
     * Both public purchase methods go through this shared query. A null productType or active
     * value is sent as absent rather than as an explicit null filter.
     */
    private fun getPurchases(productType: ProductType?, active: Boolean?, page: Int, limit: Int): Single<ProductSalesQuery.ProductSales> {

        val query = ProductSalesQuery(venueManager.venueId.toString(),
                Optional.presentIfNotNull(productType?.let { listOf(productType) }),
                Optional.presentIfNotNull(active),
                Optional.present(limit),
                Optional.present(page))

        return apollo.query(query).rxSingle().withDefaultThreading().map {
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
            (it.data as? ProductSalesQuery.Data)?.productSales
                    ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Response Error", "Unable to retrieve purchase list")
        }.onErrorResumeNext { throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document()) }
    }
}
