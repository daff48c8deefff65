/*
 * Supplies a constant platform target string, always "fabric", to callers asking for the current
 * target.
 */
package architectury_inject_MultiPlatformJava_common_dfa81dca86664a5483f7cf621a34d56d_232dea43b2e48350fad61be5c06734efe8724381370facb28df26558d59d22d5common11devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
