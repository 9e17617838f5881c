package prilatia.net.optixapp.utilities

/**
 * The contract between a screen and the object that loads its data: the screen attaches itself
 * when it is ready to show results and detaches when it goes away, so no result reaches a screen
 * that is gone.
 */
interface Lifecycle {

    interface View

    interface ViewModel {
        /**
         * Detach takes no argument, so one view model has at most one view attached at a time.
         */
        fun onViewAttached(callback: View)
        fun onViewDetached()
    }
}
