// Stand-in for TIS-3D's module base class: getters and the cancel of its writes.
package li.cil.tis3d.api.prefab.module;

import com.mojang.blaze3d.vertex.PoseStack;

import li.cil.tis3d.api.machine.Casing;
import li.cil.tis3d.api.machine.Face;
import li.cil.tis3d.api.machine.Port;
import li.cil.tis3d.api.module.Module;

public abstract class AbstractModuleWithRotation implements Module {
    private final Casing casing;
    private final Face face;

    protected AbstractModuleWithRotation(Casing casing, Face face) {
        this.casing = casing;
        this.face = face;
    }

    @Override
    public Casing getCasing() {
        return casing;
    }

    @Override
    public Face getFace() {
        return face;
    }

    protected void cancelWrite() {
        for (Port port : Port.VALUES) {
            casing.getSendingPipe(face, port).cancelWrite();
        }
    }

    // The renderer's part, not rebuilt here.
    protected void rotateForRendering(PoseStack matrixStack) {
    }
}
