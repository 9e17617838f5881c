/*
 * Defines the display models for homepage action cards. The sealed hierarchy limits the cases to
 * four kinds: a check-in toggle, a plain link action, an app canvas, and a blank filler. Each
 * supplies a title, icon resources, an optional image link and a card background colour for the
 * action section delegate to read.
 */
package prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter

import prilatia.net.optixapp.CanvasInfoQuery
import prilatia.net.optixapp.R

/**
 * Defaults are an empty title, 0 for both icon resources and an empty image link, so subclasses
 * that pass nothing inherit these.
 */
sealed class ActionItemUIModel(open val title: String = "",
                               open val icon: Int = 0,
                               open val iconLarge: Int = 0,
                               open val imageLink: String = "",
                               val backgroudColor: Int = R.color.grey_filler) {
    /**
     * The title and icons are derived from checkIn each time they are read, so changing checkIn
     * changes what the next bind shows.
     */
    class CheckIn: ActionItemUIModel(){
        override val icon: Int
            get() = if(isCheckedIn) R.drawable.ic_checked_in else R.drawable.ic_checked_out
        override val iconLarge: Int
            get() = if(isCheckedIn) R.drawable.ic_checked_in_large else R.drawable.ic_checked_out_large
        /**
         * A null value counts as not checked in.
         */
        var checkIn: prilatia.net.optixapp.authUser.model.CheckIn?  = null
        val isCheckedIn: Boolean
            get() = checkIn?.checkedIn ?: false
    }

    class Action(title: String,
                 val linkTarget: String?,
                 iconRes: Int,
                 largeIconRes: Int,
                 imageUrl: String): ActionItemUIModel(title, iconRes, largeIconRes, imageUrl, R.color.grey_filler)
    /**
     * A null canvas title becomes an empty string, and the icons keep their default of 0.
     */
    class CanvasAction(val canvas: CanvasInfoQuery.AppCanvase,
                       val image: String?): ActionItemUIModel(canvas.title ?: "",
                                                              backgroudColor = R.color.grey_filler)
    /**
     * A single shared instance with an empty title and its own lighter background.
     */
    object Blank: ActionItemUIModel("", backgroudColor = R.color.isabelline)
}
