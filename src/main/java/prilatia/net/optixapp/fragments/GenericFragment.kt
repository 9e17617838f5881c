package prilatia.net.optixapp.fragments

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments; PrilatiaApplication.appComponent(fragment) injects through it.
 */
open class GenericFragment : Fragment()
