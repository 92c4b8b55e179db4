// Stand-in for Forge's mod event bus: holds deferred registers until the host fires registration.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.registries.DeferredRegister;

public class IEventBus {
    private final List<DeferredRegister<?>> registers = new ArrayList<>();

    public void addRegister(DeferredRegister<?> register) {
        registers.add(register);
    }

    // The host's part: new registries first, then entries.
    public void fireRegistration() {
        registers.forEach(DeferredRegister::createRegistry);
        registers.forEach(DeferredRegister::addEntries);
    }
}
