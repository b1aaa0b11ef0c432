package app.helpers

/**
 * The document types the contract screens accept.
 */
object DocumentTypes {
    fun getMimeTypes() = arrayOf(
        "application/pdf",
        "image/jpeg",
        "image/png",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    )
}
