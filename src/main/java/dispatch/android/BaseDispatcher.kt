package dispatch.android

/** The main dispatcher that HandlerDispatcher builds on. */
public typealias BaseDispatcher = dispatch.MainCoroutineDispatcher
