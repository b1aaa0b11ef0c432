package app.duration

/** A length of time in milliseconds. */
class Duration(val millis: Long)
