// Stand-in for Forge's vanilla registries.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * Starts empty; Forge's holds every vanilla item.
     */
    public static final IForgeRegistry<Item> ITEMS = IForgeRegistry.get(new ResourceLocation("item"));
}
