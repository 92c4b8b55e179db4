// Stand-in for TIS-3D's HaltAndCatchFireException: a module's step halts the casing.
package li.cil.tis3d.api.machine;

public class HaltAndCatchFireException extends RuntimeException {
}
