/*
 * Module item that carries an ASIC mode in its stack tag under TAG_MODE. Using the item steps the
 * mode forward, or backward when player.m_6144_() is true, and writes the new mode back to the
 * stack; the tooltip shows the current mode. ASICModule shares the static helpers, reading the
 * mode on install and writing it on uninstall, and a stack without a tag reads as SIN.
 */
package cc.sellarix.tisadvanced.module.asic;

import java.util.List;

import javax.annotation.Nullable;

import li.cil.tis3d.common.item.CreativeTabs;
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
        super(createProperties().m_41487_(1).m_41491_(CreativeTabs.COMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);

        // A missing tag reads as SIN, so the first use of a fresh item gives COS, or TANH in the
        // other direction.
        final ASICModule.MODE mode = ASICModuleItem.loadFromStack(stack);
        ASICModule.MODE nextMode;
        if (player.m_6144_()) {
            nextMode = mode.prev();
        } else {
            nextMode = mode.next();
        }

        ASICModuleItem.saveToStack(stack, nextMode);

        // The message is shown only when level.m_5776_() is true, while the mode change above
        // happens either way.
        if (level.m_5776_()) {
            player.m_5661_(Component.m_237113_(nextMode.name()), true);
        }

        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level worldIn, final List<Component> tooltip, final TooltipFlag flagIn) {
        final ASICModule.MODE mode = ASICModuleItem.loadFromStack(stack);
        tooltip.add(Component.m_237113_("Mode: " + mode.toString()));
        super.m_7373_(stack, worldIn, tooltip, flagIn);
    }

    /**
     * A null tag gives SIN, the same default as a new ASICModule.
     */
    public static ASICModule.MODE loadFromTag(@Nullable CompoundTag tag) {
        if (tag != null) {
            return EnumUtils.load(ASICModule.MODE.class, ASICModule.TAG_MODE, tag);
        }
        return ASICModule.MODE.SIN;
    }

    public static ASICModule.MODE loadFromStack(ItemStack stack) {
        return loadFromTag(stack.m_41783_());
    }

    public static void saveToStack(ItemStack stack, ASICModule.MODE mode) {
        final CompoundTag tag = stack.m_41784_();
        EnumUtils.save(mode, ASICModule.TAG_MODE, tag);
    }

}
