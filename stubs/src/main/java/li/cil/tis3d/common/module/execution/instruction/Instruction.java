// Stand-in for TIS-3D's Instruction: one step of a program.
package li.cil.tis3d.common.module.execution.instruction;

import li.cil.tis3d.common.module.execution.Machine;

public interface Instruction {
    void step(Machine machine);
}
