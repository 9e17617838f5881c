/*
 * Gives the app one entry point for payment cards and invoices. Card lookup, default card,
 * auto-pay and card removal go straight to a PaymentAPI built from the Retrofit instance, auth
 * manager and venue manager. Invoice payment, listing, detail and email go through the Apollo
 * GraphQL client. Each GraphQL method runs its operation as an RxJava Single with default
 * threading, raises any GraphQL errors in the response through throwIfHaveErrors, and maps out one
 * field. Any failure is then rethrown as the error parsed from the operation's name, text and
 * document. Venue-scoped methods read venueManager.venueId when the method is called, not when the
 * Single is subscribed.
 */
package prilatia.net.optixapp.api.paymentRepository

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.util.Date
import retrofit2.Retrofit
import prilatia.net.optixapp.AccountInvoicesQuery
import prilatia.net.optixapp.InvoiceDetailDraftQuery
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.InvoiceDraftPayQueryMutation
import prilatia.net.optixapp.InvoicePayQueryMutation
import prilatia.net.optixapp.InvoiceSendQueryMutation
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.authUser.AuthManager
import prilatia.net.optixapp.features.payments.model.PaymentMethodInfo
import prilatia.net.optixapp.features.payments.model.TeamPaymentMethod
import prilatia.net.optixapp.features.teams.model.Organization
import prilatia.net.optixapp.type.AccountInput
import prilatia.net.optixapp.type.InvoiceStatus
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoForGraphqlExtensions
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

class PaymentRepository(private val app: PrilatiaApplication, retrofit: Retrofit, val auth: AuthManager, val venueManager: VenueManager, val apollo: ApolloClient) {

    private val paymentApi = PaymentAPI(retrofit, auth, venueManager)

    enum class InvoiceType{
        Member,
        Organization,
    }

    fun getCard(orgId: Int, memberId: Int): Flowable<PaymentMethodInfo> {
        return paymentApi.getCard(orgId, memberId)
    }

    fun getCardsWithTeamInfo(team: Organization): Flowable<TeamPaymentMethod> {
        // Reuses the member card call with memberId -1. Each emitted result's cards and auto-pay
        // flag are wrapped together with the team that was passed in.
        return paymentApi.getCard(team.organizationId, -1).map {
            TeamPaymentMethod(team, it.cards, it.autoPayEnabled);
        }
    }

    fun setDefaultCard(paymentId: Int, processorId: Int): Flowable<Boolean> {
        return paymentApi.setDefaultCard(paymentId, processorId)
    }

    fun setAutoPayment(orgId: Int, memberId: Int, autoPayment: Boolean): Flowable<Boolean> {
        return paymentApi.setAutoPayment(orgId, memberId, autoPayment)
    }

    fun removeCard(paymentId: Int, processorId: Int): Flowable<Boolean> {
        return paymentApi.removeCard(paymentId, processorId)
    }

    fun payInvoice(invoiceId: Int, paymentId: Int):Single<Int> {
        // Both ids are sent to the mutation as strings.
        val mutation = InvoicePayQueryMutation(invoiceId.toString(), paymentId.toString())
        return apollo.mutation(mutation).rxSingle().withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                // invoice_id arrives as a string and is null when data or invoicePay is missing.
                // AppUtil.parseStringToInt turns it into the Int the Single emits.
                val invoiceId = AppUtil.parseStringToInt(response.data?.invoicePay?.invoice_id)
                invoiceId
            }
            .onErrorResumeNext{
                // Throwing inside the resume function makes the Single fail with the parsed error
                // rather than resume. This covers transport failures as well as errors thrown by
                // throwIfHaveErrors in map.
                throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document())
            }
    }

    fun payDraftInvoice(orgId: Int, memberId: Int, paymentId: Int, expectedInvoicingTimestamp : Int):Single<Int> {
        // A positive orgId builds a team account input that carries the current venue id and the
        // org id, and memberId is ignored. Any other orgId builds a member input, so orgId 0 with
        // memberId 42 sends only "42" as the member.
        val input = if (orgId > 0) AccountInput(Optional.Absent, Optional.Absent, Optional.Present(venueManager.venueId.toString()), Optional.Absent,
            Optional.Present(orgId.toString())) else AccountInput(Optional.Absent, Optional.Present(memberId.toString()), Optional.Absent, Optional.Absent
            , Optional.Absent)
        // expectedInvoicingTimestamp is passed through unchanged, as an Int.
        val mutation = InvoiceDraftPayQueryMutation(input, paymentId.toString(), expectedInvoicingTimestamp)
        return apollo.mutation(mutation).rxSingle().withDefaultThreading()
            .map { response ->
                ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
                val invoiceId = AppUtil.parseStringToInt(response.data?.invoiceDraftPay?.invoice_id);
                invoiceId
            }
            .onErrorResumeNext{
                throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document())
            }
    }

    fun getAccountInvoices(forPaidInvoices: Boolean, untilTimeStamp : Date, page : Int):Single<AccountInvoicesQuery.AccountInvoices>{
        // Paid invoices are queried with PAID only. Unpaid ones are queried with the five open
        // statuses. Date.time is in milliseconds and is divided down to seconds before the Int
        // cast, so 1700000000123 becomes 1700000000.
        val query = AccountInvoicesQuery(venueManager.venueId.toString(),
            if (forPaidInvoices) listOf(InvoiceStatus.PAID) else listOf(InvoiceStatus.PENDING, InvoiceStatus.UPCOMING, InvoiceStatus.DUE, InvoiceStatus.OVERDUE, InvoiceStatus.PROCESSING),
            (untilTimeStamp.time/1000).toInt(), 1000, page)
        return apollo.query(query).rxSingle().withDefaultThreading().map {response ->
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
            // The !! throws when data or accountInvoices is null. That exception is then passed to
            // parseGraphQueryError like any other failure.
            response.data?.accountInvoices!!
        }.onErrorResumeNext {
            throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
        }
    }

    fun getInvoiceDetail(invoiceId: Int):Single<prilatia.net.optixapp.utilities.Optional<InvoiceDetailQuery.Invoice>> {
        val query = InvoiceDetailQuery(invoiceId.toString())
        return apollo.query(query).rxSingle().withDefaultThreading().map {response ->
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
            // RxJava 3 does not allow a Single to emit null, so a missing invoice is wrapped in
            // the app's Optional instead of failing the Single.
            prilatia.net.optixapp.utilities.Optional.of(response.data?.invoice)
        }.onErrorResumeNext {
            throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
        }
    }

    fun getDraftInvoiceDetail(memberId: Int, teamId: Int, expectedInvoicingTimestamp : Int):Single<InvoiceDetailDraftQuery.InvoiceDraft> {
        // memberId and teamId are always both sent, converted to strings, together with the
        // current venue id.
        val query = InvoiceDetailDraftQuery(memberId.toString(), teamId.toString(), venueManager.venueId.toString(), expectedInvoicingTimestamp)
        return apollo.query(query).rxSingle().withDefaultThreading().map {response ->
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
            // A missing draft becomes a custom ErrorInfo, which still passes through
            // parseGraphQueryError below.
            response.data?.invoiceDraft ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Invalid Invoice", "Unable to load invoice validatation data")
        }.onErrorResumeNext {
            throw ErrorHandling.parseGraphQueryError(it, query.name(), query.toString(), query.document())
        }
    }

    /**
     * This overload is keyed by an access token rather than ids. It uses the REST API and returns
     * a Flowable, not a Single.
     */
    fun getDraftInvoiceDetail(accessToken: String): Flowable<InvoiceDetailQuery.Invoice> {
        return paymentApi.getDraftInvoiceDetail(accessToken)
    }

    fun sendEmail(invoiceId: Int, email: String):Single<InvoiceSendQueryMutation.InvoiceSend> {
        val mutation = InvoiceSendQueryMutation(invoiceId.toString(), email)
        return apollo.mutation(mutation).rxSingle().withDefaultThreading().map {response ->
            ErrorInfoForGraphqlExtensions.throwIfHaveErrors(app, response as ApolloResponse<Operation.Data>)
            // A null invoiceSend is turned into a custom ErrorInfo. That error is then re-parsed
            // as a mutation error below.
            response.data?.invoiceSend ?: throw ErrorInfo(ErrorOrigin.CUSTOM, "Send Invoice Error", "Unable to send invoice");
        }.onErrorResumeNext {
            throw ErrorHandling.parseGraphMutationError(it, mutation.name(), mutation.toString(), mutation.document())
        }
    }
}
