package prilatia.net.optixapp.features.bookings.activity

import prilatia.net.optixapp.features.bookings.model.ResourceType

/**
 * Told which resource type was tapped in a ResourceTypeListAdapter.
 */
interface ResourceClickListener {
    /**
     * Called with the type of the row that was tapped.
     */
    fun onClick(resourceType: ResourceType)
}
