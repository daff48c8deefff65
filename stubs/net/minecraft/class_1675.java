// Stand-in for the game (not served here): ProjectileUtil, under the runtime name the mod is written against.
package net.minecraft;

import java.util.Optional;
import java.util.function.Predicate;

public final class class_1675 {
    private class_1675() {}

    /**
     * The nearest entity in the box, other than the shooter and accepted by the filter, whose
     * bounding box the segment crosses, if it lies within the squared distance.
     */
    public static class_3966 method_18075(class_1297 shooter, class_243 start, class_243 end, class_238 box, Predicate<class_1297> filter, double maxDistanceSq) {
        class_3966 best = null;
        double bestSq = maxDistanceSq;
        for (class_1297 candidate : shooter.method_37908().entities()) {
            if (candidate == shooter || !candidate.method_5829().intersects(box) || !filter.test(candidate)) continue;
            Optional<class_243> hit = candidate.method_5829().clip(start, end);
            if (hit.isEmpty()) continue;
            double distanceSq = start.distanceToSqr(hit.get());
            if (distanceSq < bestSq) {
                best = new class_3966(candidate, hit.get());
                bestSq = distanceSq;
            }
        }
        return best;
    }
}
