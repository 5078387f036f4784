package app.task;

import runtime.Checks;

/**
 * Names a preferences data store; DispatchTask kind 0 gives the file that backs it.
 */
public final class DataStoreSpec {
    public final String name;

    public DataStoreSpec(String name) {
        Checks.checkNotNullParameter(name, "name");
        this.name = name;
    }
}
