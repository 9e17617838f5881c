/*
 * Checks the generated Apollo operation classes without a network. One test feeds a fixed JSON
 * body through parseJsonResponse and reads the typed result through its nested fragments. One
 * checks how Optional arguments become the variables map. One scans the compiled classes for every
 * Query and Mutation and checks that each OPERATION_ID is the lowercase hex SHA-256 of its
 * OPERATION_DOCUMENT. The tests share no state, so they can run in any order.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.parseJsonResponse
import com.apollographql.apollo3.api.variables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import prilatia.net.optixapp.type.AccountPlanStatus
import prilatia.net.optixapp.type.InvoiceStatus
import java.io.File
import java.security.MessageDigest

class GraphQLLayerTest {

    @Test
    fun parsesAResponseWithNestedFragmentsAndLists() {
        val query = AccountInvoicesQuery("7", listOf(InvoiceStatus.DUE), 1700000000, 20, 1)
        // The second entry of the data list is null, so total reports 2 while only one invoice
        // survives filterNotNull below. "team" is null to cover a nullable field.
        val json = """{"data":{"accountInvoices":{"total":2,"data":[
            {"invoice_id":"11","number":"INV-11",
             "member":{"__typename":"Member","member_id":5,"user":{"__typename":"User","user_id":"3","name":"Ann","surname":"Lee","fullname":"Ann Lee","email":"ann@example.com",
                "image":{"__typename":"ImageSet","has_image":false,"thumb":null,"thumb_2x":null,"large":null,"large_2x":null,"xlarge":null,"xlarge_2x":null,"round":null,"round_2x":null}}},
             "team":null,
             "organization":{"__typename":"Organization","organization_id":"7","currency":"USD","currency_symbol":"${'$'}"},
             "from":{"tax_number":null,"payment_instructions":"Wire"},
             "created_timestamp":1,"due_timestamp":2,"expected_invoicing_timestamp":null,"paid_timestamp":null,
             "is_payable":true,"status":"DUE","total":12.5},
            null]}}}"""

        // dataAssertNoErrors throws if the response carries errors or no data, so a parse problem
        // fails here rather than as a null later.
        val data = query.parseJsonResponse(json).dataAssertNoErrors

        assertEquals(2, data.accountInvoices.total)
        val invoice = data.accountInvoices.data.filterNotNull().single()
        assertEquals("INV-11", invoice.number)
        assertEquals(5, invoice.member!!.memberFragment.member_id)
        assertEquals("Ann Lee", invoice.member!!.user.userFragment.fullname)
        assertFalse(invoice.member!!.user.userFragment.image.imageSetFragment.has_image)
        assertEquals("${'$'}", invoice.organization.organizationFragment.currency_symbol)
        assertEquals(InvoiceStatus.DUE, invoice.status)
        // A delta of 0.0 demands exactly 12.5, which a double represents without rounding.
        assertEquals(12.5, invoice.total!!, 0.0)
        assertNull(invoice.team)
    }

    @Test
    fun writesPresentAndNullVariablesAndLeavesAbsentOnesOut() {
        val query = AccountPlansQuery(
            accountId = "9",
            limit = Optional.Present(5),
            statuses = Optional.Present(null),
        )

        // Optional.Present(null) writes an explicit null entry. The exact three-entry map shows
        // that no other argument is written.
        val variables = query.variables(CustomScalarAdapters.Empty).valueMap

        assertEquals(mapOf("accountId" to "9", "limit" to 5, "statuses" to null), variables)
        // Enum arguments are written by their raw name, so ACTIVE becomes the string "ACTIVE"
        // inside a list.
        assertEquals(listOf("ACTIVE"), AccountPlansQuery("9", statuses = Optional.Present(listOf(AccountPlanStatus.ACTIVE)))
            .variables(CustomScalarAdapters.Empty).valueMap["statuses"])
    }

    @Test
    fun everyOperationIdIsTheHashOfItsDocument() {
        // Finds the root of the compiled classes from the code source of one generated class.
        // File.list returns null when that location is not a directory, and the !! would then
        // throw.
        val folder = File(AccountInvoicesQuery::class.java.protectionDomain.codeSource.location.toURI())
        val operations = File(folder, "prilatia/net/optixapp").list()!!
            .filter { it.endsWith("Query.class") || it.endsWith("Mutation.class") }
            .map { Class.forName("prilatia.net.optixapp." + it.removeSuffix(".class")) }
        // Pins the number of operations, so adding or removing an operation means updating this
        // count.
        assertEquals(44, operations.size)
        operations.forEach {
            val companion = it.getField("Companion").get(null)
            // OPERATION_DOCUMENT is read through the companion's generated getter by reflection.
            val document = companion.javaClass.getMethod("getOPERATION_DOCUMENT").invoke(companion) as String
            // toByteArray uses UTF-8, and each byte becomes two lowercase hex digits (0x0a gives
            // "0a"), so the digest reads as 64 characters.
            val hash = MessageDigest.getInstance("SHA-256").digest(document.toByteArray())
                .joinToString("") { b -> "%02x".format(b) }
            // The class's simple name is the assertion message, so a mismatch names the operation
            // at fault.
            assertEquals(it.simpleName, hash, it.getField("OPERATION_ID").get(null))
        }
    }
}
