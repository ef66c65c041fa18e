// Stand-in for the host's font info: its weight and whether it is italic.
package G;

public class k_2 {

    // Weight, 100 to 900.
    public final int c;
    // Italic.
    public final boolean d;

    public k_2(int c, boolean d) {
        this.c = c;
        this.d = d;
    }
}
