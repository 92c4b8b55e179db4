// Stand-in for TIS-3D's ParseException: a program line that does not compile.
package li.cil.tis3d.common.module.execution.compiler;

public class ParseException extends Exception {
    public ParseException(String message, int lineNumber) {
        super(message + " (line " + (lineNumber + 1) + ")");
    }
}
