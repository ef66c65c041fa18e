package prefs

/** Each preference key's default value. */
object DefaultPreferences {
    @JvmField
    val values: Map<PreferenceKey, Any> = mapOf(PreferenceKey.ENABLED to false)
}
