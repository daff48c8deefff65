// Stand-in for the game's client (not served here; a renderer is not rebuilt): RenderType, under the runtime name the mod is written against.
package net.minecraft;

public final class class_1921 {
    private final class_2960 texture;

    private class_1921(class_2960 texture) {
        this.texture = texture;
    }

    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921(texture);
    }

    public class_2960 texture() {
        return texture;
    }

    /** A texture is missing when its PNG is not on the classpath under assets/. */
    public boolean textureExists() {
        String path = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        return class_1921.class.getClassLoader().getResource(path) != null;
    }
}
