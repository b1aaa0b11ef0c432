/*
 * Stores a major.minor.patch version and packs it into one int. equals, hashCode and ordering all
 * use that int.
 */
package app.version

class Version constructor(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) :
    Comparable<Version> {

    private val code: Int

    companion object {
        @JvmField
        val defaultVersion: Version = createDefaultVersion()
    }

    init {
        code = packCode(major, minor, patch)
    }

    // Packs the three components into one comparable int, one byte each.
    private fun packCode(major: Int, minor: Int, patch: Int): Int {
        // KotlinVersion.MAX_COMPONENT_VALUE is 255, so each part must lie in 0..255.
        require(!(major < 0 || KotlinVersion.MAX_COMPONENT_VALUE < major || minor < 0 || KotlinVersion.MAX_COMPONENT_VALUE < minor || patch < 0 || KotlinVersion.MAX_COMPONENT_VALUE < patch)) { "Version components are out of range: $major.$minor.$patch" }
        // For example, 1.2.3 gives 65536 + 512 + 3 = 66051.
        return major shl 16 or (minor shl 8) or patch
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val ver = other as? Version ?: return false
        return code == ver.code
    }

    override fun compareTo(other: Version): Int {
        // Codes are at most 16777215, so the subtraction cannot overflow.
        return code - other.code
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}

fun createDefaultVersion(): Version = Version(1, 0, 0)
