// Stand-in for Fabric Loader / Fabric API (not served here): only what the mod and the host call.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
