/*
 * Holds one action entry of a homepage group as a GroupItem, with Gson-exposed fields. The
 * companion lists known values for type. checkIn has no @Expose and starts null.
 */
package prilatia.net.optixapp.features.homepage.model

import com.google.gson.annotations.Expose
import prilatia.net.optixapp.authUser.model.CheckIn

class ActionItem(
    @Expose
    val type: String,
    @Expose
    val title: String,
    @Expose
    val description: String?,
    @Expose
    val image: String?,
    @Expose
    val linkTarget: String?
) : GroupItem() {
    //Extra Properties
    var checkIn: CheckIn? = null

    companion object {
        const val TYPE_BOOK_ROOM = "book-room"
        const val TYPE_BOOK_DESK = "book-desk"
        const val TYPE_CHECK_IN = "check-in"
        const val TYPE_PRODUCTS = "products"
        const val TYPE_BLANK = "blank"
    }


}
