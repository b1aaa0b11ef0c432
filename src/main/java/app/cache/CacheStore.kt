package app.cache

/**
 * The app-wide cache AppUtils holds. Nothing in the app stores anything in it yet.
 */
class CacheStore
