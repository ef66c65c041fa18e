/*
 * A comparator with two modes chosen by kind. Kind 0 orders packets by the position their type
 * holds in the owning PacketContainer's indexByType map. Any other kind orders MaterialButtons
 * inside their MaterialButtonToggleGroup owner.
 */
package app.protocol;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;
import java.util.LinkedHashMap;

public final class OrderComparator implements Comparator {

    public final int kind;
    public final Object owner;

    public OrderComparator(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        switch (this.kind) {
            case 0: {
                Packet packet1 = (Packet) lhs;
                PacketContainer packetContainer = (PacketContainer) this.owner;
                Integer index1 = (Integer) ((LinkedHashMap) packetContainer.indexByType).get(packet1.type());

                Packet packet2 = (Packet) rhs;
                Integer index2 = (Integer) ((LinkedHashMap) packetContainer.indexByType).get(packet2.type());

                // == compares the boxed Integers by reference, and it also catches the case where
                // both are null. Equal values held in different objects fall through to compareTo
                // and still give 0. A type missing from the map sorts before every mapped type.
                if (index1 == index2) return 0;
                if (index1 == null) return -1;
                if (index2 == null) return 1;
                return index1.compareTo(index2);
            }
            default: {
                MaterialButton button1 = (MaterialButton) lhs;
                MaterialButton button2 = (MaterialButton) rhs;
                // Buttons are ordered by the r flag first, then by pressed state, then by child
                // index in the group. In each boolean step false sorts before true, so unpressed
                // buttons come before pressed ones.
                int result = Boolean.valueOf(button1.r).compareTo(button2.r);
                if (result != 0) return result;
                result = Boolean.valueOf(button1.isPressed()).compareTo(button2.isPressed());
                if (result != 0) return result;
                ViewGroup group = (MaterialButtonToggleGroup) this.owner;
                Integer rank1 = group.indexOfChild(button1);
                Integer rank2 = group.indexOfChild(button2);
                return rank1.compareTo(rank2);
            }
        }
    }
}
