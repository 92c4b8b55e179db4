// Stand-in for Minecraft's Player: one held stack, sneaking, and the last action-bar message.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    private final ItemStack held;
    public boolean sneaking;
    public Component actionBar;

    public Player(ItemStack held) {
        this.held = held;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return held;
    }

    public boolean m_6144_() {
        return sneaking;
    }

    /**
     * Messages not meant for the action bar are dropped here; the game shows them in chat.
     */
    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) {
            this.actionBar = message;
        }
    }
}
