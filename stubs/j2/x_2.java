package j2;

/**
 * Plain stand-in for an ad or analytics SDK internal that a branch of the app's dispatchers
 * names (the SDK is not part of this build); it only lets that code compile and run.
 */
public final class x_2 {
    public c_2 q;

    public static final class b_2 {
        public x_2 this$0;
    }

    public static class c_2 {
        public void a(f_2 task) {
        }
    }
}
