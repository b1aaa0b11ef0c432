package app.version

class Version2 constructor(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) :
    Comparable<Version2> {

    private val code: Int

    companion object {
        @JvmField
        val defaultVersion: Version2 = createDefaultVersion()
    }

    init {
        code = packCode(major, minor, patch)
    }

    // Packs the three components into one comparable int, one byte each.
    private fun packCode(major: Int, minor: Int, patch: Int): Int {
        require(!(major < 0 || 255 < major || minor < 0 || 255 < minor || patch < 0 || 255 < patch)) { "Version components are out of range: $major.$minor.$patch" }
        return major shl 16 or (minor shl 8) or patch
    }

    /**
     * Equality follows the packed code, so it agrees with compareTo and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val ver = other as? Version2 ?: return false
        return code == ver.code
    }

    /**
     * Codes lie in 0..16777215, so the difference cannot overflow. For example, 1.2.3 is 66051 and
     * 1.2.0 is 66048, which gives 3.
     */
    override fun compareTo(other: Version2): Int {
        return code - other.code
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }
}

fun createDefaultVersion(): Version2 = Version2(1, 0, 0)
