package containers;

import java.util.LinkedHashMap;

// The type-to-index map of a PacketContainer built over a FixedList.
public final class CompactMap extends LinkedHashMap {
}
