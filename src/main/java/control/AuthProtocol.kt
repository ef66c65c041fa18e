package control

/** Where an error event comes from. */
enum class AuthProtocol {
    CHAP,
    SSTP_CONTROL,
    INCOMING,
    IPCP,
    IPV6CP,
    LCP,
    PAP,
}
