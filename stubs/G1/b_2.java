// Stand-in for the Flutter engine's display-metrics callback type.
package G1;

public interface b_2 {
}
