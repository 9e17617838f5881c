/*
 * Shows an empty-state view built from four arguments that newInstance stores in a Bundle: title,
 * message, image resource and button label. onCreateView reads them back, hiding the image when
 * its id is 0 and the button when its label is null or empty. A tap reaches whichever listener is
 * stored at that moment, set through either setter.
 */
package prilatia.net.optixapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import prilatia.net.optixapp.R

/**
 * The empty state of a screen: a picture, a title, a line of text and, when it has a label, a
 * button that tells the [EmptyStateButtonClickListener].
 */
class EmptyStateFragment : GenericFragment() {

    /**
     * Implemented by the screen hosting the empty state, so it can act on the button.
     */
    interface EmptyStateButtonClickListener {
        fun buttonClicked()
    }

    /**
     * Not kept in the arguments, so after the system recreates the fragment it is null until the
     * host sets it again.
     */
    private var listener: EmptyStateButtonClickListener? = null

    fun setEmptyStateButtonClickListener(listener: EmptyStateButtonClickListener?) {
        this.listener = listener
    }

    /**
     * Writes the same field as setEmptyStateButtonClickListener; whichever setter is called last
     * wins.
     */
    fun setItemClickListener(listener: EmptyStateButtonClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_empty_state, container, false)
        // Falls back to an empty Bundle, so a fragment made without newInstance shows no image,
        // blank texts and no button instead of throwing.
        val args = arguments ?: Bundle()

        val imageId = args.getInt(ARG_IMAGE, 0)
        val imageView = view.findViewById<ImageView>(R.id.emptyStateImageView)
        // 0 means no image. For example, imageResId = 0 collapses the ImageView.
        if (imageId != 0) imageView.setImageResource(imageId) else imageView.visibility = View.GONE

        view.findViewById<TextView>(R.id.emptyStateTitleTextView).text = args.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.emptyStateMessageTextView).text = args.getString(ARG_MESSAGE)

        val button = view.findViewById<Button>(R.id.emptyStateButton)
        val buttonText = args.getString(ARG_BUTTON)
        // For example, buttonText "" or null hides the button, and no click listener is set.
        if (buttonText.isNullOrEmpty()) {
            button.visibility = View.GONE
        } else {
            button.text = buttonText
            // listener is read when tapped, not when wired, so a listener set after onCreateView
            // still gets the call. With none set, the tap does nothing.
            button.setOnClickListener { listener?.buttonClicked() }
        }
        return view
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_IMAGE = "image"
        private const val ARG_BUTTON = "button"

        /**
         * An empty button text means no button.
         */
        @JvmStatic
        fun newInstance(title: String?, message: String?, imageResId: Int, buttonText: String?): EmptyStateFragment {
            val fragment = EmptyStateFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
                putInt(ARG_IMAGE, imageResId)
                putString(ARG_BUTTON, buttonText)
            }
            return fragment
        }
    }
}
