package prefs

/** The Boolean preferences read through PacketValidator.getPreference. */
enum class PreferenceKey {
    ENABLED,
}
