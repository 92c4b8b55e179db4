// Stand-in for Minecraft's CompoundTag: a typed map; missing keys read as empty values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public void m_128344_(String key, byte value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128408_(String key, List<Integer> value) {
        values.put(key, value.stream().mapToInt(Integer::intValue).toArray());
    }

    public void m_128365_(String key, Tag value) {
        values.put(key, value);
    }

    public byte m_128445_(String key) {
        return values.get(key) instanceof Number number ? number.byteValue() : 0;
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    // As in the game, a double is floored.
    public int m_128451_(String key) {
        return values.get(key) instanceof Number number ? (int) Math.floor(number.doubleValue()) : 0;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String string ? string : "";
    }

    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] array ? array : new int[0];
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * The game hands back the stored list itself, or an empty one when its element type differs;
     * this stub returns a new list of only the matching elements, so adding to it leaves the tag
     * unchanged.
     */
    public ListTag m_128437_(String key, int type) {
        ListTag list = new ListTag();
        if (values.get(key) instanceof ListTag stored) {
            stored.stream().filter(tag -> tag.getId() == type).forEach(list::add);
        }
        return list;
    }
}
