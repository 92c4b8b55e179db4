// Stand-in for TIS-3D's emitter of instructions that take no argument.
package li.cil.tis3d.common.module.execution.compiler.instruction;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import li.cil.tis3d.common.module.execution.compiler.ParseException;
import li.cil.tis3d.common.module.execution.compiler.Validator;
import li.cil.tis3d.common.module.execution.instruction.Instruction;

public class UnaryInstructionEmitter implements InstructionEmitter {
    private final Supplier<Instruction> constructor;

    public UnaryInstructionEmitter(Supplier<Instruction> constructor) {
        this.constructor = constructor;
    }

    @Override
    public Instruction compile(Matcher matcher, int lineNumber, Map<String, String> defines, List<Validator> validators) throws ParseException {
        if (matcher.group("arg1") != null || matcher.group("excess") != null) {
            throw new ParseException("Expected no argument", lineNumber);
        }
        return constructor.get();
    }
}
