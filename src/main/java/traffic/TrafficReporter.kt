package traffic

/** Keeps the latest traffic figures, in bits, for whoever shows them. */
object TrafficReporter {
    @Volatile
    var bits = 0
        private set

    @Volatile
    var totalBits = 0L
        private set

    @JvmStatic
    fun report(bits: Int, totalBits: Long) {
        this.bits = bits
        this.totalBits = totalBits
    }
}
