package prilatia.net.optixapp.utilities.snackbar

import android.view.View
import androidx.annotation.StringRes

/**
 * The button of a snackbar: its label and what a tap does.
 */
class SnackbarAction(@StringRes val text: Int, val action: View.OnClickListener)
