// Stand-in for the game's client (not served here; a renderer is not rebuilt): Minecraft (the client), drawing entities through their registered renderers, under the runtime name the mod is written against.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public final class_327 field_1772 = new class_327();

    private class_310() {}

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** What the entity's renderer draws, or null when no renderer is registered for its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_4597.Recorder render(class_1297 entity) {
        class_5617 factory = EntityRendererRegistry.get((class_1299) entity.type());
        if (factory == null) return null;
        class_4597.Recorder recorder = new class_4597.Recorder();
        class_4587 poseStack = new class_4587();
        factory.create(new class_5617.class_5618()).method_3936(entity, 0.0f, 0.0f, poseStack, recorder, 0xF000F0);
        if (poseStack.depth() != 1) throw new IllegalStateException("Renderer left the pose stack unbalanced");
        return recorder;
    }
}
