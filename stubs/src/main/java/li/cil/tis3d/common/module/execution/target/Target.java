// Stand-in for TIS-3D's Target: the registers and ports an instruction may name.
package li.cil.tis3d.common.module.execution.target;

import java.util.Arrays;
import java.util.List;

public enum Target {
    ACC, BAK, NIL, LEFT, RIGHT, UP, DOWN, ANY, LAST;

    // BAK can't be named in code.
    public static final List<Target> VALID_TARGETS = Arrays.stream(values()).filter(target -> target != BAK).toList();
}
