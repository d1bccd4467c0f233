package kotlin.coroutines.experimental

/**
 * Base class for [CoroutineContext.Element] implementations.
 */
@SinceKotlin("1.1")
abstract class AbstractCoroutineContextElement(public override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
