package prilatia.net.optixapp.authUser.model

/**
 * RxBus event sent when the user checked in or out from outside the screens (a notification
 * action), so the screens showing the state reload it.
 */
class CheckInEvent
