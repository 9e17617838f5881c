/*
 * Converts AccountPlanFragment to and from JSON. The top adapter reads fifteen fields in one pass.
 * Scalars and the two enums are read directly, and five nested objects go through wrapper adapters
 * (Payer_account, Access_usage_user, Access, Location, Plan_template) as buffered copies. Each
 * wrapper reads __typename, rewinds and passes the same object to AccountFragment, UserFragment,
 * AccessFragment, LocationFragment or PlanTemplateFragment. Writing runs the same way in
 * RESPONSE_NAMES order, with each wrapper writing __typename before its fragment's fields.
 */
package prilatia.net.optixapp.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.type.AccountPlanStatus
import prilatia.net.optixapp.type.PlanFrequency
import prilatia.net.optixapp.type.adapter.AccountPlanStatus_ResponseAdapter
import prilatia.net.optixapp.type.adapter.PlanFrequency_ResponseAdapter

/**
 * Reads and writes AccountPlanFragment field by field; nested objects that carry a fragment spread
 * are buffered with obj(true) so their fragment adapter can rewind and read them again.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object AccountPlanFragmentImpl_ResponseAdapter {
  object AccountPlanFragment : Adapter<prilatia.net.optixapp.fragment.AccountPlanFragment> {
    /**
     * Positions in this list are the branch numbers in fromJson, e.g. "status" is 5 and
     * "plan_template" is 14; inserting a name means renumbering every branch after it.
     */
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "account_plan_id",
      "name",
      "description",
      "price",
      "price_frequency",
      "status",
      "start_timestamp",
      "end_timestamp",
      "anchor_start_timestamp",
      "free_trial_days",
      "payer_account",
      "access_usage_user",
      "accesses",
      "locations",
      "plan_template"
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): prilatia.net.optixapp.fragment.AccountPlanFragment {
      // Every variable starts null, so a field absent from the response is caught by the !! checks
      // after the loop.
      var account_plan_id: String? = null
      var name: String? = null
      var description: String? = null
      var price: Double? = null
      var price_frequency: PlanFrequency? = null
      var status: AccountPlanStatus? = null
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var anchor_start_timestamp: Int? = null
      var free_trial_days: Int? = null
      var payer_account: prilatia.net.optixapp.fragment.AccountPlanFragment.Payer_account? = null
      var access_usage_user: prilatia.net.optixapp.fragment.AccountPlanFragment.Access_usage_user? = null
      var accesses: List<prilatia.net.optixapp.fragment.AccountPlanFragment.Access>? = null
      var locations: List<prilatia.net.optixapp.fragment.AccountPlanFragment.Location>? = null
      var plan_template: prilatia.net.optixapp.fragment.AccountPlanFragment.Plan_template? = null

      // Fields may come in any order; a repeated key overwrites its earlier value, and any result
      // outside 0 to 14 ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // account_plan_id and name are required strings; a missing one throws at the !! below.
          0 -> account_plan_id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          // description, end_timestamp, anchor_start_timestamp and free_trial_days use nullable
          // adapters and are not forced with !!, so a JSON null or a missing key both leave null.
          2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> price = DoubleAdapter.fromJson(reader, customScalarAdapters)
          // price_frequency and status are decoded by the enum adapters in the type.adapter
          // package; both are required.
          4 -> price_frequency = PlanFrequency_ResponseAdapter.fromJson(reader,
              customScalarAdapters)
          5 -> status = AccountPlanStatus_ResponseAdapter.fromJson(reader, customScalarAdapters)
          // start_timestamp is the only required Int; the three after it share NullableIntAdapter.
          6 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters)
          7 -> end_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          8 -> anchor_start_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          9 -> free_trial_days = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // payer_account and access_usage_user both use nullable(): a JSON null skips their
          // wrapper and yields null, so their rewind runs only on real objects.
          10 -> payer_account = Payer_account.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          11 -> access_usage_user = Access_usage_user.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          // accesses and locations are required lists; each element gets its own buffer and
          // wrapper, and an empty array yields an empty list that passes !!.
          12 -> accesses = Access.obj(true).list().fromJson(reader, customScalarAdapters)
          13 -> locations = Location.obj(true).list().fromJson(reader, customScalarAdapters)
          // plan_template is the only required single nested object; a missing key leaves null,
          // and the !! below throws.
          14 -> plan_template = Plan_template.obj(true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Each !! marks a field the schema declares non-null, so a response missing one throws here
      // instead of producing a partly filled object.
      return prilatia.net.optixapp.fragment.AccountPlanFragment(
        account_plan_id = account_plan_id!!,
        name = name!!,
        description = description,
        price = price!!,
        price_frequency = price_frequency!!,
        status = status!!,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp,
        anchor_start_timestamp = anchor_start_timestamp,
        free_trial_days = free_trial_days,
        payer_account = payer_account,
        access_usage_user = access_usage_user,
        accesses = accesses!!,
        locations = locations!!,
        plan_template = plan_template!!
      )
    }

    /**
     * Writes all fifteen keys in RESPONSE_NAMES order, nulls included, using the same adapters and
     * wrappers as fromJson, so the output has the shape fromJson expects.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountPlanFragment
    ) {
      writer.name("account_plan_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.account_plan_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("price")
      DoubleAdapter.toJson(writer, customScalarAdapters, value.price)
      writer.name("price_frequency")
      PlanFrequency_ResponseAdapter.toJson(writer, customScalarAdapters, value.price_frequency)
      writer.name("status")
      AccountPlanStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("anchor_start_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.anchor_start_timestamp)
      writer.name("free_trial_days")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.free_trial_days)
      writer.name("payer_account")
      // A null payer_account or access_usage_user is written as an explicit JSON null.
      Payer_account.obj(true).nullable().toJson(writer, customScalarAdapters, value.payer_account)
      writer.name("access_usage_user")
      Access_usage_user.obj(true).nullable().toJson(writer,
          customScalarAdapters, value.access_usage_user)
      writer.name("accesses")
      // Lists are written as JSON arrays, and an empty list as [].
      Access.obj(true).list().toJson(writer, customScalarAdapters, value.accesses)
      writer.name("locations")
      Location.obj(true).list().toJson(writer, customScalarAdapters, value.locations)
      writer.name("plan_template")
      Plan_template.obj(true).toJson(writer, customScalarAdapters, value.plan_template)
    }
  }

  /**
   * Wrapper for payer_account; the rewind below needs the buffered reader supplied by obj(true) in
   * the top adapter.
   */
  object Payer_account : Adapter<prilatia.net.optixapp.fragment.AccountPlanFragment.Payer_account> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    /**
     * Only __typename is captured in this pass; the remaining keys are read by AccountFragment
     * after the rewind.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountPlanFragment.Payer_account {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccountFragment read the
      // same fields again.
      reader.rewind()
      // AccountFragment rereads the object from its start, including __typename, which it also
      // requires.
      val accountFragment = AccountFragmentImpl_ResponseAdapter.AccountFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountPlanFragment.Payer_account(
        __typename = __typename!!,
        accountFragment = accountFragment
      )
    }

    /**
     * Writes only __typename itself; all account fields come from AccountFragment.toJson.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountPlanFragment.Payer_account
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      AccountFragmentImpl_ResponseAdapter.AccountFragment.toJson(writer, customScalarAdapters,
          value.accountFragment)
    }
  }

  /**
   * Wrapper for access_usage_user; it runs the same two passes, with UserFragment reading the
   * rewound object.
   */
  object Access_usage_user : Adapter<prilatia.net.optixapp.fragment.AccountPlanFragment.Access_usage_user> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountPlanFragment.Access_usage_user {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets UserFragment read the same
      // fields again.
      reader.rewind()
      // UserFragment reads the whole rewound object; it is the same adapter
      // AccountAvailableWalletAccessFragment uses for its access_usage_user.
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountPlanFragment.Access_usage_user(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    /**
     * The user fragment's keys follow __typename in the same access_usage_user object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountPlanFragment.Access_usage_user
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters,
          value.userFragment)
    }
  }

  /**
   * Wrapper invoked once per element of accesses, each on its own buffered object, so each rewind
   * goes back only to the start of that element.
   */
  object Access : Adapter<prilatia.net.optixapp.fragment.AccountPlanFragment.Access> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountPlanFragment.Access {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets AccessFragment read the same
      // fields again.
      reader.rewind()
      // AccessFragment reads only this element's fields; then the list adapter moves on to the
      // next element.
      val accessFragment = AccessFragmentImpl_ResponseAdapter.AccessFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountPlanFragment.Access(
        __typename = __typename!!,
        accessFragment = accessFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountPlanFragment.Access
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Each access element is written with its __typename first, followed by AccessFragment's
      // keys.
      AccessFragmentImpl_ResponseAdapter.AccessFragment.toJson(writer, customScalarAdapters,
          value.accessFragment)
    }
  }

  /**
   * Wrapper invoked once per element of locations; as with Access, each element is buffered on its
   * own.
   */
  object Location : Adapter<prilatia.net.optixapp.fragment.AccountPlanFragment.Location> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountPlanFragment.Location {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets LocationFragment read the
      // same fields again.
      reader.rewind()
      // LocationFragment parses the rewound element; the __typename above stays required and
      // throws via !! if missing.
      val locationFragment = LocationFragmentImpl_ResponseAdapter.LocationFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountPlanFragment.Location(
        __typename = __typename!!,
        locationFragment = locationFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountPlanFragment.Location
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Each location element gets __typename followed by LocationFragment's keys.
      LocationFragmentImpl_ResponseAdapter.LocationFragment.toJson(writer, customScalarAdapters,
          value.locationFragment)
    }
  }

  /**
   * Wrapper for plan_template; unlike the two nullable wrappers, it has no null path and runs
   * whenever the key is present.
   */
  object Plan_template : Adapter<prilatia.net.optixapp.fragment.AccountPlanFragment.Plan_template> {
    val RESPONSE_NAMES: List<String> = listOf<String>(
      "__typename"
    )

    /**
     * Same pattern as the other wrappers: __typename now, PlanTemplateFragment after the rewind,
     * and a missing __typename throws.
     */
    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): prilatia.net.optixapp.fragment.AccountPlanFragment.Plan_template {
      var __typename: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The loop above consumed the buffered object; rewinding it lets PlanTemplateFragment read
      // the same fields again.
      reader.rewind()
      // PlanTemplateFragment reads the rewound template object; its result is stored beside the
      // __typename string.
      val planTemplateFragment = PlanTemplateFragmentImpl_ResponseAdapter.PlanTemplateFragment.fromJson(reader,
          customScalarAdapters)

      return prilatia.net.optixapp.fragment.AccountPlanFragment.Plan_template(
        __typename = __typename!!,
        planTemplateFragment = planTemplateFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: prilatia.net.optixapp.fragment.AccountPlanFragment.Plan_template
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The template fragment's fields are written after __typename into the same object,
      // mirroring the two-pass read.
      PlanTemplateFragmentImpl_ResponseAdapter.PlanTemplateFragment.toJson(writer, customScalarAdapters,
          value.planTemplateFragment)
    }
  }
}
