/*
 * Holds one file-system entry and defines its sort order. compareTo always puts directories ahead
 * of files. Entries of the same kind are ordered by a key chosen from the bit flags in the
 * companion object, and that order may be reversed. equals and hashCode use all five fields.
 */
package files

import java.io.File
import java.util.Locale
import sorting.SortFlags

class FileDirItem(
    private val path: String,
    private val name: String,
    private val isDirectory: Boolean,
    private val childCount: Int,
    private val size: Long
) : Comparable<FileDirItem> {
    companion object {
        /**
         * Shared by every instance; each compareTo call tests these bits against the SortFlags
         * masks.
         */
        private var flags = 0

        fun readFlags(): Int = flags
    }

    val displayName: String
        get() {
            return name
        }


    override fun compareTo(other: FileDirItem): Int {
        // Stays 1 only when a file is compared with a directory, so files sort after directories.
        var result = 1
        if (isDirectory && !other.isDirectory) {
            result = -1
        } else if (isDirectory || !other.isDirectory) {
            if (readFlags() and SortFlags.sortByName() != 0) {
                result = this.name.lowercase(Locale.getDefault()).compareTo(other.name.lowercase(Locale.getDefault()))
            } else if (readFlags() and SortFlags.sortBySize() != 0) {
                if (size != other.size) {
                    result = if (size > other.size) 1 else -1
                } else {
                    result = 0
                }
            } else if (readFlags() and SortFlags.sortByDateModified() == 0) {
                // Directories compare by name, files by extension
                val currentName =
                    if (isDirectory) this.name else path.substringAfterLast('.', "")
                val otherName =
                    if (other.isDirectory) other.name else other.path.substringAfterLast('.', "")
                // A file with no dot gets an empty key and sorts first; "a.txt" and "b.JPG" give
                // "txt" and "jpg", so b.JPG comes first.
                result = currentName.lowercase(Locale.getDefault()).compareTo(otherName.lowercase(Locale.getDefault()))
            } else {
                // Read from disk on each comparison; File.lastModified gives 0 for a missing file,
                // so that file sorts as oldest.
                val currentLastModified = File(path).lastModified()
                val otherLastModified = File(other.path).lastModified()
                if (currentLastModified != otherLastModified) {
                    result = if (currentLastModified > otherLastModified) 1 else -1
                } else {
                    result = 0
                }
            }

            // Only same-kind results are flipped, so directories stay ahead of files in descending
            // order too.
            if (readFlags() and SortFlags.sortDescending() != 0) {
                result *= -1
            }
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileDirItem) return false

        if (this.path != other.path) return false
        if (this.name != other.name) return false
        if (this.isDirectory != other.isDirectory) return false
        if (this.childCount != other.childCount) return false
        if (this.size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (isDirectory) 1 else 0)
        result = 31 * result + childCount
        result = 31 * result + (size xor (size ushr 32)).toInt()
        return result
    }

    override fun toString(): String {
        return "FileDirItem(path=$path, name=$name, isDirectory=$isDirectory, children=$childCount, size=$size)"
    }
}
