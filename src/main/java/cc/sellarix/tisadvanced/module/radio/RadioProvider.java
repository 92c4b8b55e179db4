/*
 * Saves a RadioReceiver into the network's data and resolves it again. save writes enough to
 * locate the receiver, and load finds it in a level or returns empty.
 */
package cc.sellarix.tisadvanced.module.radio;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public interface RadioProvider {
    ResourceKey<Registry<RadioProvider>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("tisadvanced", "radio"));

    Optional<RadioReceiver> load(Level level, CompoundTag tag);
    void save(RadioReceiver radio, CompoundTag tag);
}
