package containers;

import java.util.ArrayList;

// The children of a PacketContainer built over this list.
public final class FixedList extends ArrayList {
}
