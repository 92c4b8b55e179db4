/*
 * Anything RadioNetwork can deliver packets to, locate by position and persist.
 */
package cc.sellarix.tisadvanced.module.radio;

import net.minecraft.world.phys.Vec3;

public interface RadioReceiver {
    void onRadioPacket(RadioPacket packet);

    Vec3 getPos();
    RadioProvider getProvider();
}
