package prilatia.net.optixapp.dataModels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One option (or set value) of a custom property ({"property_id", "property_option_id", "value"}).
 */
class PropertyOption(
    @Expose @SerializedName("property_id")
    val propertyId: Int,
    @Expose @SerializedName("property_option_id")
    val propertyOptionId: Int,
    @Expose @SerializedName("value")
    val value: String
)
