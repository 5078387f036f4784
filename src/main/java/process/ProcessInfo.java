package process;

import aris.hacker.launcher.tools.process.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * A process under /proc, read from its status file. A pid whose status cannot be read (gone, or
 * hidden by the system) is refused when the object is made.
 */
public final class ProcessInfo {
    public final int pid;

    public ProcessInfo(int pid) throws AndroidAppProcess.NotAndroidAppProcessException {
        this.pid = pid;
        try {
            status();
        } catch (IOException e) {
            throw new AndroidAppProcess.NotAndroidAppProcessException(pid);
        }
    }

    // Reads /proc/<pid>/status afresh on each call.
    public final Status status() throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + this.pid + "/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return new Status(text.toString());
    }

    /**
     * The "Name:\tvalue" lines of a status file.
     */
    public static final class Status {
        public final String content;

        public Status(String content) {
            this.content = content;
        }

        // The value after "name:", trimmed; null when the file has no such line.
        public final String field(String name) {
            String prefix = name + ":";
            for (String line : this.content.split("\n")) {
                if (line.startsWith(prefix)) {
                    return line.substring(prefix.length()).trim();
                }
            }
            return null;
        }
    }
}
