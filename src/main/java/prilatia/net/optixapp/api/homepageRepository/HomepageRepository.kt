/*
 * Loads the home screen for a location and the app canvases for an organization as two GraphQL
 * queries through Apollo's Rx bindings, and combines them into one flat List<Group> of section
 * models. getGroups builds both Single calls and zips their results. As a side effect, the canvas
 * call stores the non-null canvases in the in-memory canvas cache. getActionsGroup then flattens
 * every group's sections and turns each one into its matching model. A query's errors go through
 * parseGraphQueryError, and the zipped result's errors then pass through the general parseError.
 */
package prilatia.net.optixapp.api.homepageRepository

import android.content.Context

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.rx3.rxSingle

import io.reactivex.rxjava3.core.Single

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.features.bookings.model.toAvailabilityList
import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.homepage.data.sections.toActionsList
import prilatia.net.optixapp.features.homepage.data.sections.toBookingList
import prilatia.net.optixapp.features.homepage.data.sections.toCanvasItems
import prilatia.net.optixapp.features.homepage.data.sections.toArticlesList
import prilatia.net.optixapp.features.homepage.data.sections.toItemList
import prilatia.net.optixapp.features.homepage.data.sections.toPassesList
import prilatia.net.optixapp.features.homepage.data.sections.toPlanTemplatesList
import prilatia.net.optixapp.features.homepage.data.sections.toProductsCollectionsList
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.features.homepage.model.sections.ArticlesSection
import prilatia.net.optixapp.features.homepage.model.sections.AvailabilitySection
import prilatia.net.optixapp.features.homepage.model.sections.BookingSection
import prilatia.net.optixapp.features.homepage.model.sections.CanvasSection
import prilatia.net.optixapp.features.homepage.model.sections.ListSection
import prilatia.net.optixapp.features.homepage.model.sections.PassesSection
import prilatia.net.optixapp.features.homepage.model.sections.PlanTemplatesSection
import prilatia.net.optixapp.features.homepage.model.sections.ProductsSection
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * Holds the Apollo client, the canvas cache that the canvas query fills, and the application that
 * supplies the context used when mapping availability and booking items.
 */
class HomepageRepository(
    val apollo: ApolloClient,
    val canvasMemoryCache: CanvasMemoryCache,
    val app: PrilatiaApplication
) {
    /**
     * Used only by the availability and booking mappers in getActionsGroup.
     */
    private val context: Context = app.applicationContext

    /**
     * Neither query runs until the returned Single is subscribed. zip subscribes to both and emits
     * only when both succeed, so a failure in either one fails the whole result and no partial
     * home screen is emitted.
     */
    fun getGroups(locationId: Int, organizationId: Int): Single<List<Group>> {
        val queryHome = HomeScreenQuery(locationId.toString())
        val queryCanvas = CanvasInfoQuery(organizationId.toString())

        val queryHomeCall = apollo
            .query(queryHome)
            .rxSingle()
            .withDefaultThreading()
            .map {
                // A response without data becomes an ErrorInfo. Because it is thrown before
                // onErrorResumeNext, that ErrorInfo is also passed through parseGraphQueryError
                // below.
                return@map it.data ?: throw ErrorInfo(
                    ErrorOrigin.CUSTOM,
                    "Response Error",
                    "Unable to load home screen content"
                )
            }.onErrorResumeNext {
                // Any failure, including the missing-data error above, is replaced by the result
                // of parseGraphQueryError. It receives the operation name, the query's string form
                // and its document text as context.
                throw ErrorHandling.parseGraphQueryError(
                    it,
                    queryHome.name(),
                    queryHome.toString(),
                    queryHome.document(),
                )
            }

        val queryCanvasCall = apollo
            .query(queryCanvas)
            .rxSingle()
            .withDefaultThreading()
            .map {
                // Collects only the non-null canvases, for the cache. The list returned downstream
                // keeps any nulls, which are filtered out at the zip.
                val validCanvases = mutableListOf<CanvasInfoQuery.AppCanvase>()
                // Unlike the home query, missing data or a null canvas list counts as no canvases
                // rather than as an error.
                val response = it.data?.appCanvases ?: emptyList()
                // Hidden members get no canvases
                val finalList = if(APIAuthService.getMemberStatus(PrilatiaApplication.getAppContext()) == Member.MemberStatus.HIDDEN_MEMBER){
                    emptyList()
                }else{
                    response.forEach{canvase ->
                        if(canvase != null){
                            validCanvases.add(canvase)
                        }
                    }
                    response
                }
                // This also runs for hidden members, whose validCanvases stays empty, so the cache
                // is given an empty list. For a response [A, null, B] and a normal member, the
                // cache gets [A, B] and [A, null, B] is returned.
                this.canvasMemoryCache.putCanvases(validCanvases.toList())
                return@map finalList.toList()
            }.onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(
                    it,
                    queryCanvas.name(),
                    queryCanvas.toString(),
                    queryCanvas.document(),
                )
            }

        // Builds the sections from both results. Null groups and null canvases are dropped first,
        // the canvas list goes to the action mapper, and the member from the home query goes to
        // the booking mapper.
        return Single.zip(queryHomeCall, queryCanvasCall) { homeComm, canvasComm ->
            return@zip getActionsGroup(
                groups = homeComm.mobileHomeScreen.groups.filterNotNull(),
                canvases = canvasComm.filterNotNull(),
                currentUser = homeComm.me
            )
        }.onErrorResumeNext { throw ErrorHandling.parseError(it) }

    }


    /**
     * Flattens the sections of all groups in their given order, then maps each one by the first
     * non-null fragment in the when order. Null sections and sections of any other type reach else
     * and are dropped by mapNotNull, so the result can be shorter than the section count. For
     * example, groups with sections [s1, null] and null leave only s1 to map.
     */
    private fun getActionsGroup(groups: List<HomeScreenQuery.Group>, canvases: List<CanvasInfoQuery.AppCanvase>, currentUser: HomeScreenQuery.Me): List<Group> {
        val sections = mutableListOf<HomeScreenQuery.Section?>()
        // A group whose sections are null adds nothing.
        groups.forEach { sections.addAll(it.sections ?: listOf()) }

        return sections
            .mapNotNull { section ->
                when {
                    // Every branch copies the same title, description, link and pinned fields and
                    // filters null items before mapping. Only availability and bookings need the
                    // context, bookings also need the current user, and a canvas section with no
                    // height falls back to 400.
                    section?.onContentGroupSectionActions != null -> ActionsSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionActions.items.filterNotNull().toActionsList(canvases))
                    section?.onContentGroupSectionArticles != null -> ArticlesSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionArticles.items.filterNotNull().toArticlesList())
                    section?.onContentGroupSectionList != null -> ListSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionList.items.filterNotNull().toItemList())
                    section?.onContentGroupSectionProducts != null -> ProductsSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionProducts.items.filterNotNull().toProductsCollectionsList())
                    section?.onContentGroupSectionAvailability != null -> AvailabilitySection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionAvailability.items.filterNotNull().toAvailabilityList(context))
                    section?.onContentGroupSectionBookings != null -> BookingSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionBookings.items.filterNotNull().toBookingList(context, currentUser))
                    section?.onContentGroupSectionCanvases != null -> CanvasSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, height = section.onContentGroupSectionCanvases.height ?: 400, items = section.onContentGroupSectionCanvases.items.filterNotNull().toCanvasItems())
                    section?.onContentGroupSectionPasses != null -> PassesSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionPasses.items.filterNotNull().toPassesList())
                    section?.onContentGroupSectionPlanTemplates != null -> PlanTemplatesSection(title = section.title, desc = section.description, linkTarget = section.link_target, linkText = section.link_text, pinned = section.pinned, items = section.onContentGroupSectionPlanTemplates.items.filterNotNull().toPlanTemplatesList())
                    else -> null
                }
            }
            .toList()
    }

}
