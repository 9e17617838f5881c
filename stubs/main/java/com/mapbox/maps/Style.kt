// Stand-in for the Mapbox Maps SDK v10 (a map renderer this build cannot have): only the members the app calls.
package com.mapbox.maps

/** Stand-in for a loaded map style; it only remembers its URI. */
class Style(val styleURI: String)
