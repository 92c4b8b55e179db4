/*
 * Turns one float arithmetic line into an instruction through the two constructors it is given.
 * The operand is looked up in the defines, then matched against the target names, then parsed as a
 * decimal. A decimal is clamped and encoded to half bits once, at compile time, so the instruction
 * only ever holds the short.
 */
package cc.sellarix.tisadvanced.instruction.emitter;

import cc.sellarix.tisadvanced.util.HalfFloat;
import cc.sellarix.tisadvanced.util.NumUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import li.cil.tis3d.common.module.execution.compiler.ParseException;
import li.cil.tis3d.common.module.execution.compiler.Validator;
import li.cil.tis3d.common.module.execution.compiler.instruction.InstructionEmitter;
import li.cil.tis3d.common.module.execution.instruction.Instruction;
import li.cil.tis3d.common.module.execution.target.Target;

/**
 * The register form for a target operand, else the immediate form for a decimal such as -0.25.
 */
public final class FloatMathInstructionEmitter implements InstructionEmitter {
    /**
     * Whole-string match: 3, 3., .5 and -0.25 pass; +1, 1e3 and FOO fail.
     */
    private static final Pattern DECIMAL = Pattern.compile("-?(\\d+\\.?\\d*|\\.\\d+)");

    private final Function<Target, Instruction> targetConstructor;
    private final Function<Short, Instruction> immediateConstructor;

    public FloatMathInstructionEmitter(final Function<Target, Instruction> targetConstructor, final Function<Short, Instruction> immediateConstructor) {
        this.targetConstructor = targetConstructor;
        this.immediateConstructor = immediateConstructor;
    }

    @Override
    public Instruction compile(final Matcher matcher, final int lineNumber, final Map<String, String> defines, final List<Validator> validators) throws ParseException {
        final String arg = matcher.group("arg1");
        // A missing operand, a second operand or trailing text each end compilation of the line
        // here.
        if (arg == null || matcher.group("arg2") != null || matcher.group("excess") != null) {
            throw new ParseException("Expected one operand", lineNumber);
        }
        // One lookup only: a define that names another define is not followed further.
        final String operand = defines.getOrDefault(arg, arg);
        for (final Target target : Target.VALID_TARGETS) {
            if (target.name().equals(operand)) {
                return targetConstructor.apply(target);
            }
        }
        if (!DECIMAL.matcher(operand).matches()) {
            throw new ParseException("Invalid operand: " + operand, lineNumber);
        }
        // 70000 is clamped to 65504 first, so no immediate is ever infinite.
        return immediateConstructor.apply(HalfFloat.toHalf(NumUtils.clampFloat(Float.parseFloat(operand))));
    }
}
