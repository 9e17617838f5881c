package prilatia.net.optixapp.fragments

/**
 * A tab of the home screen's bottom navigation: its menu item id and title. HomeActivity adds one
 * menu item per tab and shows the tab's fragment when its item is picked.
 */
abstract class MainNavigationFragment : GenericFragment() {

    abstract fun getNavigationId(): Int

    abstract fun getPageTitleResId(): Int

    /**
     * Loads the tab's content again: by default its view is built anew, which starts a fresh load.
     */
    open fun refreshContent(forceRefresh: Boolean) {
        // parentFragmentManager throws when the fragment is not attached.
        if (!isAdded) return
        // Detach, then attach, each committed at once, so the view is rebuilt before this returns.
        parentFragmentManager.beginTransaction().detach(this).commitNow()
        parentFragmentManager.beginTransaction().attach(this).commitNow()
    }
}
