package prilatia.net.optixapp.features.homepage.model

/**
 * Base of the items shown inside one home-screen or connect group (actions, articles, profiles,
 * loading placeholders); what a group item click hands over.
 */
open class GroupItem
