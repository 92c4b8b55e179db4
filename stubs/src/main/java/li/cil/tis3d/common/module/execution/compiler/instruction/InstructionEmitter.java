// Stand-in for TIS-3D's InstructionEmitter: turns one parsed line into an instruction.
package li.cil.tis3d.common.module.execution.compiler.instruction;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import li.cil.tis3d.common.module.execution.compiler.ParseException;
import li.cil.tis3d.common.module.execution.compiler.Validator;
import li.cil.tis3d.common.module.execution.instruction.Instruction;

public interface InstructionEmitter {
    // Groups: name, arg1, arg2, excess.
    Instruction compile(Matcher matcher, int lineNumber, Map<String, String> defines, List<Validator> validators) throws ParseException;
}
