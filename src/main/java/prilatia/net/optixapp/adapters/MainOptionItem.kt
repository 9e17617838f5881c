package prilatia.net.optixapp.adapters

/**
 * A row of the payment methods overview; its type tells whose methods it opens.
 */
class MainOptionItem {

    /** Whose payment methods: the member's own, or a team the member administers. */
    enum class MainOptionItemType { Personal, AdminTeam }
}
