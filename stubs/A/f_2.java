// Stand-in for the host's font-family resource entry: a type only.
package A;

public class f_2 {
}
