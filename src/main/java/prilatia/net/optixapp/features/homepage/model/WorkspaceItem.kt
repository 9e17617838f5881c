package prilatia.net.optixapp.features.homepage.model

import prilatia.net.optixapp.features.bookings.model.ResourceAvailability

/**
 * One resource of the home screen's availability section, with its free times today.
 */
class WorkspaceItem(val workspace: ResourceAvailability)
