// Stand-in for TIS-3D's execution machine: runs one instruction a step; ACC and NIL only.
package li.cil.tis3d.common.module.execution;

import li.cil.tis3d.common.module.execution.target.Target;
import li.cil.tis3d.common.module.execution.target.TargetInterface;

public class Machine {
    private final MachineState state;

    public Machine(MachineState state) {
        this.state = state;
    }

    public MachineState getState() {
        return state;
    }

    public TargetInterface getInterface(Target target) {
        return switch (target) {
            case ACC -> () -> state.acc;
            case NIL -> () -> 0;
            default -> throw new UnsupportedOperationException(target + " is not in this stand-in");
        };
    }

    public void step() {
        if (!state.instructions.isEmpty()) {
            state.instructions.get(state.pc).step(this);
            if (state.pc >= state.instructions.size()) {
                state.pc = 0;
            }
        }
    }
}
