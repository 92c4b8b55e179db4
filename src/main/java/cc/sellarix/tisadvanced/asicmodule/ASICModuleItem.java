/*
 * Defines the item form of the ASIC module, which stores the selected math mode in the stack's tag
 * and lets the player cycle through the modes. ASICModule uses the same static load and save
 * helpers when it is installed and uninstalled, so the mode chosen on the item carries into the
 * module.
 */
package cc.sellarix.tisadvanced.asicmodule;

import java.util.List;

import javax.annotation.Nullable;

import li.cil.tis3d.api.API;
import li.cil.tis3d.common.item.ModuleItem;
import li.cil.tis3d.util.EnumUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ASICModuleItem extends ModuleItem {

    public ASICModuleItem() {
        super(createProperties()
                .m_41487_(1)
                .m_41491_(API.itemGroup)
        );
    }

    /**
     * Using the item moves the mode one step forward, or one step back when player.m_6144_() is
     * true, and saves it to the held stack. The new mode name is shown to the player only when
     * level.m_5776_() holds.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        final ASICModule.MODE mode = loadFromStack(stack);
        ASICModule.MODE nextMode;
        if (player.m_6144_()) {
            nextMode = mode.prev();
        } else nextMode = mode.next();
        saveToStack(stack, nextMode);
        if (level.m_5776_()) {
            player.m_5661_(Component.m_237113_(nextMode.name()), true);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level worldIn, final List<Component> tooltip, final TooltipFlag flagIn) {
        final ASICModule.MODE mode = loadFromStack(stack);
        tooltip.add(
                Component.m_237113_("Mode: " + mode.toString())
        );
        super.m_7373_(stack, worldIn, tooltip, flagIn);
    }

    /**
     * A missing tag falls back to SIN, the same default ASICModule starts with.
     */
    public static ASICModule.MODE loadFromTag(@Nullable final CompoundTag tag) {
        if (tag != null) {
            return EnumUtils.load(ASICModule.MODE.class, ASICModule.TAG_MODE, tag);
        }
        return ASICModule.MODE.SIN;
    }

    public static ASICModule.MODE loadFromStack(final ItemStack stack) {
        // Through loadFromTag, a stack whose tag is absent reads as SIN rather than failing.
        return loadFromTag(stack.m_41783_());
    }

    public static void saveToStack(final ItemStack stack, final ASICModule.MODE mode) {
        final CompoundTag tag = stack.m_41784_();
        EnumUtils.save(mode, ASICModule.TAG_MODE, tag);
    }
}
