// Stand-in for the game's client (not served here; a renderer is not rebuilt): EntityRenderer, under the runtime name the mod is written against.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
    }

    /** The game would draw the name tag here; the stand-in draws nothing of its own. */
    public void method_3936(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 buffers, int packedLight) {
    }

    public abstract class_2960 method_3931(T entity);
}
