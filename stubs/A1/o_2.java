// Stand-in for the Flutter engine's method channel: a type only.
package A1;

public class o_2 {
}
