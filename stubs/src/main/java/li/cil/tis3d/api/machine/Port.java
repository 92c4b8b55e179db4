// Stand-in for TIS-3D's Port: the four ports of a face.
package li.cil.tis3d.api.machine;

public enum Port {
    LEFT, RIGHT, UP, DOWN;

    public static final Port[] VALUES = values();
}
