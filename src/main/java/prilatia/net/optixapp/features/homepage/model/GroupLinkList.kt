/*
 * Holds link target strings, grouped by the screen their comments name, as compile-time constants
 * in a companion of a class with no other members.
 */
package prilatia.net.optixapp.features.homepage.model

class GroupLinkList {
    companion object {
        //Profile Screen
        const val GROUP_LINK_USER_PROFILE = "user/profile"
        const val GROUP_LINK_USER_SETTING = "user/edit"
        const val GROUP_LINK_USER_PAYMENT_METHOD = "user/payment-methods"
        const val GROUP_LINK_USER_INVOICE = "invoices"
        const val GROUP_LINK_USER_PLAN = "plans"
        const val GROUP_LINK_USER_DIRECTORY = "community/directory"
        const val GROUP_LINK_TEAM_LIST = "teams"
        const val GROUP_LINK_TEAM_DIRECTORY = "community/directory/teams"

        //Venue Screen
        const val GROUP_LINK_VENUE_PROFILE = "venue/profile"
        const val GROUP_LINK_LOCATION_PROFILE = "location/profile"
        const val GROUP_LINK_LOCATION_DIRECTION = "location/directions"
        const val GROUP_LINK_WIFI_CONNECT = "wifi/connect"
        const val GROUP_LINK_MESSAGE_HOST = "location/message-host"
        const val GROUP_LINK_CREATE_REPORT = "issues/create"

        //Booking
        const val GROUP_LINK_BOOK_ROOM = "bookings/create/room"
        const val GROUP_LINK_BOOK_DESK = "bookings/create/desk"

        //Chat Screen
        const val GROUP_LINK_CHAT_CREATE = "messages/create"
        /**
         * This value is the leading segment of GROUP_LINK_CHAT_CREATE, just as
         * GROUP_LINK_USER_DIRECTORY begins GROUP_LINK_TEAM_DIRECTORY. Any prefix comparison
         * against these must therefore try the longer string first.
         */
        const val GROUP_LINK_CHAT_MESSAGE = "messages"

        const val GROUP_LINK_PRODUCTS_HOME = "products/home"
        const val GROUP_LINK_PRODUCTS_COLLECTION = "products/collection"

        /**
         * This uses an underscore, while Group.TYPE_PLAN_TEMPLATES is hyphenated, so the two
         * strings never compare equal.
         */
        const val GROUP_LINK_PLAN_TEMPLATES = "plan_templates"

        //Canvas Connect
        const val GROUP_LINK_CANVAS = "canvas?"

        //Booking List
        const val GROUP_LINK_BOOK_FUTURE = "bookings/room/future"
        const val GROUP_LINK_BOOK_PAST = "bookings/room/past"
        const val GROUP_LINK_DESK_FUTURE = "bookings/desk/future"
        const val GROUP_LINK_DESK_PAST = "bookings/desk/past"

        //Passes
        const val GROUP_LINK_PASSES = "passes"

        /**
         * These two are plain identifiers rather than slash-separated paths.
         */
        const val GROUP_RESOURCE_LIST = "list_resources"
        const val GROUP_RESOURCE_TYPE_LIST = "list_resource_types"
    }
}
