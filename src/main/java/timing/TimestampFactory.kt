package timing

import a6.f_2

/**
 * 秒数から日時オブジェクトを生成するファクトリ。
 */
object TimestampFactory {
    /**
     * Multiplying by a Long keeps the result in Long, so even Int.MAX_VALUE seconds convert to
     * milliseconds without overflow.
     */
    fun fromSeconds(seconds: Int): a6.b_2 {
        return a6.b_2(seconds * 1000L, f_2.j())
    }
}
