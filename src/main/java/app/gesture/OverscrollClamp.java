/*
 * Provides a default clampOffset that returns how far a child span must shift to fit a container,
 * along with shared default spring and clamp instances.
 */
package app.gesture;

import animation.SpringSpec;
import animation.Springs;

public interface OverscrollClamp {


    Companion DEFAULT = Companion.INSTANCE;


    default float clampOffset(float offset, float size, float containerSize) {
        DEFAULT.getClass();

        float end = size + offset;
        boolean forward = offset >= 0.0f && end <= containerSize;
        if (forward || (offset < 0.0f && end > containerSize)) {
            return 0.0f;
        }
        // Example: offset -20, size 50 and container 100 give end 30; neither zero case applies,
        // and since 20 < 70 the result is -20.
        return Math.abs(offset) < Math.abs(end - containerSize) ? offset : end - containerSize;
    }


    final class Companion {
        public static final SpringSpec DEFAULT_SPRING;
        public static final OverscrollClamp DEFAULT_CLAMP;
        public static final Companion INSTANCE = new Companion();


        static {
            DEFAULT_SPRING = Springs.spring(7, null);
            DEFAULT_CLAMP = new OverscrollClamp() {
            };
        }
    }
}
