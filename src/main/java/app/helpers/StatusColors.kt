package app.helpers

/**
 * Background colour of a contract document's verification status label, by status.
 */
class StatusColors {
    companion object {
        val instance = StatusColors()
    }

    fun colors(): Map<Int, String> = mapOf(
        0 to "#9E9E9E",
        1 to "#F0A030",
        2 to "#43A047",
        3 to "#E53935",
        4 to "#8D6E63",
        5 to "#1E88E5"
    )
}
