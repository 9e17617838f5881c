/*
 * Loads resource assignments for the current venue, either as a page or as one detail, through
 * Apollo queries wrapped in RxJava Singles. Each response is mapped to its data, with missing data
 * thrown as an ErrorInfo. Any failure in the chain is rethrown through
 * ErrorHandling.parseGraphQueryError with the query's name, text and document.
 */
package prilatia.net.optixapp.api

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Single
import prilatia.net.optixapp.GetResourceAssignmentDetailQuery
import prilatia.net.optixapp.GetResourceAssignmentsQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.type.AssignmentOrder
import prilatia.net.optixapp.type.AssignmentStatus
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

class ResourceAssignmentsRepository constructor(private val app: PrilatiaApplication, private val venueManager: VenueManager, val apollo: ApolloClient) {

    fun getResourceAssignments(includeActive: Boolean, includePast: Boolean, page: Int, limit: Int, order: AssignmentOrder): Single<GetResourceAssignmentsQuery.Assignments> {
        // The venue is read when the method is called, not when the repository is built.
        val venueId = venueManager.venueId.toString()
        val status: java.util.ArrayList<AssignmentStatus> = ArrayList()
        // includeActive adds ACTIVE and UPCOMING, and includePast adds ENDED. With both false the
        // list is empty, yet it is still sent as a present argument.
        if (includeActive) {
            status.add(AssignmentStatus.ACTIVE)
            status.add(AssignmentStatus.UPCOMING)
        }
        if (includePast) {
            status.add(AssignmentStatus.ENDED)
        }

        val query = GetResourceAssignmentsQuery(
            venueId = venueId,
            page = page,
            limit = limit,
            status = Optional.Present(status),
            order = Optional.Present(order),
        )
        // The query runs only when the returned Single is subscribed.
        return apollo.query(query)
            .rxSingle()
            .withDefaultThreading()
            .map {
                // throwIfHaveErrors is called before the data is read, so anything it throws skips
                // the data and reaches onErrorResumeNext.
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                it.data?.assignments ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Response Error", "Unable to load assignment list")
            }

            .onErrorResumeNext {
                // Throwing here ends the Single with the parsed error, including for the ErrorInfo
                // thrown in map.
                throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
            }
    }

    fun getResourceAssignmentDetail(assignmentId: String): Single<GetResourceAssignmentDetailQuery.Assignment> {
        val query = GetResourceAssignmentDetailQuery(assignmentId = assignmentId)
        return apollo.query(query)
            .rxSingle()
            .withDefaultThreading()
            .map {
                // The order matches the list query, so errors are checked before a null assignment
                // becomes an ErrorInfo.
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, it as ApolloResponse<Operation.Data>)
                it.data?.assignment ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Response Error", "Unable to load assignment detail")
            }

            .onErrorResumeNext {
                throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
            }
    }
}
