/*
 * Describes one GraphQL query for the Apollo Kotlin runtime, built around a single location_id
 * variable. The client sends it using the fixed document text, id and name, and writes the
 * variable through serializeVariables. It reads the JSON reply through adapter() into the nested
 * data classes below, whose shape follows the query's selections. rootField() gives the same
 * selections as a compiled tree. Sections are polymorphic: each one keeps its __typename plus one
 * nullable property for every inline fragment in the document, and fragment spreads appear as
 * small wrappers that pair __typename with a shared fragment class.
 */
package prilatia.net.optixapp

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import prilatia.net.optixapp.adapter.HomeScreenQuery_ResponseAdapter
import prilatia.net.optixapp.adapter.HomeScreenQuery_VariablesAdapter
import prilatia.net.optixapp.fragment.MemberFragment
import prilatia.net.optixapp.fragment.PaymentFragment
import prilatia.net.optixapp.fragment.PlanTemplateFragment
import prilatia.net.optixapp.fragment.ProductFragment
import prilatia.net.optixapp.fragment.RecurrenceFragment
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.fragment.UserFragment
import prilatia.net.optixapp.selections.HomeScreenQuerySelections
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.ContentGroupItemActionTypes
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.ProductType

/**
 * location_id is the only variable, declared ID! in the document, so it is non-null here. Because
 * this is a data class, two queries built with the same location_id compare equal and hash alike.
 */
data class HomeScreenQuery(
  val location_id: String
) : Query<HomeScreenQuery.Data> {
  
  /**
   * Returns the constant OPERATION_ID unchanged, so editing OPERATION_DOCUMENT does not change
   * what id() reports.
   */
  override fun id(): String = OPERATION_ID
  
  /**
   * Returns the full query text, including every fragment definition the query spreads.
   */
  override fun document(): String = OPERATION_DOCUMENT
  
  /**
   * Must match the name after the query keyword in OPERATION_DOCUMENT.
   */
  override fun name(): String = OPERATION_NAME
  
  /**
   * obj() wraps the generated response adapter so it reads the JSON object into Data. A
   * selection added to the document without a matching field here and in the adapter will not be
   * parsed.
   */
  override fun adapter(): Adapter<Data> = HomeScreenQuery_ResponseAdapter.Data.obj()
  
  /**
   * Delegates to the variables adapter, which writes location_id into the JSON variables object;
   * customScalarAdapters is passed through for any scalar that needs one.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    HomeScreenQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }
  
  /**
   * Builds the root "data" field of the schema Query type with the compiled selection tree; that
   * tree and OPERATION_DOCUMENT describe the same selections and must be changed together.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = prilatia.net.optixapp.type.Query.type
  )
  .selections(HomeScreenQuerySelections.__root)
  .build()
  
  /**
   * Both fields are non-null types, so a reply missing either one cannot be represented by this
   * class.
   */
  data class Data(
    val me: Me,
    val mobileHomeScreen: MobileHomeScreen
  ) : Query.Data
  
  companion object {
    /**
     * A fixed identifier string for this operation, returned by id().
     */
    const val OPERATION_ID: String =
        "c47b867f39eaf13c767788a217c4126806d7c31328a6ed48acf7c0f7ebad1505"
    
    /**
     * One long line holding the query followed by its fragment definitions; every ...Name spread
     * in the query needs its fragment defined here. ${'$'} emits a literal dollar sign, since a
     * bare $ would start a Kotlin string template.
     */
    val OPERATION_DOCUMENT: String = "query HomeScreenQuery(${'$'}location_id: ID!) { me { user { user_id } } mobileHomeScreen(location_id: ${'$'}location_id) { groups { pinned sections { __typename title description link_text link_target pinned ... on ContentGroupSectionActions { items { __typename ... on ContentGroupItemAction { title image type link_target } } } ... on ContentGroupSectionArticles { title description items { title description url link_target image } } ... on ContentGroupSectionAvailability { items { resource_availability { resource { __typename ...ResourceFragment } available_time_intervals { start_timestamp end_timestamp } service_hours { start_timestamp end_timestamp } booked { start_timestamp end_timestamp account_name owner_name } assigned { start_timestamp end_timestamp name } blocked { start_timestamp end_timestamp name } buffer { start_timestamp end_timestamp } available_time_slots { start_timestamp end_timestamp name } } } } ... on ContentGroupSectionBookings { items { booking { booking_id organization_id location { location_id name } resource { __typename ...ResourceFragment } title notes period quantity duration start_timestamp end_timestamp created_timestamp ended_timestamp user { __typename ...UserFragment } created_by_user { __typename ...UserFragment } is_new is_approved is_completed is_canceled is_rejected origin cost { total_amount currency resource_price } invitees { user { __typename ...UserFragment } status } payment { __typename ...PaymentFragment } plan_usage { plan_name member { __typename ...MemberFragment user { __typename ...UserFragment } } team { team_id name } type credit_used plan { name plan_id credit unit } } online_meeting { meeting_id join_url toll_number toll_free_number pass_code } external_id recurrence { __typename ...RecurrenceFragment } } } } ... on ContentGroupSectionCanvases { items { title canvas { type url personal_token native_loading include_context_variables native_browser } } height } ... on ContentGroupSectionProducts { items { title product_collection { product_collection_id name description image { name url width height timestamp } is_public is_on_app created_timestamp product_count type } } } ... on ContentGroupSectionList { items { title description url image link_target } } ... on ContentGroupSectionPasses { items { title product { __typename ...ProductFragment } } } ... on ContentGroupSectionPlanTemplates { items { title plan_template { __typename ...PlanTemplateFragment } } } } } } }  fragment PriceUnitFragment on Unit { __typename unit_id name name_plural type currency_symbol }  fragment PriceFragment on Price { __typename unit { __typename ...PriceUnitFragment } price price_max }  fragment ImageFragment on FileData { url }  fragment ResourceTypeGroupFragment on ResourceTypeGroup { resource_type_group_id name description resource_count main_image { __typename ...ImageFragment } images { __typename ...ImageFragment } }  fragment TimeWithinWeekDaysFragment on TimeWithinWeekDay { name day_of_week start_time end_time }  fragment ResourceTypeFragment on ResourceType { resource_type_id name booking_experience use_custom_service_hours time_selection_type resource_count has_nonspecific_bookings type_groups { __typename ...ResourceTypeGroupFragment } time_within_week_days { __typename ...TimeWithinWeekDaysFragment } }  fragment ResourceFragment on Resource { resource_id name description directions size_sq_meters is_favorite capacity organization_id location { location_id name timezone } prices { __typename ...PriceFragment } booking_policy { is_bookable is_bookable_by_admins_only is_bookable_outside_service_hours can_have_repeat_bookings can_have_invitees min_booking_duration_sec max_booking_duration_sec min_advance_booking_time max_advance_booking_time min_advance_booking_unit max_advance_booking_unit no_return_sec buffer_time_sec editable_before_start_sec } images { __typename ...ImageFragment } amenities { amenity_id name description image } booked_as booking_group_id type { __typename ...ResourceTypeFragment } type_group { __typename ...ResourceTypeGroupFragment } }  fragment ImageSetFragment on ImageSet { __typename has_image thumb thumb_2x large large_2x xlarge xlarge_2x round round_2x }  fragment UserFragment on User { user_id name surname fullname email image { __typename ...ImageSetFragment } }  fragment AccountFragment on Account { __typename account_id name type team_id }  fragment PaymentFragment on Payment { account { __typename ...AccountFragment } quantity unit_amount unit_amount_without_discount price_description tax_rate inclusive_tax_rate tax included_tax total allowance_unit { __typename ...PriceUnitFragment } allowance_available allowance_used allowance_used_description unlimited_allowance discount_pct accesses { type unit { __typename ...PriceUnitFragment } allowance_used discount_pct } }  fragment MemberFragment on Member { member_id }  fragment RecurrenceFragment on Recurrence { rrule parts { freq interval count until bymonth byweekno byyearday bymonthday byday bysetpos } description }  fragment AccessTemplateRulesFragment on AccessTemplateRules { location_id all_resources resource_id resource_type_id all_products product_id product_collection_id checkins }  fragment AccessTemplateFragment on AccessTemplate { access_template_id name type rules { __typename ...AccessTemplateRulesFragment } }  fragment AccessFragment on Access { access_id description access_template { __typename ...AccessTemplateFragment } discount_pct allowance unlimited_allowance unit { __typename ...PriceUnitFragment } }  fragment LocationFragment on Location { location_id }  fragment ProductFragment on Product { __typename product_id name description terms image { __typename ...ImageFragment } appearance is_deleted unit_amount prices { __typename ...PriceFragment } created_timestamp tags onboarding_enabled non_onboarding_enabled type accesses { __typename ...AccessFragment } allowance_expire_days locations { __typename ...LocationFragment } }  fragment PlanTemplateFragment on PlanTemplate { plan_template_id name description terms price price_frequency deposit set_up_fee free_trial_days start_billing_on initial_invoice_due default_end_date default_end_date_days onboarding_enabled non_onboarding_enabled accesses { __typename ...AccessFragment } locations { __typename ...LocationFragment } image { __typename ...ImageFragment } appearance }"
    
    const val OPERATION_NAME: String = "HomeScreenQuery"
  }
  
  /**
   * user is nullable, so code reading me.user.user_id must handle a missing user.
   */
  data class Me(
    val user: User?
  )
  
  /**
   * Only user_id is selected for the signed-in user.
   */
  data class User(
    /**
     * A string that uniquely identifies the user
     */
    val user_id: String
  )
  
  /**
   * The list itself is non-null, but any entry may be null.
   */
  data class MobileHomeScreen(
    val groups: List<Group?>
  )
  
  /**
   * sections can be null as a whole or contain null entries, so both levels need checks.
   */
  data class Group(
    val pinned: Boolean?,
    val sections: List<Section?>?
  )
  
  /**
   * The plain fields are selected on every section type, while each onX property maps to one "...
   * on X" block in the document. For example, a section whose __typename is
   * ContentGroupSectionList is expected to carry onContentGroupSectionList, with the other onX
   * properties null.
   */
  data class Section(
    val __typename: String,
    val title: String?,
    val description: String?,
    val link_text: String?,
    val link_target: String?,
    val pinned: Boolean?,
    val onContentGroupSectionActions: OnContentGroupSectionActions?,
    val onContentGroupSectionArticles: OnContentGroupSectionArticles?,
    val onContentGroupSectionAvailability: OnContentGroupSectionAvailability?,
    val onContentGroupSectionBookings: OnContentGroupSectionBookings?,
    val onContentGroupSectionCanvases: OnContentGroupSectionCanvases?,
    val onContentGroupSectionProducts: OnContentGroupSectionProducts?,
    val onContentGroupSectionList: OnContentGroupSectionList?,
    val onContentGroupSectionPasses: OnContentGroupSectionPasses?,
    val onContentGroupSectionPlanTemplates: OnContentGroupSectionPlanTemplates?
  )
  
  /**
   * Holds the items of an actions section; the list is non-null but its entries may be null.
   */
  data class OnContentGroupSectionActions(
    val items: List<Item?>
  )
  
  /**
   * The item's own __typename sits beside a non-null onContentGroupItemAction holding the action
   * fields.
   */
  data class Item(
    val __typename: String,
    val onContentGroupItemAction: OnContentGroupItemAction
  )
  
  /**
   * type is a non-null enum, while title, image and link_target may each be absent.
   */
  data class OnContentGroupItemAction(
    val title: String?,
    val image: String?,
    val type: ContentGroupItemActionTypes,
    val link_target: String?
  )
  
  /**
   * title and description are selected a second time inside the inline fragment, alongside the
   * same fields on the section.
   */
  data class OnContentGroupSectionArticles(
    val title: String?,
    val description: String?,
    val items: List<Item1?>
  )
  
  /**
   * Every article field is nullable.
   */
  data class Item1(
    val title: String?,
    val description: String?,
    val url: String?,
    val link_target: String?,
    val image: String?
  )
  
  data class OnContentGroupSectionAvailability(
    val items: List<Item2?>
  )
  
  /**
   * resource_availability may be null even when the item itself is present.
   */
  data class Item2(
    val resource_availability: Resource_availability?
  )
  
  /**
   * All eight lists are non-null with non-null entries; each one holds intervals of a different
   * kind for the same resource.
   */
  data class Resource_availability(
    val resource: Resource,
    val available_time_intervals: List<Available_time_interval>,
    val service_hours: List<Service_hour>,
    val booked: List<Booked>,
    val assigned: List<Assigned>,
    val blocked: List<Blocked>,
    val buffer: List<Buffer>,
    val available_time_slots: List<Available_time_slot>
  )
  
  /**
   * Wraps the ResourceFragment spread, which carries the resource fields.
   */
  data class Resource(
    val __typename: String,
    val resourceFragment: ResourceFragment
  )
  
  /**
   * Start and end are Kotlin Int values, so they are limited to the 32-bit signed range.
   */
  data class Available_time_interval(
    val start_timestamp: Int,
    val end_timestamp: Int
  )
  
  data class Service_hour(
    val start_timestamp: Int,
    val end_timestamp: Int
  )
  
  /**
   * Adds the optional account_name and owner_name to the interval bounds.
   */
  data class Booked(
    val start_timestamp: Int,
    val end_timestamp: Int,
    val account_name: String?,
    val owner_name: String?
  )
  
  /**
   * Assigned, Blocked and Available_time_slot share the same three-field shape but stay separate
   * classes.
   */
  data class Assigned(
    val start_timestamp: Int,
    val end_timestamp: Int,
    val name: String?
  )
  
  data class Blocked(
    val start_timestamp: Int,
    val end_timestamp: Int,
    val name: String?
  )
  
  data class Buffer(
    val start_timestamp: Int,
    val end_timestamp: Int
  )
  
  data class Available_time_slot(
    val start_timestamp: Int,
    val end_timestamp: Int,
    val name: String?
  )
  
  /**
   * Holds the bookings section items, one Item3 per entry, and entries may be null.
   */
  data class OnContentGroupSectionBookings(
    val items: List<Item3?>
  )
  
  data class Item3(
    @Deprecated(
      message = "Replaced by booking_set_element"
    )
    val booking: Booking?
  )
  
  /**
   * Several deprecated fields are still selected and parsed. is_new, is_approved, is_completed,
   * is_canceled and is_rejected are separate Booleans with no combined status field.
   */
  data class Booking(
    val booking_id: String,
    val organization_id: String,
    val location: Location?,
    val resource: Resource1?,
    val title: String?,
    val notes: String?,
    @Deprecated(
      message = "No longer supported"
    )
    val period: BookingPeriod?,
    @Deprecated(
      message = "No longer supported"
    )
    val quantity: Int?,
    @Deprecated(
      message = "No longer supported"
    )
    val duration: Double?,
    val start_timestamp: Int,
    val end_timestamp: Int,
    val created_timestamp: Int,
    val ended_timestamp: Int?,
    val user: User1?,
    val created_by_user: Created_by_user?,
    val is_new: Boolean,
    val is_approved: Boolean,
    @Deprecated(
      message = "No longer supported"
    )
    val is_completed: Boolean,
    val is_canceled: Boolean,
    val is_rejected: Boolean,
    val origin: BookingOrigin?,
    @Deprecated(
      message = "Replaced by payment"
    )
    val cost: Cost?,
    val invitees: List<Invitee?>?,
    val payment: Payment?,
    @Deprecated(
      message = "Replaced by payment"
    )
    val plan_usage: List<Plan_usage?>?,
    val online_meeting: List<Online_meeting>?,
    val external_id: String?,
    val recurrence: Recurrence?
  )
  
  /**
   * The location's id is non-null, while its name may be missing.
   */
  data class Location(
    /**
     * A string that uniquely identifies the location.
     */
    val location_id: String,
    val name: String?
  )
  
  /**
   * Has the same shape as Resource but is a separate type because it sits under a booking, not
   * under resource_availability.
   */
  data class Resource1(
    val __typename: String,
    val resourceFragment: ResourceFragment
  )
  
  /**
   * User1, Created_by_user, User2 and User3 all wrap UserFragment but are distinct types, one for
   * each place the spread appears.
   */
  data class User1(
    val __typename: String,
    val userFragment: UserFragment
  )
  
  data class Created_by_user(
    val __typename: String,
    val userFragment: UserFragment
  )
  
  /**
   * Amounts are nullable Doubles, and currency is a separate optional string.
   */
  data class Cost(
    val total_amount: Double?,
    val currency: String?,
    val resource_price: Double?
  )
  
  /**
   * Both the invitee's user and status are non-null.
   */
  data class Invitee(
    val user: User2,
    val status: InviteeStatus
  )
  
  data class User2(
    val __typename: String,
    val userFragment: UserFragment
  )
  
  /**
   * Wraps the PaymentFragment spread, which carries the payment details.
   */
  data class Payment(
    val __typename: String,
    val paymentFragment: PaymentFragment
  )
  
  /**
   * type is a non-null enum, while credit_used, member, team and the deprecated fields may be
   * null.
   */
  data class Plan_usage(
    @Deprecated(
      message = "No longer supported"
    )
    val plan_name: String?,
    val member: Member?,
    val team: Team?,
    val type: BookingPlanUsageType,
    val credit_used: Double?,
    @Deprecated(
      message = "No longer supported"
    )
    val plan: Plan?
  )
  
  /**
   * The member selection spreads MemberFragment and also selects user separately, so the user data
   * arrives in user rather than in memberFragment.
   */
  data class Member(
    val __typename: String,
    val user: User3,
    val memberFragment: MemberFragment
  )
  
  data class User3(
    val __typename: String,
    val userFragment: UserFragment
  )
  
  data class Team(
    val team_id: String,
    val name: String
  )
  
  /**
   * credit and unit come back as nullable strings, not numbers.
   */
  data class Plan(
    val name: String?,
    val plan_id: String,
    val credit: String?,
    val unit: String?
  )
  
  /**
   * meeting_id and join_url are required, and the dial-in fields are optional.
   */
  data class Online_meeting(
    val meeting_id: String,
    val join_url: String,
    val toll_number: String?,
    val toll_free_number: String?,
    val pass_code: String?
  )
  
  /**
   * Wraps the RecurrenceFragment spread, which holds the recurrence rule data.
   */
  data class Recurrence(
    val __typename: String,
    val recurrenceFragment: RecurrenceFragment
  )
  
  /**
   * height belongs to the section as a whole, not to each canvas item.
   */
  data class OnContentGroupSectionCanvases(
    val items: List<Item4?>,
    val height: Int?
  )
  
  data class Item4(
    val title: String?,
    val canvas: Canvas?
  )
  
  /**
   * type and url are required, while each Boolean flag may be null.
   */
  data class Canvas(
    val type: String,
    val url: String,
    val personal_token: String?,
    val native_loading: Boolean?,
    val include_context_variables: Boolean?,
    val native_browser: Boolean?
  )
  
  data class OnContentGroupSectionProducts(
    val items: List<Item5?>
  )
  
  /**
   * Pairs an optional title with an optional product collection.
   */
  data class Item5(
    val title: String?,
    val product_collection: Product_collection?
  )
  
  /**
   * Every field except image is non-null, so a collection without an image is still represented.
   */
  data class Product_collection(
    val product_collection_id: String,
    val name: String,
    val description: String,
    val image: Image?,
    val is_public: Boolean,
    val is_on_app: Boolean,
    val created_timestamp: Int,
    val product_count: Int,
    val type: ProductType
  )
  
  /**
   * Every image field is optional, including url.
   */
  data class Image(
    val name: String?,
    val url: String?,
    val width: Int?,
    val height: Int?,
    val timestamp: Int?
  )
  
  data class OnContentGroupSectionList(
    val items: List<Item6?>
  )
  
  /**
   * Has the same fields as Item1, and is kept apart because it comes from a different section
   * type.
   */
  data class Item6(
    val title: String?,
    val description: String?,
    val url: String?,
    val image: String?,
    val link_target: String?
  )
  
  data class OnContentGroupSectionPasses(
    val items: List<Item7?>
  )
  
  /**
   * Pairs an optional title with an optional product, which holds the pass data.
   */
  data class Item7(
    val title: String?,
    val product: Product?
  )
  
  /**
   * Wraps ProductFragment, whose own selection starts with __typename.
   */
  data class Product(
    val __typename: String,
    val productFragment: ProductFragment
  )
  
  data class OnContentGroupSectionPlanTemplates(
    val items: List<Item8?>
  )
  
  /**
   * Pairs an optional title with an optional plan template.
   */
  data class Item8(
    val title: String?,
    val plan_template: Plan_template?
  )
  
  /**
   * Wraps PlanTemplateFragment, which carries the plan template's fields.
   */
  data class Plan_template(
    val __typename: String,
    val planTemplateFragment: PlanTemplateFragment
  )
}
