/*
 * Converts the home-screen response between JSON and its Kotlin model. The root Data holds me,
 * whose optional user carries a user_id, and mobileHomeScreen, whose groups hold sections. Each
 * section keeps six shared fields plus at most one inline-fragment payload, chosen by its
 * __typename. Each fromJson collects one JSON object's keys by their index in RESPONSE_NAMES, then
 * builds the model and fails on an absent required field. Every adapter that calls reader.rewind
 * is reached through obj(true), which buffers the object so it can be read twice, and toJson
 * mirrors each read.
 */
package prilatia.net.optixapp.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.fragment.MemberFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.PaymentFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.PlanTemplateFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.ProductFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.RecurrenceFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.ResourceFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.fragment.UserFragmentImpl_ResponseAdapter
import prilatia.net.optixapp.type.BookingOrigin
import prilatia.net.optixapp.type.BookingPeriod
import prilatia.net.optixapp.type.BookingPlanUsageType
import prilatia.net.optixapp.type.ContentGroupItemActionTypes
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.ProductType
import prilatia.net.optixapp.type.adapter.BookingOrigin_ResponseAdapter
import prilatia.net.optixapp.type.adapter.BookingPeriod_ResponseAdapter
import prilatia.net.optixapp.type.adapter.BookingPlanUsageType_ResponseAdapter
import prilatia.net.optixapp.type.adapter.ContentGroupItemActionTypes_ResponseAdapter
import prilatia.net.optixapp.type.adapter.InviteeStatus_ResponseAdapter
import prilatia.net.optixapp.type.adapter.ProductType_ResponseAdapter

/**
 * There is one adapter object for each JSON object shape in the response, named after the model
 * class it builds. Numbered names such as Item1 to Item8 and User1 to User3 are distinct shapes
 * with distinct models; they do not reuse Item or User.
 */
object HomeScreenQuery_ResponseAdapter {
  object Data: Adapter<HomeScreenQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("me", "mobileHomeScreen")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Data {
      var me: HomeScreenQuery.Me? = null
      var mobileHomeScreen: HomeScreenQuery.MobileHomeScreen? = null
      // selectName returns the index of the next key that RESPONSE_NAMES lists and skips any key
      // it does not. It returns -1 after the last key, which takes the else branch and ends the
      // loop, so me and mobileHomeScreen may arrive in either order.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both root fields are non-null: a JSON null fails in obj(), an absent key at the !! below.
          0 -> me = HomeScreenQuery_ResponseAdapter.Me.obj().fromJson(reader, customScalarAdapters) 
          1 -> mobileHomeScreen = HomeScreenQuery_ResponseAdapter.MobileHomeScreen.obj().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Data(
        me = me!!,
        mobileHomeScreen = mobileHomeScreen!!
      )
    }

    /**
     * Writes me before mobileHomeScreen, the order of RESPONSE_NAMES. Neither call is wrapped in
     * nullable(), because both model properties are non-null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Data) {
      writer.name("me")
      HomeScreenQuery_ResponseAdapter.Me.obj().toJson(writer, customScalarAdapters, value.me)
      writer.name("mobileHomeScreen")
      HomeScreenQuery_ResponseAdapter.MobileHomeScreen.obj().toJson(writer, customScalarAdapters, value.mobileHomeScreen)
    }
  }

  /**
   * me carries one optional nested user and nothing required, so both {} and {"user": null} give a
   * Me whose user is null.
   */
  object Me: Adapter<HomeScreenQuery.Me> {
    val RESPONSE_NAMES: List<String> = listOf("user")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Me {
      var user: HomeScreenQuery.User? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The user object does not rewind, so plain obj() reads it without buffering.
          0 -> user = HomeScreenQuery_ResponseAdapter.User.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Me(
        user = user
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Me) {
      writer.name("user")
      HomeScreenQuery_ResponseAdapter.User.obj().nullable().toJson(writer, customScalarAdapters, value.user)
    }
  }

  /**
   * Reads only user_id from the user object and skips any other key it meets.
   */
  object User: Adapter<HomeScreenQuery.User> {
    val RESPONSE_NAMES: List<String> = listOf("user_id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.User {
      var user_id: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> user_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // user_id is required in two ways: a JSON null fails in StringAdapter, and a missing key
      // fails at user_id!!.
      return HomeScreenQuery.User(
        user_id = user_id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.User) {
      writer.name("user_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.user_id)
    }
  }

  /**
   * Reads the single groups list of the home screen.
   */
  object MobileHomeScreen: Adapter<HomeScreenQuery.MobileHomeScreen> {
    val RESPONSE_NAMES: List<String> = listOf("groups")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.MobileHomeScreen {
      var groups: List<HomeScreenQuery.Group?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The list is required but its entries may be null ([ContentGroup]!); callers drop the nulls.
          0 -> groups = HomeScreenQuery_ResponseAdapter.Group.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // groups!! fails only when the key is absent. An empty array gives an empty list, which
      // still makes a valid MobileHomeScreen.
      return HomeScreenQuery.MobileHomeScreen(
        groups = groups!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.MobileHomeScreen) {
      writer.name("groups")
      HomeScreenQuery_ResponseAdapter.Group.obj().nullable().list().toJson(writer, customScalarAdapters, value.groups)
    }
  }

  /**
   * A group of sections, with an optional pinned flag.
   */
  object Group: Adapter<HomeScreenQuery.Group> {
    val RESPONSE_NAMES: List<String> = listOf("pinned", "sections")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Group {
      var pinned: Boolean? = null
      var sections: List<HomeScreenQuery.Section?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // NullableBooleanAdapter keeps a JSON null as null instead of false, so pinned can reach
          // the model as true, false or null.
          0 -> pinned = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          // obj(true) buffers each section, because the Section adapter rewinds once per matching inline
          // fragment.
          1 -> sections = HomeScreenQuery_ResponseAdapter.Section.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Neither field is required, so no !! appears here. A group without a sections key keeps
      // sections null, not an empty list.
      return HomeScreenQuery.Group(
        pinned = pinned,
        sections = sections
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Group) {
      writer.name("pinned")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.pinned)
      writer.name("sections")
      // The write chain matches fromJson's exactly, obj(true) included, so both the list and each
      // section may be null on write as on read.
      HomeScreenQuery_ResponseAdapter.Section.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.sections)
    }
  }

  object Section: Adapter<HomeScreenQuery.Section> {
    /**
     * Only the shared fields are read in the loop. The typename then decides which inline fragment,
     * if any, reads the same buffered object again after a rewind; a section of an unknown type keeps
     * every on... field null.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename", "title", "description", "link_text", "link_target", "pinned")

    /**
     * Reads the shared keys in one pass over the buffered section. Fragment keys met on that pass,
     * such as items, are not in RESPONSE_NAMES, so they are skipped until a fragment adapter reads
     * them after a rewind.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Section {
      var __typename: String? = null
      var title: String? = null
      var description: String? = null
      var link_text: String? = null
      var link_target: String? = null
      var pinned: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> link_text = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          4 -> link_target = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          5 -> pinned = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }

      // If the key was absent, check throws IllegalStateException with this message. It also
      // smart-casts __typename to String for the possibleTypes tests and the constructor below.
      check(__typename != null) {
        "__typename was not found"
      }

      var onContentGroupSectionActions: HomeScreenQuery.OnContentGroupSectionActions? = null
      // possibleTypes holds a single name here, so evaluate is true only when __typename equals
      // it. The variables are passed as well, but a possibleTypes term depends only on the type
      // name.
      if (possibleTypes("ContentGroupSectionActions").evaluate(customScalarAdapters.variables(), __typename)) {
        // The shared-field loop stopped only after the last key, so the reader must go back to the
        // first key before the fragment adapter can see items and the other fragment keys.
        reader.rewind()
        onContentGroupSectionActions = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionActions.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionArticles: HomeScreenQuery.OnContentGroupSectionArticles? = null
      if (possibleTypes("ContentGroupSectionArticles").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionArticles = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionArticles.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionAvailability: HomeScreenQuery.OnContentGroupSectionAvailability? = null
      if (possibleTypes("ContentGroupSectionAvailability").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionAvailability = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionAvailability.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionBookings: HomeScreenQuery.OnContentGroupSectionBookings? = null
      // For __typename "ContentGroupSectionBookings", the checks for Actions, Articles and
      // Availability are false. This one is true and fills onContentGroupSectionBookings after a
      // rewind, and the five checks after it are false, so the section ends up with exactly one
      // non-null fragment field.
      if (possibleTypes("ContentGroupSectionBookings").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionBookings = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionBookings.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionCanvases: HomeScreenQuery.OnContentGroupSectionCanvases? = null
      if (possibleTypes("ContentGroupSectionCanvases").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionCanvases = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionCanvases.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionProducts: HomeScreenQuery.OnContentGroupSectionProducts? = null
      if (possibleTypes("ContentGroupSectionProducts").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionProducts = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionProducts.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionList: HomeScreenQuery.OnContentGroupSectionList? = null
      if (possibleTypes("ContentGroupSectionList").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionList = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionList.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionPasses: HomeScreenQuery.OnContentGroupSectionPasses? = null
      if (possibleTypes("ContentGroupSectionPasses").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionPasses = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionPasses.fromJson(reader, customScalarAdapters)
      }

      var onContentGroupSectionPlanTemplates: HomeScreenQuery.OnContentGroupSectionPlanTemplates? = null
      if (possibleTypes("ContentGroupSectionPlanTemplates").evaluate(customScalarAdapters.variables(), __typename)) {
        reader.rewind()
        onContentGroupSectionPlanTemplates = HomeScreenQuery_ResponseAdapter.OnContentGroupSectionPlanTemplates.fromJson(reader, customScalarAdapters)
      }

      // The shared fields are always passed on. Of the nine fragment fields, those whose type
      // check did not match stay null, so a section of an unknown type has all nine null.
      return HomeScreenQuery.Section(
        __typename = __typename,
        title = title,
        description = description,
        link_text = link_text,
        link_target = link_target,
        pinned = pinned,
        onContentGroupSectionActions = onContentGroupSectionActions,
        onContentGroupSectionArticles = onContentGroupSectionArticles,
        onContentGroupSectionAvailability = onContentGroupSectionAvailability,
        onContentGroupSectionBookings = onContentGroupSectionBookings,
        onContentGroupSectionCanvases = onContentGroupSectionCanvases,
        onContentGroupSectionProducts = onContentGroupSectionProducts,
        onContentGroupSectionList = onContentGroupSectionList,
        onContentGroupSectionPasses = onContentGroupSectionPasses,
        onContentGroupSectionPlanTemplates = onContentGroupSectionPlanTemplates
      )
    }

    /**
     * Writes the six shared fields, then lets each non-null fragment adapter add its fields to the
     * same section object with no key of its own. This is the inverse of how fromJson reads them
     * from one flat object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Section) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("link_text")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.link_text)
      writer.name("link_target")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.link_target)
      writer.name("pinned")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.pinned)
      // A null fragment writes nothing, so a section with no matching fragment is written as just
      // its six shared keys.
      if (value.onContentGroupSectionActions != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionActions.toJson(writer, customScalarAdapters, value.onContentGroupSectionActions)
      }
      if (value.onContentGroupSectionArticles != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionArticles.toJson(writer, customScalarAdapters, value.onContentGroupSectionArticles)
      }
      if (value.onContentGroupSectionAvailability != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionAvailability.toJson(writer, customScalarAdapters, value.onContentGroupSectionAvailability)
      }
      if (value.onContentGroupSectionBookings != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionBookings.toJson(writer, customScalarAdapters, value.onContentGroupSectionBookings)
      }
      if (value.onContentGroupSectionCanvases != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionCanvases.toJson(writer, customScalarAdapters, value.onContentGroupSectionCanvases)
      }
      if (value.onContentGroupSectionProducts != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionProducts.toJson(writer, customScalarAdapters, value.onContentGroupSectionProducts)
      }
      if (value.onContentGroupSectionList != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionList.toJson(writer, customScalarAdapters, value.onContentGroupSectionList)
      }
      if (value.onContentGroupSectionPasses != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionPasses.toJson(writer, customScalarAdapters, value.onContentGroupSectionPasses)
      }
      if (value.onContentGroupSectionPlanTemplates != null) {
        HomeScreenQuery_ResponseAdapter.OnContentGroupSectionPlanTemplates.toJson(writer, customScalarAdapters, value.onContentGroupSectionPlanTemplates)
      }
    }
  }

  /**
   * Payload of a ContentGroupSectionActions section: a required list of action items, each of
   * which may be null.
   */
  object OnContentGroupSectionActions: Adapter<HomeScreenQuery.OnContentGroupSectionActions> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionActions {
      var items: List<HomeScreenQuery.Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Item rewinds, so each entry is buffered with obj(true). nullable() sits outside it, so
          // a null entry is returned as null without being buffered.
          0 -> items = HomeScreenQuery_ResponseAdapter.Item.obj(true).nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // items!! fails when the key is absent. A section of this type with "items": [] gives an
      // empty list.
      return HomeScreenQuery.OnContentGroupSectionActions(
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionActions) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item: Adapter<HomeScreenQuery.Item> {
    /**
     * The items field is typed ContentGroupItemAction, so the inline fragment on that same type always
     * applies and is read unconditionally after the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }

      // An item without a __typename key fails here, before the rewind and the fragment read.
      check(__typename != null) {
        "__typename was not found"
      }
      reader.rewind()
      // onContentGroupItemAction always ends up set, because the fragment read either succeeds or
      // throws, for example when the item has no type key.
      val onContentGroupItemAction = HomeScreenQuery_ResponseAdapter.OnContentGroupItemAction.fromJson(reader, customScalarAdapters)

      return HomeScreenQuery.Item(
        __typename = __typename,
        onContentGroupItemAction = onContentGroupItemAction
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment's fields are written into the item's object right after __typename, with no
      // wrapping key.
      HomeScreenQuery_ResponseAdapter.OnContentGroupItemAction.toJson(writer, customScalarAdapters, value.onContentGroupItemAction)
    }
  }

  object OnContentGroupItemAction: Adapter<HomeScreenQuery.OnContentGroupItemAction> {
    /**
     * title, image and link_target are optional strings. type is the only required field; it is
     * read by the ContentGroupItemActionTypes adapter and checked by type!! below.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "image", "type", "link_target")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupItemAction {
      var title: String? = null
      var image: String? = null
      var type: ContentGroupItemActionTypes? = null
      var link_target: String? = null
      // The rewound object still contains __typename, which is not in RESPONSE_NAMES, so it is
      // skipped here rather than read.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> type = ContentGroupItemActionTypes_ResponseAdapter.fromJson(reader, customScalarAdapters) 
          3 -> link_target = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // type!! throws if the key was absent. title, image and link_target simply stay null when
      // their keys are missing.
      return HomeScreenQuery.OnContentGroupItemAction(
        title = title,
        image = image,
        type = type!!,
        link_target = link_target
      )
    }

    /**
     * Writes four keys. __typename has already been written into the same object by Item.toJson.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupItemAction) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
      writer.name("type")
      ContentGroupItemActionTypes_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("link_target")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.link_target)
    }
  }

  object OnContentGroupSectionArticles: Adapter<HomeScreenQuery.OnContentGroupSectionArticles> {
    /**
     * title and description come from the same section object as Section's own title and
     * description. They are read a second time after the rewind and stored separately in this
     * fragment.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "description", "items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionArticles {
      var title: String? = null
      var description: String? = null
      var items: List<HomeScreenQuery.Item1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // Item1 never rewinds, so plain obj() is enough for its entries. As in the other item
          // lists, the list is required and its entries may be null.
          2 -> items = HomeScreenQuery_ResponseAdapter.Item1.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // items is required, while title and description may be null or absent.
      return HomeScreenQuery.OnContentGroupSectionArticles(
        title = title,
        description = description,
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionArticles) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item1.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item1: Adapter<HomeScreenQuery.Item1> {
    /**
     * An article entry. All five fields are optional strings, so any object, even {}, gives an
     * Item1 with the missing fields null.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "description", "url", "link_target", "image")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item1 {
      var title: String? = null
      var description: String? = null
      var url: String? = null
      var link_target: String? = null
      var image: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> link_target = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          4 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item1(
        title = title,
        description = description,
        url = url,
        link_target = link_target,
        image = image
      )
    }

    /**
     * Every key is written, including null ones, so a field that was null on read comes out as an
     * explicit JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item1) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("link_target")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.link_target)
      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
    }
  }

  /**
   * Payload of an availability section: a required list with nullable entries, each wrapping one
   * optional resource_availability.
   */
  object OnContentGroupSectionAvailability: Adapter<HomeScreenQuery.OnContentGroupSectionAvailability> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionAvailability {
      var items: List<HomeScreenQuery.Item2?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> items = HomeScreenQuery_ResponseAdapter.Item2.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // As with the other fragment payloads, only the items key is required. An empty array is
      // accepted.
      return HomeScreenQuery.OnContentGroupSectionAvailability(
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionAvailability) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item2.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item2: Adapter<HomeScreenQuery.Item2> {
    val RESPONSE_NAMES: List<String> = listOf("resource_availability")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item2 {
      var resource_availability: HomeScreenQuery.Resource_availability? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null or a missing key leaves resource_availability null, so an entry may exist
          // with no availability data at all.
          0 -> resource_availability = HomeScreenQuery_ResponseAdapter.Resource_availability.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item2(
        resource_availability = resource_availability
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item2) {
      writer.name("resource_availability")
      HomeScreenQuery_ResponseAdapter.Resource_availability.obj().nullable().toJson(writer, customScalarAdapters, value.resource_availability)
    }
  }

  object Resource_availability: Adapter<HomeScreenQuery.Resource_availability> {
    /**
     * Eight names, all required: resource at index 0 and seven timestamp-interval lists at indices
     * 1 through 7.
     */
    val RESPONSE_NAMES: List<String> = listOf("resource", "available_time_intervals", "service_hours", "booked", "assigned", "blocked", "buffer", "available_time_slots")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Resource_availability {
      var resource: HomeScreenQuery.Resource? = null
      var available_time_intervals: List<HomeScreenQuery.Available_time_interval>? = null
      var service_hours: List<HomeScreenQuery.Service_hour>? = null
      var booked: List<HomeScreenQuery.Booked>? = null
      var assigned: List<HomeScreenQuery.Assigned>? = null
      var blocked: List<HomeScreenQuery.Blocked>? = null
      var buffer: List<HomeScreenQuery.Buffer>? = null
      var available_time_slots: List<HomeScreenQuery.Available_time_slot>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // resource is buffered with obj(true) because Resource rewinds. There is no nullable()
          // here, so a JSON null for resource fails the read.
          0 -> resource = HomeScreenQuery_ResponseAdapter.Resource.obj(true).fromJson(reader, customScalarAdapters) 
          // The interval lists are [T!]!: neither the list nor an entry may be null.
          1 -> available_time_intervals = HomeScreenQuery_ResponseAdapter.Available_time_interval.obj().list().fromJson(reader, customScalarAdapters) 
          2 -> service_hours = HomeScreenQuery_ResponseAdapter.Service_hour.obj().list().fromJson(reader, customScalarAdapters) 
          3 -> booked = HomeScreenQuery_ResponseAdapter.Booked.obj().list().fromJson(reader, customScalarAdapters) 
          4 -> assigned = HomeScreenQuery_ResponseAdapter.Assigned.obj().list().fromJson(reader, customScalarAdapters) 
          5 -> blocked = HomeScreenQuery_ResponseAdapter.Blocked.obj().list().fromJson(reader, customScalarAdapters) 
          6 -> buffer = HomeScreenQuery_ResponseAdapter.Buffer.obj().list().fromJson(reader, customScalarAdapters) 
          7 -> available_time_slots = HomeScreenQuery_ResponseAdapter.Available_time_slot.obj().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Every field is required. An availability object missing any one of the eight keys, say
      // buffer, throws at that key's !!, and the read of the enclosing Item2 fails with it.
      return HomeScreenQuery.Resource_availability(
        resource = resource!!,
        available_time_intervals = available_time_intervals!!,
        service_hours = service_hours!!,
        booked = booked!!,
        assigned = assigned!!,
        blocked = blocked!!,
        buffer = buffer!!,
        available_time_slots = available_time_slots!!
      )
    }

    /**
     * resource is written with obj(true) again. The seven lists use the same obj().list() chain as
     * fromJson, so neither a list nor an entry can be null on write.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Resource_availability) {
      writer.name("resource")
      HomeScreenQuery_ResponseAdapter.Resource.obj(true).toJson(writer, customScalarAdapters, value.resource)
      writer.name("available_time_intervals")
      HomeScreenQuery_ResponseAdapter.Available_time_interval.obj().list().toJson(writer, customScalarAdapters, value.available_time_intervals)
      writer.name("service_hours")
      HomeScreenQuery_ResponseAdapter.Service_hour.obj().list().toJson(writer, customScalarAdapters, value.service_hours)
      writer.name("booked")
      HomeScreenQuery_ResponseAdapter.Booked.obj().list().toJson(writer, customScalarAdapters, value.booked)
      writer.name("assigned")
      HomeScreenQuery_ResponseAdapter.Assigned.obj().list().toJson(writer, customScalarAdapters, value.assigned)
      writer.name("blocked")
      HomeScreenQuery_ResponseAdapter.Blocked.obj().list().toJson(writer, customScalarAdapters, value.blocked)
      writer.name("buffer")
      HomeScreenQuery_ResponseAdapter.Buffer.obj().list().toJson(writer, customScalarAdapters, value.buffer)
      writer.name("available_time_slots")
      HomeScreenQuery_ResponseAdapter.Available_time_slot.obj().list().toJson(writer, customScalarAdapters, value.available_time_slots)
    }
  }

  object Resource: Adapter<HomeScreenQuery.Resource> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reads only __typename from the resource object; all its other keys are skipped on this first
     * pass and read on the second, by the fragment adapter.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Resource {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // The rewind works because Resource_availability reads resource with obj(true), which hands
      // this adapter a buffered copy it can go back over.
      reader.rewind()
      val resourceFragment = ResourceFragmentImpl_ResponseAdapter.ResourceFragment.fromJson(reader, customScalarAdapters)
      // __typename!! throws if the key never appeared, even though the fragment read before it has
      // already run.
      return HomeScreenQuery.Resource(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    /**
     * The ResourceFragment fields are merged into the resource object right after __typename, with
     * no wrapping name.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Resource) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters, value.resourceFragment)
    }
  }

  object Available_time_interval: Adapter<HomeScreenQuery.Available_time_interval> {
    /**
     * A time range with two required Int timestamps, indices 0 and 1.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Available_time_interval {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      // Keys may arrive in either order. For {"end_timestamp": 200, "start_timestamp": 100},
      // selectName returns 1 and then 0, setting end_timestamp to 200 and start_timestamp to 100
      // before -1 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // If only start_timestamp is present, end_timestamp stays null and end_timestamp!! throws.
      // The two values are not compared, so start 200 with end 100 is kept as given.
      return HomeScreenQuery.Available_time_interval(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!
      )
    }

    /**
     * Both timestamps are written as JSON integers in the same order they are listed in
     * RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Available_time_interval) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
    }
  }

  object Service_hour: Adapter<HomeScreenQuery.Service_hour> {
    /**
     * Same two required Int timestamps as Available_time_interval, but it builds its own
     * HomeScreenQuery.Service_hour model.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Service_hour {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Fails at !! when either timestamp key is absent. A JSON null for a timestamp fails
      // earlier, in IntAdapter.
      return HomeScreenQuery.Service_hour(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Service_hour) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
    }
  }

  object Booked: Adapter<HomeScreenQuery.Booked> {
    /**
     * A booked range: required start and end plus two optional names, account_name at index 2 and
     * owner_name at index 3.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp", "account_name", "owner_name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Booked {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var account_name: String? = null
      var owner_name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          2 -> account_name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> owner_name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // account_name and owner_name may be absent or null without failing the read; only the two
      // timestamps are checked with !!.
      return HomeScreenQuery.Booked(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        account_name = account_name,
        owner_name = owner_name
      )
    }

    /**
     * Writes the optional names as JSON null when they are null, so all four keys always appear.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Booked) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("account_name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.account_name)
      writer.name("owner_name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.owner_name)
    }
  }

  object Assigned: Adapter<HomeScreenQuery.Assigned> {
    /**
     * An assigned range: required start and end plus an optional name, at indices 0, 1 and 2.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Assigned {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // A missing name leaves the field null, while a missing timestamp throws at its !!.
      return HomeScreenQuery.Assigned(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        name = name
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Assigned) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  object Blocked: Adapter<HomeScreenQuery.Blocked> {
    /**
     * Same shape as Assigned, but it builds HomeScreenQuery.Blocked, so the blocked list keeps its
     * own element type.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Blocked {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Blocked(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        name = name
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Blocked) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  object Buffer: Adapter<HomeScreenQuery.Buffer> {
    /**
     * Only the two required timestamps. A buffer entry with an extra key, such as a name, is still
     * read, because selectName skips that key.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Buffer {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Buffer(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Buffer) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
    }
  }

  object Available_time_slot: Adapter<HomeScreenQuery.Available_time_slot> {
    /**
     * Required start and end plus an optional name, like Assigned. The timestamps are read as
     * 32-bit Ints by IntAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf("start_timestamp", "end_timestamp", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Available_time_slot {
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          1 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Available_time_slot(
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        name = name
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Available_time_slot) {
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  /**
   * Payload of a bookings section: a required list of nullable entries, each holding an optional
   * booking.
   */
  object OnContentGroupSectionBookings: Adapter<HomeScreenQuery.OnContentGroupSectionBookings> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionBookings {
      var items: List<HomeScreenQuery.Item3?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> items = HomeScreenQuery_ResponseAdapter.Item3.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // items!! is the only required check here. Each entry's booking is read by Item3 and Booking
      // below.
      return HomeScreenQuery.OnContentGroupSectionBookings(
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionBookings) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item3.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item3: Adapter<HomeScreenQuery.Item3> {
    val RESPONSE_NAMES: List<String> = listOf("booking")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item3 {
      var booking: HomeScreenQuery.Booking? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null or an absent booking key leaves booking null in the Item3.
          0 -> booking = HomeScreenQuery_ResponseAdapter.Booking.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item3(
        booking = booking
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item3) {
      writer.name("booking")
      HomeScreenQuery_ResponseAdapter.Booking.obj().nullable().toJson(writer, customScalarAdapters, value.booking)
    }
  }

  object Booking: Adapter<HomeScreenQuery.Booking> {
    /**
     * Same shape as BookingQuery.Booking without the invoices.
     */
    val RESPONSE_NAMES: List<String> = listOf("booking_id", "organization_id", "location", "resource", "title", "notes", "period", "quantity", "duration", "start_timestamp", "end_timestamp", "created_timestamp", "ended_timestamp", "user", "created_by_user", "is_new", "is_approved", "is_completed", "is_canceled", "is_rejected", "origin", "cost", "invitees", "payment", "plan_usage", "online_meeting", "external_id", "recurrence")

    /**
     * Reads 28 keys, indices 0 to 27. The adapters for resource, user, created_by_user, payment
     * and recurrence rewind, so those five are read with obj(true); location, cost and the list
     * fields use plain obj().
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Booking {
      var booking_id: String? = null
      var organization_id: String? = null
      var location: HomeScreenQuery.Location? = null
      var resource: HomeScreenQuery.Resource1? = null
      var title: String? = null
      var notes: String? = null
      var period: BookingPeriod? = null
      var quantity: Int? = null
      var duration: Double? = null
      var start_timestamp: Int? = null
      var end_timestamp: Int? = null
      var created_timestamp: Int? = null
      var ended_timestamp: Int? = null
      var user: HomeScreenQuery.User1? = null
      var created_by_user: HomeScreenQuery.Created_by_user? = null
      var is_new: Boolean? = null
      var is_approved: Boolean? = null
      var is_completed: Boolean? = null
      var is_canceled: Boolean? = null
      var is_rejected: Boolean? = null
      var origin: BookingOrigin? = null
      var cost: HomeScreenQuery.Cost? = null
      var invitees: List<HomeScreenQuery.Invitee?>? = null
      var payment: HomeScreenQuery.Payment? = null
      var plan_usage: List<HomeScreenQuery.Plan_usage?>? = null
      var online_meeting: List<HomeScreenQuery.Online_meeting>? = null
      var external_id: String? = null
      var recurrence: HomeScreenQuery.Recurrence? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> booking_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> organization_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          // location is optional and is read without buffering, since Location never rewinds.
          2 -> location = HomeScreenQuery_ResponseAdapter.Location.obj().nullable().fromJson(reader, customScalarAdapters) 
          3 -> resource = HomeScreenQuery_ResponseAdapter.Resource1.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          4 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          5 -> notes = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // nullable() around the period and origin enum adapters lets a JSON null through as null
          // before the enum adapter sees it.
          6 -> period = BookingPeriod_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters) 
          // quantity and duration are optional numbers. NullableIntAdapter and
          // NullableDoubleAdapter return null for a JSON null instead of failing.
          7 -> quantity = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          8 -> duration = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          // The start, end and created timestamps use IntAdapter and are required.
          // ended_timestamp, at index 12, uses NullableIntAdapter and may be null.
          9 -> start_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          10 -> end_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          11 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          12 -> ended_timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          13 -> user = HomeScreenQuery_ResponseAdapter.User1.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          14 -> created_by_user = HomeScreenQuery_ResponseAdapter.Created_by_user.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          // The five status flags are required booleans. A JSON null fails in BooleanAdapter, and
          // a missing key fails at its !!.
          15 -> is_new = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          16 -> is_approved = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          17 -> is_completed = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          18 -> is_canceled = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          19 -> is_rejected = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          20 -> origin = BookingOrigin_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters) 
          21 -> cost = HomeScreenQuery_ResponseAdapter.Cost.obj().nullable().fromJson(reader, customScalarAdapters) 
          // invitees and plan_usage are [T] (list and entries nullable); online_meeting is [T!].
          22 -> invitees = HomeScreenQuery_ResponseAdapter.Invitee.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters) 
          23 -> payment = HomeScreenQuery_ResponseAdapter.Payment.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          24 -> plan_usage = HomeScreenQuery_ResponseAdapter.Plan_usage.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters) 
          25 -> online_meeting = HomeScreenQuery_ResponseAdapter.Online_meeting.obj().list().nullable().fromJson(reader, customScalarAdapters) 
          26 -> external_id = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          27 -> recurrence = HomeScreenQuery_ResponseAdapter.Recurrence.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Ten fields are required: booking_id, organization_id, the three non-null timestamps and
      // the five flags. If any is missing, its !! throws here, after the whole object has already
      // been read.
      return HomeScreenQuery.Booking(
        booking_id = booking_id!!,
        organization_id = organization_id!!,
        location = location,
        resource = resource,
        title = title,
        notes = notes,
        period = period,
        quantity = quantity,
        duration = duration,
        start_timestamp = start_timestamp!!,
        end_timestamp = end_timestamp!!,
        created_timestamp = created_timestamp!!,
        ended_timestamp = ended_timestamp,
        user = user,
        created_by_user = created_by_user,
        is_new = is_new!!,
        is_approved = is_approved!!,
        is_completed = is_completed!!,
        is_canceled = is_canceled!!,
        is_rejected = is_rejected!!,
        origin = origin,
        cost = cost,
        invitees = invitees,
        payment = payment,
        plan_usage = plan_usage,
        online_meeting = online_meeting,
        external_id = external_id,
        recurrence = recurrence
      )
    }

    /**
     * Writes all 28 keys in RESPONSE_NAMES order with the same adapter chains as fromJson,
     * obj(true) included. Nullable fields are written as explicit JSON nulls.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Booking) {
      writer.name("booking_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.booking_id)
      writer.name("organization_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.organization_id)
      writer.name("location")
      HomeScreenQuery_ResponseAdapter.Location.obj().nullable().toJson(writer, customScalarAdapters, value.location)
      writer.name("resource")
      HomeScreenQuery_ResponseAdapter.Resource1.obj(true).nullable().toJson(writer, customScalarAdapters, value.resource)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("notes")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.notes)
      writer.name("period")
      BookingPeriod_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.period)
      writer.name("quantity")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.quantity)
      writer.name("duration")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.duration)
      writer.name("start_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.start_timestamp)
      writer.name("end_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.end_timestamp)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("ended_timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.ended_timestamp)
      writer.name("user")
      HomeScreenQuery_ResponseAdapter.User1.obj(true).nullable().toJson(writer, customScalarAdapters, value.user)
      writer.name("created_by_user")
      HomeScreenQuery_ResponseAdapter.Created_by_user.obj(true).nullable().toJson(writer, customScalarAdapters, value.created_by_user)
      writer.name("is_new")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_new)
      writer.name("is_approved")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_approved)
      writer.name("is_completed")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_completed)
      writer.name("is_canceled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_canceled)
      writer.name("is_rejected")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_rejected)
      writer.name("origin")
      BookingOrigin_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.origin)
      writer.name("cost")
      HomeScreenQuery_ResponseAdapter.Cost.obj().nullable().toJson(writer, customScalarAdapters, value.cost)
      writer.name("invitees")
      HomeScreenQuery_ResponseAdapter.Invitee.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.invitees)
      writer.name("payment")
      HomeScreenQuery_ResponseAdapter.Payment.obj(true).nullable().toJson(writer, customScalarAdapters, value.payment)
      writer.name("plan_usage")
      HomeScreenQuery_ResponseAdapter.Plan_usage.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.plan_usage)
      writer.name("online_meeting")
      HomeScreenQuery_ResponseAdapter.Online_meeting.obj().list().nullable().toJson(writer, customScalarAdapters, value.online_meeting)
      writer.name("external_id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.external_id)
      writer.name("recurrence")
      HomeScreenQuery_ResponseAdapter.Recurrence.obj(true).nullable().toJson(writer, customScalarAdapters, value.recurrence)
    }
  }

  object Location: Adapter<HomeScreenQuery.Location> {
    /**
     * location_id is required and name is optional. {"location_id": "L"} gives name null, while
     * {"name": "N"} fails at location_id!!.
     */
    val RESPONSE_NAMES: List<String> = listOf("location_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Location {
      var location_id: String? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> location_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Only location_id goes through !!, so only its absence throws.
      return HomeScreenQuery.Location(
        location_id = location_id!!,
        name = name
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Location) {
      writer.name("location_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.location_id)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  object Resource1: Adapter<HomeScreenQuery.Resource1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reached from Booking.resource and read the same way as Resource: __typename first, then a
     * rewind and a ResourceFragment read over the whole object. It builds the separate model type
     * HomeScreenQuery.Resource1.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Resource1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val resourceFragment = ResourceFragmentImpl_ResponseAdapter.ResourceFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.Resource1(
        __typename = __typename!!,
        resourceFragment = resourceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Resource1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ResourceFragmentImpl_ResponseAdapter.ResourceFragment.toJson(writer, customScalarAdapters, value.resourceFragment)
    }
  }

  object User1: Adapter<HomeScreenQuery.User1> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Booking.user: reads __typename, rewinds the buffered object and reads it again as a
     * UserFragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.User1 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Booking reads this field with obj(true), which is what makes going back to the first key
      // possible.
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.User1(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.User1) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  object Created_by_user: Adapter<HomeScreenQuery.Created_by_user> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * The same UserFragment read as User1, here for Booking.created_by_user, building its own
     * Created_by_user model.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Created_by_user {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.Created_by_user(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Created_by_user) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  object Cost: Adapter<HomeScreenQuery.Cost> {
    /**
     * All three cost fields are optional: total_amount and resource_price as Doubles, currency as
     * a string.
     */
    val RESPONSE_NAMES: List<String> = listOf("total_amount", "currency", "resource_price")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Cost {
      var total_amount: Double? = null
      var currency: String? = null
      var resource_price: Double? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> total_amount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          1 -> currency = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> resource_price = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // No !! appears here, so an empty cost object gives a Cost with all three fields null.
      return HomeScreenQuery.Cost(
        total_amount = total_amount,
        currency = currency,
        resource_price = resource_price
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Cost) {
      writer.name("total_amount")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.total_amount)
      writer.name("currency")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.currency)
      writer.name("resource_price")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.resource_price)
    }
  }

  object Invitee: Adapter<HomeScreenQuery.Invitee> {
    /**
     * user and status are both required. user is buffered for User2's rewind, and neither adapter
     * is wrapped in nullable(), so a JSON null for either one fails the read.
     */
    val RESPONSE_NAMES: List<String> = listOf("user", "status")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Invitee {
      var user: HomeScreenQuery.User2? = null
      var status: InviteeStatus? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> user = HomeScreenQuery_ResponseAdapter.User2.obj(true).fromJson(reader, customScalarAdapters) 
          1 -> status = InviteeStatus_ResponseAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // user!! and status!! throw when their keys are absent. Because Booking allows null entries,
      // one bad invitee still fails the whole booking rather than becoming a null entry.
      return HomeScreenQuery.Invitee(
        user = user!!,
        status = status!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Invitee) {
      writer.name("user")
      HomeScreenQuery_ResponseAdapter.User2.obj(true).toJson(writer, customScalarAdapters, value.user)
      writer.name("status")
      InviteeStatus_ResponseAdapter.toJson(writer, customScalarAdapters, value.status)
    }
  }

  object User2: Adapter<HomeScreenQuery.User2> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Invitee.user: reads __typename, then rewinds and reads the same buffered object as a
     * UserFragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.User2 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.User2(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.User2) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  object Payment: Adapter<HomeScreenQuery.Payment> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Booking.payment: reads __typename, then the PaymentFragment adapter reads the rewound
     * object. The parent's obj(true) is what makes the rewind possible.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Payment {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val paymentFragment = PaymentFragmentImpl_ResponseAdapter.PaymentFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.Payment(
        __typename = __typename!!,
        paymentFragment = paymentFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Payment) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PaymentFragmentImpl_ResponseAdapter.PaymentFragment.toJson(writer, customScalarAdapters, value.paymentFragment)
    }
  }

  object Plan_usage: Adapter<HomeScreenQuery.Plan_usage> {
    /**
     * type, at index 3, is the only required field. member and team are optional objects, and
     * plan_name, credit_used and plan may all be null.
     */
    val RESPONSE_NAMES: List<String> = listOf("plan_name", "member", "team", "type", "credit_used", "plan")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Plan_usage {
      var plan_name: String? = null
      var member: HomeScreenQuery.Member? = null
      var team: HomeScreenQuery.Team? = null
      var type: BookingPlanUsageType? = null
      var credit_used: Double? = null
      var plan: HomeScreenQuery.Plan? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> plan_name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // Member rewinds, so it is the only one of these objects that is buffered; Team and Plan
          // use plain obj().
          1 -> member = HomeScreenQuery_ResponseAdapter.Member.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          2 -> team = HomeScreenQuery_ResponseAdapter.Team.obj().nullable().fromJson(reader, customScalarAdapters) 
          // type has no nullable() wrapper, so a JSON null fails in the BookingPlanUsageType
          // adapter and an absent key fails at type!!.
          3 -> type = BookingPlanUsageType_ResponseAdapter.fromJson(reader, customScalarAdapters) 
          4 -> credit_used = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) 
          5 -> plan = HomeScreenQuery_ResponseAdapter.Plan.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Only type!! can throw here. A plan usage with no member, team or plan is still built.
      return HomeScreenQuery.Plan_usage(
        plan_name = plan_name,
        member = member,
        team = team,
        type = type!!,
        credit_used = credit_used,
        plan = plan
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Plan_usage) {
      writer.name("plan_name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.plan_name)
      writer.name("member")
      HomeScreenQuery_ResponseAdapter.Member.obj(true).nullable().toJson(writer, customScalarAdapters, value.member)
      writer.name("team")
      HomeScreenQuery_ResponseAdapter.Team.obj().nullable().toJson(writer, customScalarAdapters, value.team)
      writer.name("type")
      BookingPlanUsageType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("credit_used")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.credit_used)
      writer.name("plan")
      HomeScreenQuery_ResponseAdapter.Plan.obj().nullable().toJson(writer, customScalarAdapters, value.plan)
    }
  }

  object Member: Adapter<HomeScreenQuery.Member> {
    val RESPONSE_NAMES: List<String> = listOf("__typename", "user")

    /**
     * Unlike the other fragment wrappers, Member reads a field of its own, user, besides
     * __typename, and both are required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Member {
      var __typename: String? = null
      var user: HomeScreenQuery.User3? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          // user is buffered again at this level because User3 rewinds within the user object,
          // separately from the rewind Member does over its own object.
          1 -> user = HomeScreenQuery_ResponseAdapter.User3.obj(true).fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // "user" is read above and the fragment reads the same buffered object again after the rewind.
      reader.rewind()
      val memberFragment = MemberFragmentImpl_ResponseAdapter.MemberFragment.fromJson(reader, customScalarAdapters)
      // __typename!! and user!! throw if their keys were absent, even though memberFragment has
      // already been read.
      return HomeScreenQuery.Member(
        __typename = __typename!!,
        user = user!!,
        memberFragment = memberFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Member) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("user")
      HomeScreenQuery_ResponseAdapter.User3.obj(true).toJson(writer, customScalarAdapters, value.user)
      // The MemberFragment fields are written into the member object after __typename and user,
      // with no wrapping name.
      MemberFragmentImpl_ResponseAdapter.MemberFragment.toJson(writer, customScalarAdapters, value.memberFragment)
    }
  }

  object User3: Adapter<HomeScreenQuery.User3> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Member.user: reads __typename, rewinds and reads a UserFragment. The object is buffered by
     * Member's obj(true), inside Member's own buffered object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.User3 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val userFragment = UserFragmentImpl_ResponseAdapter.UserFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.User3(
        __typename = __typename!!,
        userFragment = userFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.User3) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      UserFragmentImpl_ResponseAdapter.UserFragment.toJson(writer, customScalarAdapters, value.userFragment)
    }
  }

  object Team: Adapter<HomeScreenQuery.Team> {
    /**
     * team_id and name are both required strings, so a team with a null name fails in
     * StringAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf("team_id", "name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Team {
      var team_id: String? = null
      var name: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> team_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Reached through Plan_usage's nullable(), so a whole team may be null, but a team object
      // that is present must have both keys.
      return HomeScreenQuery.Team(
        team_id = team_id!!,
        name = name!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Team) {
      writer.name("team_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.team_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }

  object Plan: Adapter<HomeScreenQuery.Plan> {
    /**
     * plan_id is required. name, credit and unit are optional strings; credit is kept as text, not
     * as a number.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "plan_id", "credit", "unit")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Plan {
      var name: String? = null
      var plan_id: String? = null
      var credit: String? = null
      var unit: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // plan_id uses StringAdapter, so a JSON null fails here, and a missing key fails at
          // plan_id!! below.
          1 -> plan_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> credit = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> unit = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Plan(
        name = name,
        plan_id = plan_id!!,
        credit = credit,
        unit = unit
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Plan) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("plan_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.plan_id)
      writer.name("credit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.credit)
      writer.name("unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
    }
  }

  object Online_meeting: Adapter<HomeScreenQuery.Online_meeting> {
    /**
     * meeting_id and join_url are required, while toll_number, toll_free_number and pass_code are
     * optional.
     */
    val RESPONSE_NAMES: List<String> = listOf("meeting_id", "join_url", "toll_number", "toll_free_number", "pass_code")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Online_meeting {
      var meeting_id: String? = null
      var join_url: String? = null
      var toll_number: String? = null
      var toll_free_number: String? = null
      var pass_code: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> meeting_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> join_url = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> toll_number = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> toll_free_number = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          4 -> pass_code = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Booking's online_meeting list forbids null entries, so a meeting missing meeting_id or
      // join_url fails the booking instead of leaving a gap in the list.
      return HomeScreenQuery.Online_meeting(
        meeting_id = meeting_id!!,
        join_url = join_url!!,
        toll_number = toll_number,
        toll_free_number = toll_free_number,
        pass_code = pass_code
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Online_meeting) {
      writer.name("meeting_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.meeting_id)
      writer.name("join_url")
      StringAdapter.toJson(writer, customScalarAdapters, value.join_url)
      writer.name("toll_number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.toll_number)
      writer.name("toll_free_number")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.toll_free_number)
      writer.name("pass_code")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.pass_code)
    }
  }

  object Recurrence: Adapter<HomeScreenQuery.Recurrence> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Booking.recurrence: reads __typename, rewinds and reads the whole object again as a
     * RecurrenceFragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Recurrence {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val recurrenceFragment = RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.Recurrence(
        __typename = __typename!!,
        recurrenceFragment = recurrenceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Recurrence) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      RecurrenceFragmentImpl_ResponseAdapter.RecurrenceFragment.toJson(writer, customScalarAdapters, value.recurrenceFragment)
    }
  }

  object OnContentGroupSectionCanvases: Adapter<HomeScreenQuery.OnContentGroupSectionCanvases> {
    /**
     * items is required and its entries may be null. height is an optional Int; for example,
     * {"items": []} gives an empty list and height null.
     */
    val RESPONSE_NAMES: List<String> = listOf("items", "height")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionCanvases {
      var items: List<HomeScreenQuery.Item4?>? = null
      var height: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> items = HomeScreenQuery_ResponseAdapter.Item4.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          1 -> height = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // Only items!! can throw. A missing height just stays null.
      return HomeScreenQuery.OnContentGroupSectionCanvases(
        items = items!!,
        height = height
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionCanvases) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item4.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
      writer.name("height")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)
    }
  }

  object Item4: Adapter<HomeScreenQuery.Item4> {
    /**
     * A canvas entry with an optional title and an optional canvas object.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "canvas")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item4 {
      var title: String? = null
      var canvas: HomeScreenQuery.Canvas? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // Canvas does not rewind, so it is read with plain obj(). nullable() turns a JSON null
          // canvas into null.
          1 -> canvas = HomeScreenQuery_ResponseAdapter.Canvas.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item4(
        title = title,
        canvas = canvas
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item4) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("canvas")
      HomeScreenQuery_ResponseAdapter.Canvas.obj().nullable().toJson(writer, customScalarAdapters, value.canvas)
    }
  }

  object Canvas: Adapter<HomeScreenQuery.Canvas> {
    /**
     * type and url are required strings. personal_token and the three Boolean flags are optional,
     * and a null flag stays distinct from false.
     */
    val RESPONSE_NAMES: List<String> = listOf("type", "url", "personal_token", "native_loading", "include_context_variables", "native_browser")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Canvas {
      var type: String? = null
      var url: String? = null
      var personal_token: String? = null
      var native_loading: Boolean? = null
      var include_context_variables: Boolean? = null
      var native_browser: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> type = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> url = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> personal_token = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> native_loading = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          4 -> include_context_variables = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          5 -> native_browser = NullableBooleanAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // type!! and url!! throw on an absent key. The four optional fields pass through as read.
      return HomeScreenQuery.Canvas(
        type = type!!,
        url = url!!,
        personal_token = personal_token,
        native_loading = native_loading,
        include_context_variables = include_context_variables,
        native_browser = native_browser
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Canvas) {
      writer.name("type")
      StringAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("url")
      StringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("personal_token")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.personal_token)
      writer.name("native_loading")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.native_loading)
      writer.name("include_context_variables")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.include_context_variables)
      writer.name("native_browser")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.native_browser)
    }
  }

  /**
   * Payload of a products section: a required list of nullable entries.
   */
  object OnContentGroupSectionProducts: Adapter<HomeScreenQuery.OnContentGroupSectionProducts> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionProducts {
      var items: List<HomeScreenQuery.Item5?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> items = HomeScreenQuery_ResponseAdapter.Item5.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.OnContentGroupSectionProducts(
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionProducts) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item5.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item5: Adapter<HomeScreenQuery.Item5> {
    /**
     * An entry with an optional title and an optional product_collection.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "product_collection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item5 {
      var title: String? = null
      var product_collection: HomeScreenQuery.Product_collection? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> product_collection = HomeScreenQuery_ResponseAdapter.Product_collection.obj().nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item5(
        title = title,
        product_collection = product_collection
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item5) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("product_collection")
      HomeScreenQuery_ResponseAdapter.Product_collection.obj().nullable().toJson(writer, customScalarAdapters, value.product_collection)
    }
  }

  object Product_collection: Adapter<HomeScreenQuery.Product_collection> {
    /**
     * Nine keys, all required except image, including description, which uses StringAdapter rather
     * than NullableStringAdapter.
     */
    val RESPONSE_NAMES: List<String> = listOf("product_collection_id", "name", "description", "image", "is_public", "is_on_app", "created_timestamp", "product_count", "type")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Product_collection {
      var product_collection_id: String? = null
      var name: String? = null
      var description: String? = null
      var image: HomeScreenQuery.Image? = null
      var is_public: Boolean? = null
      var is_on_app: Boolean? = null
      var created_timestamp: Int? = null
      var product_count: Int? = null
      var type: ProductType? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> product_collection_id = StringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> name = StringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> description = StringAdapter.fromJson(reader, customScalarAdapters) 
          // This Image is the HomeScreenQuery_ResponseAdapter.Image below, a plain object with no
          // rewind, so obj() without buffering is enough.
          3 -> image = HomeScreenQuery_ResponseAdapter.Image.obj().nullable().fromJson(reader, customScalarAdapters) 
          4 -> is_public = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          5 -> is_on_app = BooleanAdapter.fromJson(reader, customScalarAdapters) 
          6 -> created_timestamp = IntAdapter.fromJson(reader, customScalarAdapters) 
          7 -> product_count = IntAdapter.fromJson(reader, customScalarAdapters) 
          8 -> type = ProductType_ResponseAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // A collection missing any of its eight required keys throws at that key's !!. Only image
      // may be absent or null.
      return HomeScreenQuery.Product_collection(
        product_collection_id = product_collection_id!!,
        name = name!!,
        description = description!!,
        image = image,
        is_public = is_public!!,
        is_on_app = is_on_app!!,
        created_timestamp = created_timestamp!!,
        product_count = product_count!!,
        type = type!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Product_collection) {
      writer.name("product_collection_id")
      StringAdapter.toJson(writer, customScalarAdapters, value.product_collection_id)
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("image")
      HomeScreenQuery_ResponseAdapter.Image.obj().nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("is_public")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_public)
      writer.name("is_on_app")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.is_on_app)
      writer.name("created_timestamp")
      IntAdapter.toJson(writer, customScalarAdapters, value.created_timestamp)
      writer.name("product_count")
      IntAdapter.toJson(writer, customScalarAdapters, value.product_count)
      writer.name("type")
      ProductType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
    }
  }

  object Image: Adapter<HomeScreenQuery.Image> {
    /**
     * Every field is optional: name and url as strings, and width, height and timestamp as Ints.
     * It is separate from GetUserProfileQuery_ResponseAdapter.Image, which wraps a fragment
     * instead.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "url", "width", "height", "timestamp")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Image {
      var name: String? = null
      var url: String? = null
      var width: Int? = null
      var height: Int? = null
      var timestamp: Int? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> width = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          3 -> height = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          4 -> timestamp = NullableIntAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      // No !! appears here, so an empty image object gives an Image with all five fields null.
      return HomeScreenQuery.Image(
        name = name,
        url = url,
        width = width,
        height = height,
        timestamp = timestamp
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Image) {
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("width")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.width)
      writer.name("height")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)
      writer.name("timestamp")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.timestamp)
    }
  }

  /**
   * Payload of a list section: a required list of nullable entries.
   */
  object OnContentGroupSectionList: Adapter<HomeScreenQuery.OnContentGroupSectionList> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionList {
      var items: List<HomeScreenQuery.Item6?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> items = HomeScreenQuery_ResponseAdapter.Item6.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.OnContentGroupSectionList(
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionList) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item6.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item6: Adapter<HomeScreenQuery.Item6> {
    /**
     * All five fields are optional strings. Item1 has the same fields, but here image comes before
     * link_target in RESPONSE_NAMES, so their indices are 3 and 4 here and the reverse in Item1.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "description", "url", "image", "link_target")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item6 {
      var title: String? = null
      var description: String? = null
      var url: String? = null
      var image: String? = null
      var link_target: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          1 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          2 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          3 -> image = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          4 -> link_target = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item6(
        title = title,
        description = description,
        url = url,
        image = image,
        link_target = link_target
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item6) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("image")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.image)
      writer.name("link_target")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.link_target)
    }
  }

  /**
   * Payload of a passes section: a required list of nullable entries.
   */
  object OnContentGroupSectionPasses: Adapter<HomeScreenQuery.OnContentGroupSectionPasses> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionPasses {
      var items: List<HomeScreenQuery.Item7?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> items = HomeScreenQuery_ResponseAdapter.Item7.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.OnContentGroupSectionPasses(
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionPasses) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item7.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item7: Adapter<HomeScreenQuery.Item7> {
    /**
     * An entry with an optional title and an optional product.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "product")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item7 {
      var title: String? = null
      var product: HomeScreenQuery.Product? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // product is read with obj(true) because Product rewinds. A JSON null skips the
          // buffering and leaves product null.
          1 -> product = HomeScreenQuery_ResponseAdapter.Product.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item7(
        title = title,
        product = product
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item7) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("product")
      HomeScreenQuery_ResponseAdapter.Product.obj(true).nullable().toJson(writer, customScalarAdapters, value.product)
    }
  }

  object Product: Adapter<HomeScreenQuery.Product> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reads __typename, then rewinds and reads the same buffered object as a ProductFragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Product {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val productFragment = ProductFragmentImpl_ResponseAdapter.ProductFragment.fromJson(reader, customScalarAdapters)
      // __typename!! throws if the product object had no __typename key.
      return HomeScreenQuery.Product(
        __typename = __typename!!,
        productFragment = productFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Product) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ProductFragmentImpl_ResponseAdapter.ProductFragment.toJson(writer, customScalarAdapters, value.productFragment)
    }
  }

  /**
   * Payload of a plan-templates section: a required list of nullable entries.
   */
  object OnContentGroupSectionPlanTemplates: Adapter<HomeScreenQuery.OnContentGroupSectionPlanTemplates> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.OnContentGroupSectionPlanTemplates {
      var items: List<HomeScreenQuery.Item8?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> items = HomeScreenQuery_ResponseAdapter.Item8.obj().nullable().list().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.OnContentGroupSectionPlanTemplates(
        items = items!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.OnContentGroupSectionPlanTemplates) {
      writer.name("items")
      HomeScreenQuery_ResponseAdapter.Item8.obj().nullable().list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  object Item8: Adapter<HomeScreenQuery.Item8> {
    /**
     * An entry with an optional title and an optional plan_template.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "plan_template")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Item8 {
      var title: String? = null
      var plan_template: HomeScreenQuery.Plan_template? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters) 
          // Plan_template rewinds, so it is buffered with obj(true). nullable() outside it lets a
          // JSON null through without buffering.
          1 -> plan_template = HomeScreenQuery_ResponseAdapter.Plan_template.obj(true).nullable().fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      return HomeScreenQuery.Item8(
        title = title,
        plan_template = plan_template
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Item8) {
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("plan_template")
      HomeScreenQuery_ResponseAdapter.Plan_template.obj(true).nullable().toJson(writer, customScalarAdapters, value.plan_template)
    }
  }

  object Plan_template: Adapter<HomeScreenQuery.Plan_template> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reads __typename, rewinds the object buffered by Item8, and reads the whole object again as
     * a PlanTemplateFragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): HomeScreenQuery.Plan_template {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) 
          else -> break
        }
      }
      reader.rewind()
      val planTemplateFragment = PlanTemplateFragmentImpl_ResponseAdapter.PlanTemplateFragment.fromJson(reader, customScalarAdapters)
      return HomeScreenQuery.Plan_template(
        __typename = __typename!!,
        planTemplateFragment = planTemplateFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: HomeScreenQuery.Plan_template) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The PlanTemplateFragment fields are merged into the plan_template object after __typename,
      // matching the flat shape that fromJson reads.
      PlanTemplateFragmentImpl_ResponseAdapter.PlanTemplateFragment.toJson(writer, customScalarAdapters, value.planTemplateFragment)
    }
  }
}
