// Stand-in for the Flutter engine's view: a display-metrics callback whose engine keeps what it was given.
package r1;

import G1.b_2;

public class c_2 implements b_2 {

    public final Engine a_3 = new Engine();

    public static final class Engine {

        public int displayId;
        public float width;
        public float height;
        public float density;

        public void updateDisplayMetrics(int displayId, float width, float height, float density) {
            this.displayId = displayId;
            this.width = width;
            this.height = height;
            this.density = density;
        }
    }
}
