/*
 * Adds floating-point mnemonics to the instruction table of the TIS-3D Compiler class. One mixin
 * handler intercepts the ImmutableMap.Builder just before its build() call in Compiler's static
 * initializer. It puts twelve extra mnemonic-to-emitter entries into the builder and hands the
 * same builder back, so the map built from it holds both the compiler's own instructions and the
 * new ones. Because this runs during class initialization, the entries exist before any program is
 * compiled.
 */
package cc.sellarix.tisadvanced.mixin;

import cc.sellarix.tisadvanced.instruction.arithmetic.FloatAddImmediateInstruction;
import cc.sellarix.tisadvanced.instruction.arithmetic.FloatAddInstruction;
import cc.sellarix.tisadvanced.instruction.arithmetic.FloatDivImmediateInstruction;
import cc.sellarix.tisadvanced.instruction.arithmetic.FloatDivInstruction;
import cc.sellarix.tisadvanced.instruction.arithmetic.FloatMulImmediateInstruction;
import cc.sellarix.tisadvanced.instruction.arithmetic.FloatMulInstruction;
import cc.sellarix.tisadvanced.instruction.arithmetic.FloatSubImmediateInstruction;
import cc.sellarix.tisadvanced.instruction.arithmetic.FloatSubInstruction;
import cc.sellarix.tisadvanced.instruction.conditional.FloatJumpEqualZeroInstruction;
import cc.sellarix.tisadvanced.instruction.conditional.FloatJumpGreaterThanZeroInstruction;
import cc.sellarix.tisadvanced.instruction.conditional.FloatJumpLessThanZeroInstruction;
import cc.sellarix.tisadvanced.instruction.conditional.FloatJumpNanInstruction;
import cc.sellarix.tisadvanced.instruction.conditional.FloatJumpNotNanInstruction;
import cc.sellarix.tisadvanced.instruction.conditional.FloatJumpNotZeroInstruction;
import cc.sellarix.tisadvanced.instruction.conversion.FloatToIntInstruction;
import cc.sellarix.tisadvanced.instruction.conversion.IntToFloatInstruction;
import cc.sellarix.tisadvanced.instruction.emitter.FloatMathInstructionEmitter;

import com.google.common.collect.ImmutableMap;
import com.llamalad7.mixinextras.injector.ModifyReceiver;

import li.cil.tis3d.common.module.execution.compiler.instruction.InstructionEmitter;
import li.cil.tis3d.common.module.execution.compiler.instruction.LabelInstructionEmitter;
import li.cil.tis3d.common.module.execution.compiler.instruction.UnaryInstructionEmitter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(li.cil.tis3d.common.module.execution.compiler.Compiler.class)
public class MixinCompiler {

    /**
     * The returned builder becomes the receiver of build(), so anything put into it ends up in the
     * final immutable map. Guava's build() rejects duplicate keys, so reusing a mnemonic the
     * compiler already maps would make class initialization fail.
     */
    @ModifyReceiver(method = "<clinit>", at = @At(value = "INVOKE", target = "Lcom/google/common/collect/ImmutableMap$Builder;build()Lcom/google/common/collect/ImmutableMap;"))
    private static ImmutableMap.Builder<String, InstructionEmitter> instructionMapModifier(ImmutableMap.Builder<String, InstructionEmitter> builder){
        // Each arithmetic mnemonic gets a FloatMathInstructionEmitter built from two constructor
        // references: one for the plain instruction and one for its Immediate counterpart.
        builder.put("ADDF", new FloatMathInstructionEmitter(FloatAddInstruction::new, FloatAddImmediateInstruction::new));
        builder.put("SUBF", new FloatMathInstructionEmitter(FloatSubInstruction::new, FloatSubImmediateInstruction::new));
        builder.put("MULF", new FloatMathInstructionEmitter(FloatMulInstruction::new, FloatMulImmediateInstruction::new));
        builder.put("DIVF", new FloatMathInstructionEmitter(FloatDivInstruction::new, FloatDivImmediateInstruction::new));
        // The conditional jumps reuse TIS-3D's LabelInstructionEmitter, each given the constructor
        // of its float jump instruction.
        builder.put("JEZF", new LabelInstructionEmitter(FloatJumpEqualZeroInstruction::new));
        builder.put("JNZF", new LabelInstructionEmitter(FloatJumpNotZeroInstruction::new));
        builder.put("JGZF", new LabelInstructionEmitter(FloatJumpGreaterThanZeroInstruction::new));
        builder.put("JLZF", new LabelInstructionEmitter(FloatJumpLessThanZeroInstruction::new));
        builder.put("JIN", new LabelInstructionEmitter(FloatJumpNanInstruction::new));
        builder.put("JNN", new LabelInstructionEmitter(FloatJumpNotNanInstruction::new));

        // The conversions take no operand, and each supplier returns the shared INSTANCE, so every
        // emitted FLT or INT refers to one object per conversion.
        builder.put("FLT", new UnaryInstructionEmitter(() -> IntToFloatInstruction.INSTANCE));
        builder.put("INT", new UnaryInstructionEmitter(() -> FloatToIntInstruction.INSTANCE));

        return builder;
    }

}
