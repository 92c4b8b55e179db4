// Stand-in for Forge's RegistryBuilder: this stand-in's registries need no settings.
package net.minecraftforge.registries;

public class RegistryBuilder<T> {
}
