// Stand-in for TIS-3D's machine state: registers, labels and the compiled program.
package li.cil.tis3d.common.module.execution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import li.cil.tis3d.common.module.execution.instruction.Instruction;

public class MachineState {
    public short acc;
    public int pc;
    public final Map<String, Integer> labels = new HashMap<>();
    public final List<Instruction> instructions = new ArrayList<>();
}
