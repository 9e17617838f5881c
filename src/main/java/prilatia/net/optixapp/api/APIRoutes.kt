/*
 * Collects the relative request paths the API clients use, as compile-time string constants.
 * Because they are const val, each value is inlined into its callers, so changing one requires
 * recompiling the code that uses it. The strings are used exactly as written, so their trailing
 * slashes and {id} tokens are part of each path.
 */
package prilatia.net.optixapp.api

/**
 * List of API routes
 */

object APIRoutes {
    // -------- Endpoints -------------

    const val members = "members/"
    /**
     * The three mobile member routes share the "members/mobile/" prefix. Only the lookup and
     * connect routes end with a slash.
     */
    const val members_mobile_lookup = "members/mobile/lookup/"
    const val members_mobile_connect = "members/mobile/connect/"
    const val members_mobile_exists = "members/mobile/exists"
    /**
     * The literal {id} token is part of the string, so whatever builds the URL has to supply that
     * segment.
     */
    const val members_get = "members/get/{id}"
    const val users_devices_store = "users/devices/store/"
    const val members_checkin_create = "members/checkin/create/"
    const val members_checkin_cancel = "members/checkin/cancel/"
    const val members_checkin_status = "members/checkin/status/"
    /**
     * There is no trailing slash here, unlike most routes. Adding one changes the requested path.
     */
    const val members_terms_agree = "members/terms/agree"
    const val members_setAutoPayment = "members/setAutoPayment/"
    const val members_directory_users = "members/directory/users/"

    /**
     * "users/availableSkills" also has no trailing slash.
     */
    const val users_availableSkills = "users/availableSkills"

    const val surveys_getQuestion = "surveys/getQuestion/"
    const val surveys_addAnswer = "surveys/addAnswer/"

    const val feed_me = "feed/me/"
    /**
     * This route keeps a slash after the {id} token, while members_get and venues_get do not.
     */
    const val feed_post = "feed/post/{id}/"
    const val feed_create = "feed/create/"
    const val feed_delete = "feed/delete/"
    const val feed_like = "feed/like/"
    const val feed_unlike = "feed/unlike/"
    const val feed_comments = "feed/comments/"
    /**
     * The comment create and delete routes have no trailing slash, but the other feed routes do.
     */
    const val feed_commentCreate = "feed/commentCreate"
    const val feed_commentDelete = "feed/commentDelete"
    const val feed_likes = "feed/likes/"

    const val payments_getPaymentMethods = "payments/getPaymentMethods/"
    const val payments_update = "payments/update/"
    const val payments_delete = "payments/delete/"

    const val plans_members_selfSubscribe = "plans/members/selfSubscribe/"
    const val plans_members_getPrice = "plans/members/getPrice/"
    const val plans_members_accept = "plans/members/accept/"
    const val plans_members_decline = "plans/members/decline/"
    const val plans_organizations_accept = "plans/organizations/accept/"
    const val plans_organizations_decline = "plans/organizations/decline/"

    const val locations = "locations/"

    const val networks_venue = "networks/venue/"

    /**
     * The slash follows {id} here as well, unlike organizations_get.
     */
    const val locations_get = "locations/get/{id}/"

    const val venues = "venues/"
    const val venues_get = "venues/get/{id}"
    const val venues_issues_create = "venues/issues/create/"
    const val venues_options_profileFields = "venues/options/profileFields/"
    const val venues_organizations_update = "venues/organizations/update/"

    /**
     * The directory, get and availableSpecialties organization routes have no trailing slash. The
     * setAutoPayment route has one.
     */
    const val organizations_directory = "organizations/directory"
    const val organizations_get = "organizations/get/{id}"
    const val organizations_availableSpecialties = "organizations/availableSpecialties"
    const val organizations_setAutoPayment = "organizations/setAutoPayment/"

    const val other_getNotifications = "other/getNotifications/"

    /**
     * Both presence routes end with a slash.
     */
    const val presence_store = "presence/store/"
    const val presence_whereami = "presence/whereami/"

    /**
     * The three property routes share the "properties/" prefix and all end with a slash.
     */
    const val properties_display = "properties/display/"
    const val properties_values = "properties/values/"
    const val properties_saveValue = "properties/saveValue/"

    /**
     * The signup and complete registration routes sit under "users/registration/".
     */
    const val users_registration_signup = "users/registration/signup/"
    const val users_registration_complete = "users/registration/complete/"
    const val users_search = "users/search/"
    const val users_favourites_add = "users/favourites/add/"
    const val users_favourites_delete = "users/favourites/delete/"

    const val members_memberships = "members/memberships/"

    // -------- Routes of the Volley services (APIUserService, APITeamService) -------------

    const val users_get = "users/get/{id}"
    /**
     * This group starts with users_get on the line above, which has no trailing slash, while the
     * routes below it end with one.
     */
    const val users_lookup = "users/lookup/"
    const val users_update = "users/update/"
    const val users_password_change = "users/password/change/"
    const val users_login = "users/login/"
    const val users_login_social = "users/login/social/"
    const val users_notifications = "users/notifications/"
    const val users_notifications_update = "users/notifications/update/"
    const val users_upload_avatar = "users/upload/avatar/"
    const val members_update = "members/update/"

    /**
     * The organization management routes below all end with a slash.
     */
    const val organizations_mine = "organizations/mine/"
    const val organizations_create = "organizations/create/"
    const val organizations_update = "organizations/update/"
    const val organizations_delete = "organizations/delete/"
    /**
     * APIService sends every URL containing this path as a multipart upload.
     */
    const val organizations_upload_logo = "organizations/upload/logo/"
    /**
     * The people, add and remove routes nest under "organizations/people/".
     */
    const val organizations_people = "organizations/people/"
    const val organizations_people_add = "organizations/people/add/"
    const val organizations_people_remove = "organizations/people/remove/"
    /**
     * Setting and revoking an admin use sibling paths under "organizations/admin/".
     */
    const val organizations_admin_set = "organizations/admin/set/"
    const val organizations_admin_revoke = "organizations/admin/revoke/"
}
