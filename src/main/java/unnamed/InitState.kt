/*
 * Names the SDK's initialization states; InitializationRegistry starts at INIT.
 */
package unnamed

enum class InitState { INIT, LIMITED, FULL, INITIALIZED_FAILED }
