/*
 * Defines a closed set of event constants, each bound at construction to one fixed, human-readable
 * label held in the read-only `type` property. The constants carry no behaviour and nothing here
 * reads them; callers pick a constant and use its `type` text. Region comments group the
 * constants, and many groups follow a pattern of an action constant followed by its Success and
 * Failed outcomes. Because the label is a separate string argument and not derived from the
 * constant name, name and label can describe the same event in different words.
 */
package prilatia.net.optixapp.utilities.analytics

/**
 * `type` is a `val`, so each constant's label is set once when the enum class is initialised and
 * cannot be reassigned. Kotlin's generated `valueOf` and `values()` work on constant names and
 * declaration order, not on `type`: `valueOf("Check In Success")` throws, and mapping a label back
 * to CHECK_IN_SUCCESS needs a search comparing `type`. Nothing enforces unique labels, so a
 * first-match search returns the earliest declared constant. Inserting a constant mid-list shifts
 * the `ordinal` of every later one.
 */
enum class LogEvents(val type: String){
    //region Login
    LOGIN_SUCCESS("Optix Login Success"),
    /**
     * The failure here is named LOGIN_ERROR rather than LOGIN_FAILED, so code that builds a
     * constant name by appending _FAILED to LOGIN will not resolve.
     */
    LOGIN_ERROR("Optix Login Failed"),
    //endregion

    //region Check In
    CHECK_IN_SUCCESS("Check In Success"),
    CHECK_IN_FAILED("Check In Failed"),
    CHECK_IN_STATUS_FAILED("Get Check In Status Failed"),
    /**
     * Cancel and validate each have both outcomes, and every label is the operation text plus "
     * Success" or " Failed", e.g. "Check In Cancel" becomes "Check In Cancel Success".
     */
    CHECK_IN_CANCEL_SUCCESS("Check In Cancel Success"),
    CHECK_IN_CANCEL_FAILED("Check In Cancel Failed"),
    CHECK_IN_VALIDATE_SUCCESS("Check In Validate Success"),
    CHECK_IN_VALIDATE_FAILED("Check In Validate Failed"),
    //endregion

    // region Mobile Tracker
    ACTIVE_BOOKING_VIEW_BOOKING(" Active Booking - View booking tapped"),
    /**
     * Ending a booking is split into the tap and its confirmation, giving two separate labels for
     * the two steps of one action.
     */
    ACTIVE_BOOKING_EXTEND_BOOKING("Active Booking - Extend booking tapped"),
    ACTIVE_BOOKING_END_BOOKING("Active Booking - End booking tapped"),
    ACTIVE_BOOKING_END_BOOKING_CONFIRMED("Active Booking - End booking confirmed tapped"),
    ACTIVE_BOOKING_REPORT_ISSUE("Active Booking - Report issue tapped"),
    ACTIVE_BOOKING_TAPPED("Active Booking - Booking tapped"),


    /**
     * Six constants cover one screen: showing it, two ways to cancel (backdrop or button),
     * confirming a rating, confirming feedback, and stepping back. NPS_SCREEN_BACK_TO_RATING is
     * labelled "Feedback Back", naming the same step from the screen it leaves.
     */
    NPS_SCREEN_SHOW("NPS Screen - Show"),
    NPS_SCREEN_CANCEL_BACKDROP("NPS Screen - Cancel by Backdrop"),
    NPS_SCREEN_CONFIRMED_RATING("NPS Screen - Confirmed Rating"),
    NPS_SCREEN_CANCEL_BUTTON("NPS Screen - Cancel by Button"),
    NPS_SCREEN_CONFIRMED_FEEDBACK("NPS Screen - Confirmed Feedback"),
    NPS_SCREEN_BACK_TO_RATING("NPS Screen - Feedback Back"),

    // endregion

    //region Active Booking
    BOOKING_VALIDATE("Validate Booking"),
    BOOKING_CREATE("Create Booking"),
    BOOKING_UPDATE_NOTIFICATION("Booking Update Quick Extend"),
    BOOKING_UPDATE("Update Booking"),
    BOOKING_CANCEL("Cancel Booking"),

    /**
     * Outcomes follow the order validate, create, update, cancel, with each success placed
     * directly before its failure; eight constants for four operations.
     */
    BOOKING_VALIDATE_SUCCESS("Validate Booking Success"),
    BOOKING_VALIDATE_FAILED("Validate Booking Failed"),
    BOOKING_CREATE_SUCCESS("Create Booking Success"),
    BOOKING_CREATE_FAILED("Create Booking Failed"),
    BOOKING_UPDATE_SUCCESS("Update Booking Success"),
    BOOKING_UPDATE_FAILED("Update Booking Failed"),
    BOOKING_CANCEL_SUCCESS("Cancel Booking Success"),
    BOOKING_CANCEL_FAILED("Cancel Booking Failed"),
    //endregion

    //region Home Page screen
    HOME_PAGE_SCREEN("Home Page Screen"),
    HOME_PAGE_PULL_TO_REFRESH("Home Page - Pull to Refresh"),
    HOME_PAGE_SCREEN_CHECK_IN_CLICKED("Home Page Screen - Check In Clicked"),
    HOME_PAGE_SCREEN_GROUP_DEEP_LINK_CLICKED("Home Page Screen - Group Deep Link Clicked"),
    HOME_PAGE_SCREEN_CANVAS_CLICKED("Home Page Screen - Canvas Clicked"),
    HOME_PAGE_SCREEN_WIFI_CONNECT_CLICKED("Home Page Screen - WiFi Connect Clicked"),
    HOME_PAGE_SCREEN_WIFI_COPY_NAME_CLICKED("Home Page Screen - WiFi Copy Name Clicked"),
    HOME_PAGE_SCREEN_WIFI_COPY_PASSWORD_CLICKED("Home Page Screen - WiFi Copy Password Clicked"),
    //endregion

    //region MenuScreen

    MENU_SCREEN("Menu Screen"),

    // endregion

    //region Canvas Screen
    CANVAS_SCREEN_ERROR("Canvas Screen - Error"),
    /**
     * This label reads "Native command" while the name says WEB_VIEW_COMMAND.
     * CONNECT_SCREEN_HOME_SCREEN sits in this region though its label starts with "Connect".
     */
    CANVAS_SCREEN_WEB_VIEW_COMMAND("Canvas Screen - Native command"),
    CANVAS_SCREEN_HOME_SCREEN("Canvas Home Screen"),
    CONNECT_SCREEN_HOME_SCREEN("Connect Home Screen"),
    //endregion

    //region Members Directory Screen
    MEMBERS_DIRECTORY_CLEAR_FILTERS("Members Directory - Clear Filters"),
    MEMBERS_DIRECTORY_PRESENCE_FILTER_OPEN("Members Directory - Presence filter open"),
    MEMBERS_DIRECTORY_SKILL_FILTER_OPEN("Members Directory - Skills filter open"),

    // region Members Chat Conversation
    CHAT_CONVERSATION_CLOSE("Chat Conversation - Close"),
    CHAT_CONVERSATION_SEND("Chat Conversation - Send"),

    // endregion

    // region Community Feed
    COMMUNITY_FEED_SCREEN("Community Feed Screen"),
    COMMUNITY_FEED_PULL_TO_REFRESH("Community Feed - Pull to Refresh"),
    COMMUNITY_FEED_NEW_POST_SCREEN("Community Feed New Post Screen"),
    COMMUNITY_FEED_NEW_POST_REMOVE_IMAGE("Community Feed New Post - Remove image"),
    /**
     * Posting is marked only by its outcome; no separate constant stands for the tap that starts a
     * post.
     */
    COMMUNITY_FEED_NEW_POST_POST_SUCCESS("Community Feed New Post - Post success"),
    COMMUNITY_FEED_NEW_POST_POST_FAILED("Community Feed New Post - Post failed"),
    COMMUNITY_FEED_NEW_POST_ADDED_IMAGE("Community Feed New Post - Added image"),
    COMMUNITY_FEED_NEW_POST_LOCATION_CANCEL("Community Feed New Post Location - Cancel"),
    COMMUNITY_FEED_NEW_POST_LOCATION_DONE("Community Feed New Post Location - Done"),
    COMMUNITY_FEED_NEW_POST_LOCATION_SELECT_ALL("Community Feed New Post Location - Select all"),
    COMMUNITY_FEED_NEW_POST_LOCATION_SELECT_LOCATION("Community Feed New Post Location - Select location"),

    /**
     * Like and unlike, and add and delete comment, are separate constants, so a toggle picks the
     * constant by the state it moves to.
     */
    COMMUNITY_FEED_EXPANDED_POST_ADD_COMMENT("Community Feed Expanded Post - Add comment"),
    COMMUNITY_FEED_EXPANDED_POST_DELETE_COMMENT("Community Feed Expanded Post - Delete comment"),
    COMMUNITY_FEED_EXPANDED_POST_LIKE("Community Feed Expanded Post - Like"),
    COMMUNITY_FEED_EXPANDED_POST_UNLIKE("Community Feed Expanded Post - Unlike"),

    /**
     * These names do not mirror their labels: ITEM_CLICKED is labelled "Open web link" and
     * ITEM_DELETED "Delete post", so the label text cannot be derived from the constant name.
     */
    COMMUNITY_FEED_ITEM_CLICKED("Community Feed - Open web link"),
    COMMUNITY_FEED_ITEM_DELETED("Community Feed - Delete post"),
    COMMUNITY_FEED_ITEM_USER_CLICKED("Community Feed Item - Open user profile"),

    // endregion

    //region Venue Location Profile Screen
    VENUE_LOCATION_PROFILE_SCREEN_PHONE_PRESSED("Venue Location Profile Screen - Phone Pressed"),
    VENUE_LOCATION_PROFILE_SCREEN_MESSAGE_PRESSED("Venue Location Profile Screen - Message Pressed"),
    VENUE_LOCATION_PROFILE_SCREEN_EMAIL_PRESSED("Venue Location Profile Screen - Email Pressed"),
    VENUE_LOCATION_PROFILE_SCREEN_WEBSITE_PRESSED("Venue Location Profile Screen - Website Pressed"),
    VENUE_LOCATION_PROFILE_SCREEN_MAP_PRESSED("Venue Location Profile Screen - Map Pressed"),
    //endregion

    //region Venue Location Selection Screen
    VENUE_LOCATION_SELECTION_SCREEN_SWITCH_LOCATION("Venue Location Selection Screen - Switch Location"),
    VENUE_LOCATION_SELECTION_SCREEN_SWITCH_VENUE("Venue Location Selection Screen - Switch Venue"),
    //endregion

    //region Venue Location Selection Map Screen
    VENUE_LOCATION_SELECTION_MAP_SCREEN("Venue Location Selection Map Screen"),
    /**
     * Leaving the map and asking for directions are the only actions covered;
     * VENUE_LOCATION_SELECTION_MAP_SCREEN marks the screen itself.
     */
    VENUE_LOCATION_SELECTION_MAP_SCREEN_BACK_TO_LIST("Venue Location Selection Map Screen - Back to List"),
    VENUE_LOCATION_SELECTION_MAP_SCREEN_GET_DIRECTION("Venue Location Selection Map Screen - Get Direction"),
    //endregion

    //region Optix WebView Fragment Screen
    OPTIX_WEBVIEW_FRAGMENT_SCREEN("Optix WebView Fragment Screen"),
    OPTIX_WEBVIEW_FRAGMENT_SCREEN_LOAD_FAILED("Optix WebView Fragment Screen - Load Failed"),
    /**
     * Payment constants come in two kinds: adding a method (success and failure) and checking a
     * payment, where the success label says "Verified" and the failure label says "Validation", so
     * this pair does not share one stem.
     */
    OPTIX_WEBVIEW_FRAGMENT_PAYMENT_METHOD_ADD_SUCCESS("Optix WebView Fragment - Payment Method Add Success"),
    OPTIX_WEBVIEW_FRAGMENT_PAYMENT_VERIFIED_SUCCESS("Optix WebView Fragment - Payment Verified Success"),
    OPTIX_WEBVIEW_FRAGMENT_PAYMENT_METHOD_ADD_FAILED("Optix WebView Fragment - Payment Method Add Failed"),
    OPTIX_WEBVIEW_FRAGMENT_PAYMENT_VALIDATION_FAILED("Optix WebView Fragment - Payment Validation Failed"),
    //endregion

    //region Report An Issue Screen
    REPORT_AN_ISSUE_REPORT("Report an Issue - Report"),
    REPORT_AN_ISSUE_SUCCESS("Report an Issue - Success"),
    REPORT_AN_ISSUE_FAILED("Report an Issue - Failed"),
    //endregion

    //region Resource Details
    BOOKING_ROOM_CONFIRMATION_SKYPE("Booking Room Confirmation Skype"),
    BOOKING_ROOM_CONFIRMATION_VALIDATE("Booking Room Confirmation Validate"),
    BOOKING_ROOM_CONFIRMATION_BOOK("Booking Room Confirmation Book"),
    BOOKING_ROOM_CONFIRMATION_RECURRING("Booking Room Confirmation Recurring"),

    RESOURCE_DETAILS_INFO_FAVOURITES("Room Details Info Favourites"),

    /**
     * Loading plans follows action, success, failure, but the failure uses singular "Plan" in both
     * name and label, so appending _FAILED to PLAN_SELECTION_LOAD_PLANS names no constant.
     */
    PLAN_SELECTION_LOAD_PLANS("Plan Selection Load Plans"),
    PLAN_SELECTION_LOAD_PLANS_SUCCESS("Plan Selection Load Plans Success"),
    PLAN_SELECTION_LOAD_PLAN_FAILED("Plan Selection Load Plan Failed"),



    //endregion

    //region Book Seat/Rooms
    ROOM_LISTING_DATE("Room Listing Date"),
    /**
     * Three listing controls, each a single constant with no outcome pair.
     */
    ROOM_LISTING_FILTER("Room Listing Filter"),
    ROOM_LISTING_FAVOURITE("Room Listing Favourite"),
    //endregion

    //region Booking Room Confirmation
    BOOKING_ROOM_SCHEDULER_BOOK_NOW_PRICE_CONFIRM_PRESSED("Booking Room Scheduler Book Now Price Confirm Pressed"),
    BOOKING_ROOM_SCHEDULER_BOOK_NOW("Booking Room Scheduler Book Now"),
    //endregion

    //region Recurrence Pickers
    RECURRENCE_SELECTION_FREQUENCY_TAPPED("Recurrence Selection - Frequency tapped"),
    RECURRENCE_CUSTOM_SELECTED_OPTIONS("Recurrence Custom Selected Options"),
    RECURRENCE_END_DATE_SELECTED_OPTIONS("Recurrence End Date Selected Options"),
    RECURRENCE_CONFLICTS_MODAL_INIT("Recurrence Conflicts Modal - Init"),
    //endregion

    //region Products Home Screen
    PRODUCTS_HOME_SEARCH("Products Home - Search"),
    PRODUCTS_HOME_PRODUCT_ITEM_CLICKED("Products Home - Product Item Clicked"),
    PRODUCTS_HOME_COLLECTION_ITEM_CLICKED("Products Home - Collection Item Clicked"),
    /**
     * Load failure and an empty result are separate constants, so an empty list that loaded fine
     * is told apart from a failed load.
     */
    PRODUCTS_HOME_LOAD_FAILED("Products Home - Load Failed"),
    PRODUCTS_HOME_EMPTY("Products Home - Empty"),

    PRODUCTS_COLLECTION_JUMP_TO_SECTION("Products Collection - Jump to section"),

    /**
     * Tapping confirm and the confirmed cost are two steps. The purchase comes as a draft variant
     * and a final variant, each with a failure constant but no success constant.
     */
    PRODUCT_BUY_CONFIRM_TAPPED("Product Buy - Confirm tapped"),
    PRODUCT_BUY_CONFIRMED_COST("Product Buy - Confirmed cost"),
    PRODUCT_BUY_NOTES_TAPPED("Product Buy - Notes tapped"),

    PRODUCT_BUY_BUY_PRODUCT_DRAFT("Product Buy - Buy Product Draft"),
    PRODUCT_BUY_BUY_PRODUCT_DRAFT_FAILED("Product Buy - Buy Product Draft Failed"),
    PRODUCT_BUY_BUY_PRODUCT("Product Buy - Buy Product"),
    PRODUCT_BUY_BUY_PRODUCT_FAILED("Product Buy - Buy Product Failed"),

    /**
     * An unavailable account has its own constant, distinct from the two account-selection steps
     * that follow.
     */
    PRODUCT_BUY_ACCOUNT_NOT_AVAILABLE("Product Buy - Account not available"),
    PRODUCT_BUY_ACCOUNT_SELECTION_DATA("Product Buy Account Selection - Data"),
    PRODUCT_BUY_ACCOUNT_SELECTION_SELECTED_ACCOUNT("Product Buy Account Selection - Selected account"),

    /**
     * Loaded, failed and empty are three separate outcomes, as on the products home screen.
     */
    PRODUCTS_MY_PURCHASES_DATA_LOADED("Products My Purchases - Data Loaded"),
    PRODUCTS_MY_PURCHASES_DATA_LOAD_FAILED("Products My Purchases - Data Load Failed"),
    PRODUCTS_MY_PURCHASES_EMPTY("Products My Purchases - Empty"),
    PRODUCTS_MY_PURCHASES_GO_TO_MARKETPLACE_TAPPED("Products My Purchases - Go to marketplace tapped"),
    PRODUCTS_MY_PURCHASES_SEARCH_FEATURE_USED("Products My Purchases - Search feature used"),

    //Onboarding

    SOCIAL_LOGIN_SUCCESS("Social Login Success"),
    /**
     * Social login uses FAILED where the login group above uses ERROR.
     */
    SOCIAL_LOGIN_FAILED("Social Login Failed"),
    NEW_MEMBER_MODAL_REGISTERED("New Member Modal Registered"),
    NEW_MEMBER_MODAL_INVITED("New Member Modal Invited"),
    /**
     * Both uploads append " - Success" or " - Failed" to the upload text.
     */
    UPLOAD_PROFILE_IMAGE_SUCCESS("Upload Profile Image - Success"),
    UPLOAD_PROFILE_IMAGE_FAILED("Upload Profile Image - Failed"),
    UPLOAD_TEAM_LOGO_IMAGE_SUCCESS("Upload Team Logo Image - Success"),
    UPLOAD_TEAM_LOGO_IMAGE_FAILED("Upload Team Logo Image - Failed"),

    ONBOARDING_WELCOME_CONTINUE_PRESSED("Onboarding Welcome Continue Pressed"),
    ONBOARDING_WELCOME_LOGOUT_PRESSED("Onboarding Welcome Logout Pressed"),

    ONBOARDING_NOTIFICATIONS_CONFIRM_PRESSED("Onboarding Notifications - Confirm pressed"),
    ONBOARDING_NOTIFICATIONS_ITEM_TOGGLED("Onboarding Notifications - Item toggled"),

    /**
     * Asked, allowed and denied form a permission request and its two possible answers, next to
     * two confirm constants for using or not using location.
     */
    ONBOARDING_LOCATION_SCREEN_USE_LOCATION_CONFIRM_PRESSED("Onboarding Location Screen - Use Location Confirm pressed"),
    ONBOARDING_LOCATION_SCREEN_NO_LOCATION_CONFIRM_PRESSED("Onboarding Location Screen - No Location Confirm pressed"),
    ONBOARDING_LOCATION_SCREEN_PERMISSION_ASKED("Onboarding Location Screen - Permission Asked"),
    ONBOARDING_LOCATION_SCREEN_PERMISSION_ALLOWED("Onboarding Location Screen - Permission Allowed"),
    ONBOARDING_LOCATION_SCREEN_PERMISSION_DENIED("Onboarding Location Screen - Permission Denied"),

    /**
     * Six constants: a status snapshot, three presses (done, skip, section) and an update outcome
     * pair.
     */
    ONBOARDING_SECTIONS_OVERVIEW_SECTIONS_STATUS("Onboarding Sections Overview - Sections Status"),
    ONBOARDING_SECTIONS_OVERVIEW_DONE_PRESSED("Onboarding Sections Overview - Done Pressed"),
    ONBOARDING_SECTIONS_OVERVIEW_SKIP_PRESSED("Onboarding Sections Overview - Skip Pressed"),
    ONBOARDING_SECTIONS_OVERVIEW_SECTION_PRESSED("Onboarding Sections Overview - Section Pressed"),
    ONBOARDING_SECTIONS_OVERVIEW_UPDATE_SUCCESS("Onboarding Sections Overview - Update Success"),
    ONBOARDING_SECTIONS_OVERVIEW_UPDATE_FAILED("Onboarding Sections Overview - Update Failed"),

    ONBOARDING_CONTAINER_SCREEN_CURRENT_FRAGMENT("Onboarding Container Screen - Current Fragment"),
    ONBOARDING_CONTAINER_SCREEN_SAVE_FOR_LATER_PRESSED("Onboarding Container Screen - Save for later pressed"),

    MEMBER_ONBOARDING_PLAN_LIST_PLAN_SELECTED("Member Onboarding Plan List - Plan Selected"),
    MEMBER_ONBOARDING_ALLOWANCE_LIST_PLAN_SELECTED("Member Onboarding Plan List - Allowance Selected"),
    MEMBER_ONBOARDING_PLAN_DETAIL_PLAN_SELECTED("Member Onboarding Plan Detail - Plan Selected"),

    /**
     * Team and personal payment are separate constants, so the chosen payer is carried by which
     * constant is used.
     */
    MEMBER_ONBOARDING_PAYMENT_TYPE_ADD_TEAM_PAYMENT("Member Onboarding Payment Type - Add team payment"),
    MEMBER_ONBOARDING_PAYMENT_TYPE_ADD_PERSONAL_PAYMENT("Member Onboarding Payment Type - Add personal payment"),

    /**
     * One load outcome pair plus four click constants, with admin and user team clicks kept apart.
     */
    TEAMS_OVERVIEW_TEAM_LOAD_SUCCESS("Teams Overview - Team Load Success"),
    TEAMS_OVERVIEW_TEAM_LOAD_FAILED("Teams Overview - Team Load Failed"),
    TEAMS_OVERVIEW_ADMIN_TEAM_CLICKED("Teams Overview - Admin Team Clicked"),
    TEAMS_OVERVIEW_USER_TEAM_CLICKED("Teams Overview - User Team Clicked"),
    TEAMS_OVERVIEW_CREATE_TEAM_CLICKED("Teams Overview - Create Team Clicked"),
    TEAMS_OVERVIEW_FAQ_CLICKED("Teams Overview - FAQ Clicked"),

    TEAMS_CREATE_DETAIL_ADD_TEAM_SUCCESS("Teams Create Detail - Add Team Success"),
    TEAMS_CREATE_DETAIL_ADD_TEAM_FAILED("Teams Create Detail - Add Team Failed"),
    TEAMS_CREATE_DETAIL_TEAM_DELETED_SUCCESS("Teams Create Detail - Team Deleted Success"),
    TEAMS_CREATE_DETAIL_TEAM_DELETED_FAILED("Teams Create Detail - Team Deleted Failed"),

    /**
     * Three operations with success/failure pairs. Suffix case differs: "Get Price Success" but
     * "Subscribe success", so matching these labels must use the exact text.
     */
    PLAN_PAYMENT_CONFIRMATION_GET_PRICE_SUCCESS("Plan Payment Confirmation - Get Price Success"),
    PLAN_PAYMENT_CONFIRMATION_GET_PRICE_FAILED("Plan Payment Confirmation - Get Price Failed"),
    PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_SUCCESS("Plan Payment Confirmation - Get Payment Success"),
    PLAN_PAYMENT_CONFIRMATION_GET_PAYMENT_FAILED("Plan Payment Confirmation - Get Payment Failed"),
    PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_SUCCESS("Plan Payment Confirmation - Subscribe success"),
    PLAN_PAYMENT_CONFIRMATION_SUBSCRIBE_FAILED("Plan Payment Confirmation - Subscribe failed"),

    /**
     * Six operations, twelve constants, each success directly before its failure.
     */
    PAYMENT_METHODS_GET_PAYMENT_AFTER_ADDED_SUCCESS("Payment Methods - Get Payment After Added Success"),
    PAYMENT_METHODS_GET_PAYMENT_AFTER_ADDED_FAILED("Payment Methods - Get Payment After Added Failed"),
    PAYMENT_METHODS_SET_AUTO_PAYMENT_SUCCESS("Payment Methods - Set Auto Payment Success"),
    PAYMENT_METHODS_SET_AUTO_PAYMENT_FAILED("Payment Methods - Set Auto Payment Failed"),
    PAYMENT_METHODS_SET_DEFAULT_PAYMENT_SUCCESS("Payment Methods - Set Default Payment Success"),
    PAYMENT_METHODS_SET_DEFAULT_PAYMENT_FAILED("Payment Methods - Set Default Payment Failed"),
    PAYMENT_METHODS_REMOVE_PAYMENT_SUCCESS("Payment Methods - Remove Payment Success"),
    PAYMENT_METHODS_REMOVE_PAYMENT_FAILED("Payment Methods - Remove Payment Failed"),
    PAYMENT_METHODS_UPDATE_TEAM_SUCCESS("Payment Methods - Update Team Success"),
    PAYMENT_METHODS_UPDATE_TEAM_FAILED("Payment Methods - Update Team Failed"),
    PAYMENT_METHODS_GET_PAYOUT_METHOD_SUCCESS("Payment Methods - Get Payout Method Success"),
    PAYMENT_METHODS_GET_PAYOUT_METHOD_FAILED("Payment Methods - Get Payout Method Failed"),

    /**
     * Four single-member edits have no outcome constants; only the full update has a
     * success/failure pair.
     */
    TEAM_ADD_USER_ADD_MEMBER("Team Add User - Add Member"),
    TEAM_ADD_USER_REMOVE_MEMBER("Team Add User - Remove Member"),
    TEAM_ADD_USER_SET_ADMIN("Team Add User - Set Admin"),
    TEAM_ADD_USER_REMOVE_ADMIN("Team Add User - Remove Admin"),
    TEAM_ADD_USER_FULL_UPDATE_SUCCESS("Team Add User - Full Update Success"),
    TEAM_ADD_USER_FULL_UPDATE_FAILED("Team Add User - Full Update Failed"),

    /**
     * Setting a team logo also appears in the team overview detail group with different labels, so
     * the same operation gets one label per screen.
     */
    TEAM_PROFILE_FORM_UPDATE_PROFILE_DETAIL_SUCCESS("Team Profile Form - Update Profile Detail Success"),
    TEAM_PROFILE_FORM_UPDATE_PROFILE_DETAIL_FAILED("Team Profile Form - Update Profile Detail Failed"),
    TEAM_PROFILE_FORM_SET_TEAM_LOGO_SUCCESS("Team Profile Form - Set Team Logo Success"),
    TEAM_PROFILE_FORM_SET_TEAM_LOGO_FAILED("Team Profile Form - Set Team Logo Failed"),

    /**
     * Eight operations, sixteen constants, each success directly before its failure.
     */
    TEAM_OVERVIEW_DETAIL_SCREEN_GET_CARDS_SUCCESS("Team Overview Detail Screen - Get Cards Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_GET_CARDS_FAILED("Team Overview Detail Screen - Get Cards Failed"),
    TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_DETAIL_SUCCESS("Team Overview Detail Screen - Get Team Detail Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_DETAIL_FAILED("Team Overview Detail Screen - Get Team Detail Failed"),
    TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_MEMBERS_SUCCESS("Team Overview Detail Screen - Get Team Members Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_GET_TEAM_MEMBERS_FAILED("Team Overview Detail Screen - Get Team Members Failed"),
    TEAM_OVERVIEW_DETAIL_SCREEN_LIST_ON_DIRECTORY_SUCCESS("Team Overview Detail Screen - List On Directory Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_LIST_ON_DIRECTORY_FAILED("Team Overview Detail Screen - List On Directory Failed"),
    TEAM_OVERVIEW_DETAIL_SCREEN_DELETE_TEAM_SUCCESS("Team Overview Detail Screen - Delete Team Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_DELETE_TEAM_FAILED("Team Overview Detail Screen - Delete Team Failed"),
    TEAM_OVERVIEW_DETAIL_SCREEN_SET_TEAM_LOGO_SUCCESS("Team Overview Detail Screen - Set Team Logo Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_SET_TEAM_LOGO_FAILED("Team Overview Detail Screen - Set Team Logo Failed"),
    TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_TEAM_PROFILE_DETAIL_SUCCESS("Team Overview Detail Screen - Update Team Profile Detail Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_TEAM_PROFILE_DETAIL_FAILED("Team Overview Detail Screen - Update Team Profile Detail Failed"),
    TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_SPECIALTY_SUCCESS("Team Overview Detail Screen - Update Specialty Success"),
    TEAM_OVERVIEW_DETAIL_SCREEN_UPDATE_SPECIALTY_FAILED("Team Overview Detail Screen - Update Specialty Failed"),

    /**
     * Settings toggles share one outcome pair with no per-toggle constant.
     */
    SETTINGS_TOGGLE_UPDATE_SUCCESS("Settings - Toggle Update Success"),
    SETTINGS_TOGGLE_UPDATE_FAILED("Settings - Toggle Update Failed"),

    CHANGE_PASSWORD_SAVE_SUCCESS("Change Password - Save success"),
    CHANGE_PASSWORD_SAVE_FAILED("Change Password - Save failed"),

    //Plans
    PLANS_SCREEN("Plans Screen"),
    PLANS_ADD_PERSONAL_PLAN_TAPPED("Plans - Add Personal plan tapped"),
    PLANS_ADD_TEAM_PLAN_TAPPED("Plans - Add team plan tapped"),
    PLANS_PLAN_CLICKED("Plans - Plan Clicked"),
    PLANS_LOAD_FAILED("Plans - Load failed"),
    PLANS_ACTIVE_TAB_TAPPED("Plans - Active tab tapped"),
    PLANS_EXPIRED_TAB_TAPPED("Plans - Expired tab tapped"),

    PLAN_SALE_SELECTION_PLAN_SELECTED("Plan Sale Selection - Plan Selected"),
    PLAN_SALE_SELECTION_GET_PLANS_FAILED("Plan Sale Selection - Get plans failed"),

    /**
     * Subscribe, accept and decline each have a success/failure pair with lowercase suffixes;
     * message and phone are single presses.
     */
    PLAN_DETAIL_MESSAGE_PRESSED("Plan Detail - Message Pressed"),
    PLAN_DETAIL_PHONE_PRESSED("Plan Detail - Phone Pressed"),
    PLAN_DETAIL_SUBSCRIBE_SUCCESS("Plan Detail - Subscribe success"),
    PLAN_DETAIL_SUBSCRIBE_FAILED("Plan Detail - Subscribe failed"),
    PLAN_DETAIL_ACCEPT_SUCCESS("Plan Detail - Accept success"),
    PLAN_DETAIL_ACCEPT_FAILED("Plan Detail - Accept failed"),
    PLAN_DETAIL_DECLINE_SUCCESS("Plan Detail - Decline success"),
    PLAN_DETAIL_DECLINE_FAILED("Plan Detail - Decline failed"),

    //Passes

    MY_PASSES_SCREEN("My Passes Screen"),
    /**
     * Active and expired loads each have a failure constant but no success constant.
     */
    MY_PASSES_LOAD_ACTIVE("My Passes - Load active"),
    MY_PASSES_LOAD_EXPIRED("My Passes - Load expired"),

    MY_PASSES_LOAD_ACTIVE_FAILED("My Passes - Load active failed"),
    MY_PASSES_LOAD_EXPIRED_FAILED("My Passes - Load expired failed"),

    MY_PASSES_BUY_PASS_TAPPED("My Passes - Buy pass tapped"),
    MY_PASSES_SEE_ALLOWANCE_TAPPED("My Passes - See allowance tapped"),

    //Allowance Wallets
    ALLOWANCE_WALLETS_SCREEN("Allowance Wallets Screen"),
    ALLOWANCE_WALLETS_GET_ALLOWANCE_TAPPED("Allowance Wallets - Get allowance tapped"),
    /**
     * Unlike its neighbours, this label has no " - " separator.
     */
    ALLOWANCE_WALLETS_LOAD_FAILED("Allowance Wallets Load Failed"),

    //Additional Cost

    ADDITIONAL_COST_BOTTOM_FRAGMENT("Additional Cost Bottom Fragment"),

    //Invoices List Screen
    INVOICES_LIST_SWITCH_TAB("Invoices List - Switch tab"),
    INVOICES_LIST_LOAD_PAID_INVOICES("Invoices List - Load Paid Invoices"),
    INVOICES_LIST_LOAD_UNPAID_INVOICES("Invoices List - Load Unpaid Invoices"),
    INVOICES_LIST_LOAD_INVOICES_FAILED("Invoices List - Load Paid Invoices Failed"),

    // Invoice Detail Screen

    INVOICE_DETAIL_LOAD_INVOICE("Invoice Detail - Load Invoice"),
    INVOICE_DETAIL_LOAD_INVOICE_FAILED("Invoice Detail - Load Invoice Failed"),
    INVOICE_DETAIL_LOAD_JWT_INVOICE_FAILED("Invoice Detail - Load JWT Invoice Failed"),
    INVOICE_DETAIL_LOAD_DRAFT_INVOICE_FAILED("Invoice Detail - Load Draft Invoice Failed"),
    INVOICE_DETAIL_SEND_EMAIL("Invoice Detail - Send Email"),
    INVOICE_DETAIL_SEND_EMAIL_FAILED("Invoice Detail - Send Email Failed"),
    INVOICE_DETAIL_REPORT_ISSUE("Invoice Detail - Report Issue"),
    INVOICE_DETAIL_REPORT_ISSUE_FAILED("Invoice Detail - Report Issue Failed"),

    // Invoice Payment Options Screen
    INVOICE_PAYMENT_OPTIONS_SCREEN("Invoice Payment Options Screen"),

    /**
     * Tapping pay, confirming and paying with a stored method are separate steps; fetching the
     * invoice and paying each have their own failure constant.
     */
    INVOICE_PAYMENT_OPTIONS_PAY_TAPPED("Invoice Payment Options - Pay tapped"),
    INVOICE_PAYMENT_OPTIONS_PAY_CONFIRMED("Invoice Payment Options - Pay confirmed"),
    INVOICE_PAYMENT_OPTIONS_PAY_CONFIRMED_FAILED("Invoice Payment Options - Pay confirmed failed"),
    INVOICE_PAYMENT_OPTIONS_PAYING_WITH_STORED_METHOD("Invoice Payment Options - Paying with stored method"),
    INVOICE_PAYMENT_OPTIONS_FAILED_TO_FETCH_INVOICE("Invoice Payment Options - Failed to fetch invoice"),
    INVOICE_PAYMENT_OPTIONS_PAY_FAILED("Invoice Payment Options - Pay failed"),

    //My Bookings
    MY_BOOKINGS_LOAD_BOOKINGS("My Bookings - Load Bookings"),
    MY_BOOKINGS_LOAD_BOOKINGS_FAILED("My Bookings - Load Bookings failed"),

    //Booking Detail
    BOOKING_DETAIL_LOAD_BOOKING_DETAIL("Booking Detail - Load Booking Detail"),
    BOOKING_DETAIL_LOAD_BOOKING_DETAIL_FAILED("Booking Detail - Load Booking Detail Failed"),

    BOOKING_DETAIL_CHANGE_INVITATION_STATUS("Booking Detail - Change Invitation status"),
    BOOKING_DETAIL_CHANGE_INVITATION_STATUS_FAILED("Booking Detail - Change Invitation status Failed"),

    BOOKING_DETAIL_END_BOOKING_TAPPED("Booking Detail - End Booking Tapped"),

    BOOKING_DETAIL_CANCEL_BOOKING_TAPPED("Booking Detail - Cancel Booking Tapped"),
    BOOKING_DETAIL_CANCEL_BOOKING_FAILED("Booking Detail - Cancel Booking Failed"),

    BOOKING_DETAIL_EDIT_SINGLE_BOOKING_TAPPED("Booking Detail - Edit Single Booking Tapped"),
    BOOKING_DETAIL_EDIT_ALL_BOOKING_TAPPED("Booking Detail - Edit All Booking Tapped"),
    BOOKING_DETAIL_EDIT_BUTTON_TAPPED("Booking Detail - Edit Button Tapped"),

    //Booking Edit
    BOOKING_EDIT_SAVE_TAPPED("Booking Edit - Save tapped"),
    BOOKING_EDIT_SAVE_ACCEPTED("Booking Edit - Save accepted"),
    BOOKING_EDIT_CANCEL_END_TAPPED("Booking Edit - Cancel/end tapped"),
    BOOKING_EDIT_VALIDATE_FAILED("Booking Edit - Validate failed"),
    BOOKING_EDIT_UPDATING("Booking Edit - Updating"),
    BOOKING_EDIT_UPDATE_SUCCESS("Booking Edit - Update success"),
    BOOKING_EDIT_UPDATE_FAILED("Booking Edit - Update failed"),

    //Resource assignments
     RESOURCE_ASSIGNMENTS_LIST("Resource Assignments List"),
     RESOURCE_ASSIGNMENTS_LIST_APPEAR("Resource Assignments List - Appear"),
     RESOURCE_ASSIGNMENTS_LIST_LOAD_DATA("Resource Assignments List - Load data"),
     RESOURCE_ASSIGNMENTS_LIST_FETCH_MORE("Resource Assignments List - Fetch more"),
     RESOURCE_ASSIGNMENTS_LIST_RECORDS_OUT_OF_SYNC("Resource Assignments List - Records out of sync"),
     RESOURCE_ASSIGNMENTS_LIST_DID_FETCH("Resource Assignments List - Did fetch"),
     RESOURCE_ASSIGNMENTS_LIST_DID_FAIL_FETCH("Resource Assignments List - Did fail fetch"),
     RESOURCE_ASSIGNMENTS_LIST_SELECT_ASSIGNMENT("Resource Assignments List - Select assignment"),
     RESOURCE_ASSIGNMENTS_LIST_PLACEHOLDER_PRESSED_CONTACT_ADMIN("Resource Assignments List - Placeholder pressed Contact Admin"),

    //Resource assignment detail

     RESOURCE_ASSIGNMENT_DETAIL("Resource Assignment Detail"),
     /**
      * Appearance, contacting the admin and reporting an issue are each a single constant.
      */
     RESOURCE_ASSIGNMENT_DETAIL_APPEAR("Resource Assignment Detail - Appear"),
     RESOURCE_ASSIGNMENT_DETAIL_CONTACT_ADMIN("Resource Assignment Detail - Contact admin"),
     RESOURCE_ASSIGNMENT_DETAIL_REPORT_ISSUE("Resource Assignment Detail - Report issue"),

    // My Profile
    MY_PROFILE_UPDATE_USER_INFO("My Profile - Update User Info"),
    MY_PROFILE_UPDATE_EXTENDED_USER_PROFILE("My Profile - Update Extended User Profile"),
    MY_PROFILE_UPDATE_HOME_LOCATION("My Profile - Update Home Location"),
    MY_PROFILE_UPDATE_CUSTOM_PROPERTY("My Profile - Update Custom Property"),
    MY_PROFILE_UPDATE_FAILED("My Profile - Update failed"),
    MY_PROFILE_UPDATE_PIC("My Profile - Update pic"),
    MY_PROFILE_UPDATE_PIC_FAILED("My Profile - Update pic failed"),
    MY_PROFILE_LOAD_FAILED("My Profile - Load failed"),

    // Terms
    TERMS_UPDATE_ACCEPTED_TERMS("Terms Update - Accepted Terms"),
    TERMS_UPDATE_NOT_ACCEPTED_TERMS("Terms Update - Not Accepted Terms"),

    CUSTOM_TERMS_ACCEPTED_TERMS("Custom Terms - Accepted Terms"),


    // Upgrade prompt
    UPGRADE_PROMPT_OPEN_GOOGLE_PLAY_PAGE("Upgrade Prompt - Open Google Play Page"),

    // Mobile app check
    MOBILE_APP_CHECK_DATA("Mobile App Check - Data"),
    MOBILE_APP_CHECK_BUTTON_PRESSED("Mobile App Check - Button Pressed"),
    MOBILE_APP_CHECK_BACK_PRESSED("Mobile App Check - Back Pressed"),

    //endregion

    SWITCH_VENUE_LOCATION("switch_venue_location"),

    //region Optix SDK
    LOGOUT_SUCCESS("Logout Success"),
    LOGOUT_FAILED("Logout Failed"),
    //endregion


    SWITCHING_VENUE("Switching Venue"),







    //region Notifications
    MY_FIREBASE_MESSAGING_SERVICE_MESSAGE_RECEIVED("My Firebase Messaging Service - Message Received"),
    MY_FIREBASE_MESSAGING_SERVICE_HANDLE_MESSAGE("My Firebase Messaging Service - Handle Message"),
    NOTIFICATION_HANDLER_SERVICE_HANDLE_MESSAGE("Notification Handler Service - Handle Message"),
    EMAIL_DEEP_LINK_SERVICE_NAVIGATETO_DEEP_LINK("Email Deep Link Service - NavigateTo Deep Link"),
    //endregion


    //region Activity Lifecycles
    RECREATE_STATE("Recreate State"),
    APP_LAUNCHED("App Launched"),

    APP_ENTER_FOREGROUND("App Enter Foreground"),
    APP_RESUMED("App Resumed"),
    APP_PAUSED("App Paused"),
    APP_ENTER_BACKGROUND("App Enter Background"),
    APP_DESTROYED("App Destroyed"),

    /**
     * Two catch-all error labels: one general, one for GraphQL errors.
     */
    GENERIC_ERROR_LOG("Generic Error Log"),
    GRAPHQL_ERROR_LOG("Graphql Error Log"),

    //endregion

    // region REST API

    API_SERVICE_VOLLEY_ERROR_LOG("API Service Volley Error Log"),
    API_SERVICE_ERROR_LOG("API Service Error Log"),

    // endregion

    //region Kisi
    KISI_MANAGER_START("Kisi Manager Start"),
    KISI_UNLOCKING("Kisi Unlocking"),
    KISI_UNLOCKING_FAILED("Kisi Unlocking Failed"),
    KISI_UNLOCKING_APDU_PROCESSED("Kisi Unlocking APDU Processed"),
    /**
     * The semicolon ends the entry list; any property or function added to the enum must come
     * after it.
     */
    KISI_UNLOCKING_APDU_PROCESS_FAILED("Kisi Unlocking APDU Process Failed");
    //endregion
}
