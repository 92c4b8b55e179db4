/*
 * Saved data for each ServerLevel that holds the set of radio receivers. Modules register when
 * enabled and deregister when disabled. broadcastPacket hands a packet to every other registered
 * receiver that passes a distance test against the source. Each receiver is saved with its
 * provider's registry key so that load can rebuild it through the same provider; entries with an
 * unknown provider or an empty load result are dropped. Providers come from the RADIOS deferred
 * register.
 */
package cc.sellarix.tisadvanced.module.radio;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

public class RadioNetwork extends SavedData {
    public static final DeferredRegister<RadioProvider> RADIOS = DeferredRegister.create(RadioProvider.REGISTRY, "tisadvanced");
    /**
     * Used to map a provider to its key when saving and a key back to a provider when loading.
     */
    private static final Supplier<IForgeRegistry<RadioProvider>> RADIO_PROVIDERS_REGISTRY = RADIOS.makeRegistry(RegistryBuilder::new);

    private Set<RadioReceiver> radios;

    private RadioNetwork(Set<RadioReceiver> radios) {
        this.radios = radios;
    }

    private RadioNetwork() {
        radios = new HashSet<>();
    }

    /**
     * Stored under "radios"; the load(level) function captures the level so providers can resolve
     * receivers, and RadioNetwork::new is used when no data exists yet.
     */
    public static RadioNetwork get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.m_8895_().m_164861_(
                    load(level),
                    RadioNetwork::new,
                    "radios"
            );
        }
        throw new RuntimeException("Attempted to load RadioNetwork from client");
    }

    public void registerRadio(RadioReceiver radio) {
        // Registering a receiver twice does nothing; only a real change calls m_77762_.
        if (!radios.contains(radio)) {
            radios.add(radio);
            m_77762_();
        }
    }

    public void deregisterRadio(RadioReceiver radio) {
        if (radios.contains(radio)) {
            radios.remove(radio);
            m_77762_();
        }
    }

    public boolean isRegistered(RadioReceiver radio) {
        return radios.contains(radio);
    }

    public void broadcastPacket(RadioPacket packet) {
        // The source never receives its own packet; the other receivers are kept only if the
        // source position passes m_82509_ with their position and 256.
        radios.stream()
                .filter(radio -> radio != packet.getSource())
                .filter(radio -> {
                    Vec3 sourcePos = packet.getSource().getPos();
                    return sourcePos.m_82509_(radio.getPos(), 256);
                })
                .forEach(radio -> radio.onRadioPacket(packet));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag radiosTag = new ListTag();

        for (RadioReceiver radio : radios) {
            CompoundTag radioTag = new CompoundTag();

            RadioProvider provider = radio.getProvider();
            // The key under "__provider" lets load pick the same provider again.
            radioTag.m_128359_("__provider", RADIO_PROVIDERS_REGISTRY.get().getKey(provider).toString());
            provider.save(radio, radioTag);

            radiosTag.add(radioTag);
        }

        tag.m_128365_("radios", radiosTag);
        return tag;
    }

    private static Function<CompoundTag, RadioNetwork> load(Level level) {
        return tag -> {
            Set<RadioReceiver> radios = new HashSet<>();
            // Type 10 selects compound entries, which is why each element is cast to CompoundTag
            // below.
            ListTag radiosTag = tag.m_128437_("radios", 10);

            for (Tag t : radiosTag) {
                CompoundTag radioTag = (CompoundTag) t;
                RadioProvider provider = RADIO_PROVIDERS_REGISTRY.get()
                        .getValue(new ResourceLocation(radioTag.m_128461_("__provider")));

                // Entries whose provider key is not registered are skipped.
                if (provider != null) {
                    provider.load(level, radioTag).ifPresent(radios::add);
                }
            }

            return new RadioNetwork(radios);
        };
    }
}
