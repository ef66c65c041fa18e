/*
 * The codes an ErrorEvent carries when an incoming message cannot be handled.
 */
package control

enum class ErrorCode {
    ERR_UNKNOWN_TYPE,
    ERR_PARSING_FAILED,
}
