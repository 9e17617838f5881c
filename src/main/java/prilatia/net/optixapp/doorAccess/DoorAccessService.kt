package prilatia.net.optixapp.doorAccess

/**
 * Stand-in for the door access service: the venue's mobile door keys come from a vendor's door
 * access SDK, which is not part of this build, so after a venue's settings are loaded there are no
 * credentials to fetch and nothing is done.
 */
object DoorAccessService {

    /**
     * Fetches the member's door credentials for the current venue. The stand-in has none.
     */
    @JvmStatic
    fun fetchCredentials() {
    }
}
