package A7;

/**
 * Stand-in for Firebase Storage's path helper.
 */
public final class d_2 {
    private d_2() {
    }

    /** Drops leading, trailing and doubled slashes: "/a//b/" gives "a/b". */
    public static String H(String path) {
        return path.replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
    }
}
