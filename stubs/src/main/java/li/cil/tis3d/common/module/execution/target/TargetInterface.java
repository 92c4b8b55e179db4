// Stand-in for TIS-3D's TargetInterface; by default always ready, as a register is.
package li.cil.tis3d.common.module.execution.target;

public interface TargetInterface {
    default boolean isReading() {
        return false;
    }

    default void beginRead() {
    }

    default boolean canTransfer() {
        return true;
    }

    short read();
}
