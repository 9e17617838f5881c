package prilatia.net.optixapp.utilities.permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for [permission] unless it is granted already; the answer comes back to the fragment's
 * onRequestPermissionsResult with [requestCode]. Returns whether it was granted already.
 */
fun Fragment.checkPermission(permission: String, requestCode: Int): Boolean {
    // requireContext throws IllegalStateException when the fragment isn't attached.
    if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
        return true
    }
    // The fragment's own requestPermissions sends the answer to this fragment, not to its
    // activity.
    requestPermissions(arrayOf(permission), requestCode)
    return false
}
