package sorting

/** The bits of a file list's sort order. */
object SortFlags {
    fun sortByName() = 1
    fun sortBySize() = 2
    fun sortByDateModified() = 4
    fun sortDescending() = 1024
}
