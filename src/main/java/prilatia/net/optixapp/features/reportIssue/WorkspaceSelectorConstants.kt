package prilatia.net.optixapp.features.reportIssue

/**
 * Stand-in for the workspace picker of the issue report, holding only the constant that the
 * issue report request reads (VenueAPI.reportIssue). The screen itself, WorkspaceSelectorActivity.kt,
 * is still left out of the build and comes with its issue, which removes this file.
 */
class WorkspaceSelectorActivity {

    companion object {
        /**
         * The workspace id meaning "no workspace picked"; the report then names no workspace.
         */
        @JvmField
        var DEFAULT_SELECTED_WORKSPACE = -2
    }
}
