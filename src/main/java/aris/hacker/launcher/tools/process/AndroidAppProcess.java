package aris.hacker.launcher.tools.process;

/**
 * Holds the failure of reading a process as an app's process.
 */
public final class AndroidAppProcess {
    private AndroidAppProcess() {
    }

    public static final class NotAndroidAppProcessException extends Exception {
        public NotAndroidAppProcessException(int pid) {
            super("The process " + pid + " cannot be read");
        }
    }
}
