// Stand-in for TIS-3D's emitter of jumps: one label argument, which must exist.
package li.cil.tis3d.common.module.execution.compiler.instruction;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;

import li.cil.tis3d.common.module.execution.compiler.ParseException;
import li.cil.tis3d.common.module.execution.compiler.Validator;
import li.cil.tis3d.common.module.execution.instruction.Instruction;

public class LabelInstructionEmitter implements InstructionEmitter {
    private final Function<String, Instruction> constructor;

    public LabelInstructionEmitter(Function<String, Instruction> constructor) {
        this.constructor = constructor;
    }

    @Override
    public Instruction compile(Matcher matcher, int lineNumber, Map<String, String> defines, List<Validator> validators) throws ParseException {
        String label = matcher.group("arg1");
        if (label == null || matcher.group("arg2") != null || matcher.group("excess") != null) {
            throw new ParseException("Expected one label", lineNumber);
        }
        validators.add(state -> {
            if (!state.labels.containsKey(label)) {
                throw new ParseException("No such label: " + label, lineNumber);
            }
        });
        return constructor.apply(label);
    }
}
