/*
 * Compiled shape of CheckinDraftQuery, which loads the payments available for one user's draft
 * check-in at one location. __root holds checkinDraft, and __checkinDraft selects
 * available_payments. The fields of each payment come from PaymentFragmentSelections through
 * __available_payments.
 */
package prilatia.net.optixapp.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import prilatia.net.optixapp.fragment.selections.PaymentFragmentSelections
import prilatia.net.optixapp.type.CheckinDraft
import prilatia.net.optixapp.type.GraphQLString
import prilatia.net.optixapp.type.Payment

/**
 * Compiled selection sets of CheckinDraftQuery. They mirror the document field for field, because
 * the normalized cache reads and writes through them rather than through the document text.
 */
public object CheckinDraftQuerySelections {
  /**
   * __typename is read for every payment so the Payment fragment can be matched. That fragment's
   * type condition and only possible type are both Payment.
   */
  private val __available_payments: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Payment",
      possibleTypes = listOf("Payment")
    ).selections(PaymentFragmentSelections.__root).build()
  )

  /**
   * available_payments is a non-null list of non-null entries, so an empty list, not null, is how
   * a draft with no payments arrives.
   */
  private val __checkinDraft: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "available_payments",
      type = Payment.type.notNull().list().notNull()
    ).selections(__available_payments)
    .build()
  )

  /**
   * checkinDraft is declared non-null. It takes organization_id, location_id and user_id, each
   * from the variable of the same name.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "checkinDraft",
      type = CheckinDraft.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        name = "organization_id",
        value = CompiledVariable("organization_id")
      ).build(),
      CompiledArgument.Builder(
        name = "location_id",
        value = CompiledVariable("location_id")
      ).build(),
      CompiledArgument.Builder(
        name = "user_id",
        value = CompiledVariable("user_id")
      ).build()
    )).selections(__checkinDraft)
    .build()
  )
}
