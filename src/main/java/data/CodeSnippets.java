/*
 * A constant holder for the program texts, with a private constructor so the class is never
 * instantiated. Callers read the public SNIPPETS array directly.
 */
package data;

/**
 * Source text that the coding cards type out, line by line.
 */
public final class CodeSnippets {
    /**
     * Each entry is a whole program joined into one string, with lines ending in \n. Inside the C
     * string literals the \\n is escaped twice, so the shown text keeps a literal backslash-n
     * instead of breaking the line there. To add a program, add another string to the array.
     */
    public static final String[] SNIPPETS = {
        "static int scan_ports(struct target *t, int first, int last) {\n"
            + "    int open = 0;\n"
            + "    for (int port = first; port <= last; port++) {\n"
            + "        int fd = socket(AF_INET, SOCK_STREAM, 0);\n"
            + "        if (fd < 0)\n"
            + "            return -errno;\n"
            + "        t->addr.sin_port = htons(port);\n"
            + "        if (connect(fd, (struct sockaddr *) &t->addr, sizeof(t->addr)) == 0) {\n"
            + "            t->ports[open++] = port;\n"
            + "            log_info(\"port %d open\\n\", port);\n"
            + "        }\n"
            + "        close(fd);\n"
            + "    }\n"
            + "    return open;\n"
            + "}\n"
            + "\n"
            + "int main(int argc, char **argv) {\n"
            + "    struct target t = { 0 };\n"
            + "    if (argc < 2 || inet_pton(AF_INET, argv[1], &t.addr.sin_addr) != 1) {\n"
            + "        fprintf(stderr, \"usage: %s <host>\\n\", argv[0]);\n"
            + "        return 1;\n"
            + "    }\n"
            + "    t.addr.sin_family = AF_INET;\n"
            + "    printf(\"%d ports open\\n\", scan_ports(&t, 1, 1024));\n"
            + "    return 0;\n"
            + "}\n"
    };

    /**
     * Private, so the class is only a holder of the static array.
     */
    private CodeSnippets() {
    }
}
