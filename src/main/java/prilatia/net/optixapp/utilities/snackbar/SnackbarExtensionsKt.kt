/*
 * Shows a snackbar with a string-resource text on a fragment, indefinite by default, with an
 * optional action button.
 */
@file:JvmName("SnackbarExtensionsKt")

package prilatia.net.optixapp.utilities.snackbar

import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

fun Fragment.showSnackbar(
	text: Int,
	action: SnackbarAction? = null,
	duration: Int = Snackbar.LENGTH_INDEFINITE,
	containerView: View? = getView()
) {
	// Nothing is shown when there is no view to attach to, for example before the fragment's view
	// exists.
	containerView ?: return
	val snack = Snackbar.make(containerView, getString(text), duration)
	action?.let { snack.setAction(it.text, it.action) }
	snack.show()
}
