// Stand-in for TIS-3D's Face: the six faces of a casing.
package li.cil.tis3d.api.machine;

public enum Face {
    Y_NEG, Y_POS, Z_NEG, Z_POS, X_NEG, X_POS;

    public static final Face[] VALUES = values();
}
