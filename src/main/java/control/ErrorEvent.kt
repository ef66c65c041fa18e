package control

/** Posted on the controller's error channel when an incoming message cannot be handled. */
data class ErrorEvent(val protocol: AuthProtocol, val code: ErrorCode)
