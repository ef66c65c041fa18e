/*
 * The base for containers that hold a run of packets with no header of their own. Recognised
 * children come from the subclass through fixedChildren, and unrecognised ones live in children.
 * decode calls parseChild until the declared length is used up and records in indexByType the
 * position at which each type was last seen. encode appends any new types to that map and then
 * writes all children sorted by it, so a decoded container re-encodes its children in their
 * recorded type order. The orientation methods throw unless a subclass overrides them.
 */
package app.protocol;

import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.alvotec.PacketCodec;
import collections.CollectionUtils;
import collections.EmptyListSingleton;
import containers.CompactMap;
import containers.FixedList;
import decoding.DecodeException;
import layout.LayoutOrientationHelper;
import layout.LayoutOwner;
import util.BufferUtils;

public abstract class PacketContainer implements PacketCodec {

    /**
     * The dynamic children, read as a List. The length constructor sets it to an empty list, and
     * decode replaces it with the GenericPacket children only.
     */
    public Object children;
    /**
     * Maps a type byte to its ordinal position for ordering children when encoding. decode fills
     * it, and encode extends it. Both encode and OrderComparator cast it to LinkedHashMap.
     */
    public Object indexByType;
    /**
     * The number of child bytes decode must consume; decoding stops only when exactly this many
     * have been used.
     */
    public int length;

    public abstract ArrayList fixedChildren();

    // Overridden by orientation helpers; packet containers do not support these.
    public int getDecoratedStart(View child) {
        throw new UnsupportedOperationException();
    }

    public int getDecoratedEnd(View child) {
        throw new UnsupportedOperationException();
    }

    public int getDecoratedMeasurement(View child) {
        throw new UnsupportedOperationException();
    }

    public int getDecoratedMeasurementInOther(View child) {
        throw new UnsupportedOperationException();
    }

    public int getStartAfterPadding() {
        throw new UnsupportedOperationException();
    }

    public int getEndAfterPadding() {
        throw new UnsupportedOperationException();
    }

    public int getTotalSpace() {
        throw new UnsupportedOperationException();
    }

    public abstract Packet parseChild(ByteBuffer buffer) throws DecodeException;

    /**
     * Only orientations 0 and 1 are accepted; any other value throws IllegalArgumentException.
     */
    public static PacketContainer createOrientationHelper(LayoutOwner lm, int orientation) {
        if (orientation == 0) {
            return new LayoutOrientationHelper(lm, 0);
        }
        if (orientation == 1) {
            return new LayoutOrientationHelper(lm, 1);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public int getEndPadding() {
        throw new UnsupportedOperationException();
    }

    public int getTotalSpaceInOther() {
        throw new UnsupportedOperationException();
    }

    public int getMode() {
        throw new UnsupportedOperationException();
    }

    public int getModeInOther() {
        throw new UnsupportedOperationException();
    }

    public int getDecoratedStartInOther(View child) {
        throw new UnsupportedOperationException();
    }

    public void offsetChildren(int amount) {
        throw new UnsupportedOperationException();
    }

    public int getDecoratedEndInOther(View child) {
        throw new UnsupportedOperationException();
    }

    public PacketContainer(int length) {
        this.length = length;
        this.children = EmptyListSingleton.INSTANCE;
        this.indexByType = new LinkedHashMap();
    }

    @Override
    public int encodedLength() {
        // The sum of every child's encodedLength. The container adds no header bytes of its own,
        // so a container with no children gives 0.
        Iterator iterator = allChildren().iterator();
        int total = 0;
        while (iterator.hasNext()) {
            Packet child = (Packet) iterator.next();
            total += child.encodedLength();
        }
        return total;
    }

    @Override
    public void encode(ByteBuffer buffer) {
        // Finds the largest index already assigned so that new types are numbered after it. An
        // empty map leaves max null, and numbering then starts at 0.
        Iterable values = ((LinkedHashMap) this.indexByType).values();
        Iterator iter = values.iterator();
        Comparable max = null;
        if (iter.hasNext()) {
            max = (Comparable) iter.next();
            while (iter.hasNext()) {
                Comparable next = (Comparable) iter.next();
                if (max.compareTo(next) < 0) {
                    max = next;
                }
            }
        }
        Integer maxIndex = (Integer) max;
        int nextIndex = maxIndex != null ? maxIndex + 1 : 0;

        Iterator children = allChildren().iterator();
        while (children.hasNext()) {
            Packet child = (Packet) children.next();
            // Only types not yet in the map get a new index, so an order recorded by decode is
            // kept. For example, the map {1→0, 3→1} plus a new type-5 child gives 5→2. The map is
            // changed in place, so the numbering carries over to later encodes.
            if (!((LinkedHashMap) this.indexByType).containsKey(child.type())) {
                ((LinkedHashMap) this.indexByType).put(child.type(), nextIndex);
                nextIndex++;
            }
        }

        List sorted = allChildren();
        OrderComparator comparator = new OrderComparator(0, this);

        Iterable sortedChildren;
        // Zero or one child needs no sorting. Arrays.sort on objects is stable, so children that
        // share an index keep the fixed-then-dynamic order of allChildren.
        if (sorted.size() <= 1) {
            sortedChildren = CollectionUtils.toList(sorted);
        } else {
            Object[] array = sorted.toArray(new Object[0]);
            if (array.length > 1) {
                Arrays.sort(array, comparator);
            }
            sortedChildren = Arrays.asList(array);
        }

        Iterator it = sortedChildren.iterator();
        while (it.hasNext()) {
            Packet packet = (Packet) it.next();
            packet.encode(buffer);
        }
    }

    @Override
    public void decode(ByteBuffer buffer) throws DecodeException {
        // remaining starts as length minus the bytes of any children already present.
        int remaining = this.length - encodedLength();
        Map typeIndex = new LinkedHashMap();
        ArrayList kept = new ArrayList();
        int counter = 0;

        while (true) {
            // Each child's size is subtracted after it is parsed. If a child runs past the
            // declared length, remaining goes negative and this check fails on the next pass. For
            // example, length 10 with children of 6 and 4 bytes ends at exactly 0.
            BufferUtils.check(remaining >= 0);
            if (remaining == 0) break;

            Packet child = parseChild(buffer);
            // Records each child's position by its type; a repeated type is overwritten with its
            // later position.
            typeIndex.put(child.type(), counter);
            remaining -= child.encodedLength();
            // Only GenericPacket children go into the dynamic list. Recognised children are stored
            // in subclass fields by parseChild and come back through fixedChildren.
            if (child instanceof GenericPacket) {
                kept.add(child);
            }
            counter++;
        }

        // Replaces the previous map and list entirely instead of merging with them.
        this.indexByType = typeIndex;
        this.children = CollectionUtils.toList(kept);
    }

    public ArrayList allChildren() {
        // Fixed children come before dynamic ones. encodedLength and encode both use this merged
        // order, and encode passes it to the comparator.
        ArrayList fixed = fixedChildren();
        Collection dynamic = (List) this.children;
        ArrayList merged = new ArrayList(dynamic.size() + fixed.size());
        merged.addAll(fixed);
        merged.addAll(dynamic);
        return merged;
    }

    /**
     * Sets length to 0 and uses the wrapper directly as the children list.
     */
    public PacketContainer(FixedList wrapper) {
        this.length = 0;
        this.indexByType = new CompactMap();
        this.children = wrapper;
    }

    public PacketContainer() {}
}
