// Stand-in for Minecraft's InteractionResultHolder.
package net.minecraft.world;

public record InteractionResultHolder<T>(T object) {
    /**
     * The clientSide flag is ignored here; the game picks success or consume by it.
     */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(object);
    }
}
