package prilatia.net.optixapp.dataModels

import androidx.annotation.DrawableRes

/**
 * A read-only row of a profile: a label, the value under it, and an icon when it has one
 * ([hint] is shown when the value is empty).
 */
class PropertyDisplay(val label: String, val hint: String, val value: String, @DrawableRes val iconRes: Int = 0)
