package prilatia.net.optixapp.api

/**
 * An entry of APIService.requestCallers, the table of requests by the screen that made them.
 */
class CallerItem
