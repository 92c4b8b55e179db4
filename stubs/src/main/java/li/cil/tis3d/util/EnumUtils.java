// Stand-in for TIS-3D's EnumUtils: an enum kept as its ordinal in a byte.
package li.cil.tis3d.util;

import net.minecraft.nbt.CompoundTag;

public class EnumUtils {
    public static <T extends Enum<T>> T load(Class<T> type, String key, CompoundTag tag) {
        return type.getEnumConstants()[tag.m_128445_(key)];
    }

    public static void save(Enum<?> value, String key, CompoundTag tag) {
        tag.m_128344_(key, (byte) value.ordinal());
    }
}
