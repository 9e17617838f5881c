/*
 * A bottom sheet dialog fragment that inflates a scrollable layout, gives the sheet a rounded
 * background and opens it at its full height. It turns off the default cancel paths but still
 * dismisses on a tap outside or on the back key.
 */
package prilatia.net.optixapp.widgets

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import prilatia.net.optixapp.R
import prilatia.net.optixapp.fragments.GenericBottomSheetDialogFragment

open class ScrollableBottomFragment : GenericBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_scrollable_fragment, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // design_bottom_sheet is the material library's sheet container; the lookup allows for a
        // missing dialog or window.
        val bottomSheet: FrameLayout? = (dialog?.window?.findViewById(R.id.design_bottom_sheet) as FrameLayout?)
        bottomSheet?.setBackgroundResource(R.drawable.rounded_dialog)
        // With the built-in cancel turned off, the touch-outside listener and the back key handler
        // below are what close the sheet.
        isCancelable = false
        val touchOutsideView = dialog?.window!!.decorView.findViewById<View>(R.id.touch_outside)
        touchOutsideView?.setOnClickListener { dialog?.dismiss() }

        dialog?.setOnShowListener { _ ->
            val bottomSheet = bottomSheet
            val coordinatorLayout = bottomSheet!!.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Setting the peek height to the laid-out sheet height makes the first shown state
            // show the whole content instead of a partial peek.
            behavior.peekHeight = bottomSheet.height
            // Requests a new layout so that the new peek height takes effect.
            coordinatorLayout.parent.requestLayout()
        }
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        // Only the back key is consumed here, so other keys still reach the
        // dialog.
        dialog.setOnKeyListener { dialog, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                dialog.dismiss()
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
