// Stand-in for the game's client (not served here; a renderer is not rebuilt): PoseStack, under the runtime name the mod is written against.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f()));
    }

    public void method_22903() {
        stack.addLast(new class_4665(new Matrix4f(stack.getLast().pose)));
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.removeLast();
    }

    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_46416(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        stack.getLast().pose.scale(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.getLast().pose.rotate(rotation);
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }

    public int depth() {
        return stack.size();
    }

    /**
     * Holds only the position matrix; the game's Pose also keeps a normal matrix, which scale and
     * rotate update as well.
     */
    public static final class class_4665 {
        private final Matrix4f pose;

        class_4665(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f method_23761() {
            return pose;
        }
    }
}
