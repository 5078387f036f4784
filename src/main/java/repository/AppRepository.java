package repository;

import java.util.ArrayList;
import java.util.List;

import model.AppItem;

/** The rows of the apps drawer. */
public final class AppRepository {
    private AppRepository() {
    }

    /** A copy, so the install receiver can refill apps while the drawer shows this list. */
    public static List<AppItem> toList(List<AppItem> apps) {
        return new ArrayList<>(apps);
    }
}
