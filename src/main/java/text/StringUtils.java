package text;

/** String helpers in a form the Java files can call. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && s.startsWith(prefix);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
