// Stand-in for TIS-3D's Validator: a check run once the whole program is read.
package li.cil.tis3d.common.module.execution.compiler;

import li.cil.tis3d.common.module.execution.MachineState;

public interface Validator {
    void accept(MachineState state) throws ParseException;
}
