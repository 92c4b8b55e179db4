// Stand-in for TIS-3D's compiler: a few built-in mnemonics in a table the mod's mixin extends.
package li.cil.tis3d.common.module.execution.compiler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.collect.ImmutableMap;

import li.cil.tis3d.common.module.execution.MachineState;
import li.cil.tis3d.common.module.execution.compiler.instruction.InstructionEmitter;
import li.cil.tis3d.common.module.execution.compiler.instruction.LabelInstructionEmitter;
import li.cil.tis3d.common.module.execution.compiler.instruction.UnaryInstructionEmitter;

public final class Compiler {
    private static final Pattern LINE = Pattern.compile(
            "\\s*(?:(?<label>[^:\\s]+)\\s*:)?\\s*(?:(?<name>[^\\s,]+)(?:\\s+(?<arg1>[^\\s,]+)(?:\\s*,\\s*(?<arg2>[^\\s,]+))?)?(?<excess>.+?)?)?\\s*");
    private static final Map<String, InstructionEmitter> EMITTERS;

    static {
        ImmutableMap.Builder<String, InstructionEmitter> builder = ImmutableMap.builder();
        builder.put("NOP", new UnaryInstructionEmitter(() -> machine -> machine.getState().pc++));
        builder.put("JMP", new LabelInstructionEmitter(label -> machine -> machine.getState().pc = machine.getState().labels.get(label)));
        EMITTERS = builder.build();
    }

    public static void compile(Iterable<String> lines, MachineState state) throws ParseException {
        List<Validator> validators = new ArrayList<>();
        int lineNumber = 0;
        for (String line : lines) {
            String code = line.toUpperCase(Locale.ROOT).replaceFirst("#.*", "");
            Matcher matcher = LINE.matcher(code);
            if (!matcher.matches()) {
                throw new ParseException("Invalid line", lineNumber);
            }
            if (matcher.group("label") != null) {
                state.labels.put(matcher.group("label"), state.instructions.size());
            }
            String name = matcher.group("name");
            if (name != null) {
                InstructionEmitter emitter = EMITTERS.get(name);
                if (emitter == null) {
                    throw new ParseException("Unknown instruction: " + name, lineNumber);
                }
                // Defines are always empty here, because this stub strips every line from # on as
                // a comment; TIS-3D reads its #DEFINE lines into them.
                state.instructions.add(emitter.compile(matcher, lineNumber, Map.of(), validators));
            }
            lineNumber++;
        }
        for (Validator validator : validators) {
            validator.accept(state);
        }
    }
}
