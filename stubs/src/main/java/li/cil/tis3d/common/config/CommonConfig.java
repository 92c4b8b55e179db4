// Stand-in for TIS-3D's common config, at TIS-3D's default values.
package li.cil.tis3d.common.config;

public class CommonConfig {
    public static int maxInfraredQueueLength = 16;
}
