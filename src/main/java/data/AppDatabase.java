package data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import core.AppContext;
import dao.AppDao;
import dao.ThemeDao;
import model.AppItem;
import themedata.ThemeData;

/** The app's database, launcher.db: the home apps and the themes. */
@Database(entities = {AppItem.class, ThemeData.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    private static Context instanceContext;

    /** The one database of the running application; a new application (as under test) opens its own. */
    public static synchronized AppDatabase getInstance() {
        if (instance == null || instanceContext != AppContext.instance) {
            instanceContext = AppContext.instance;
            instance = Room.databaseBuilder(AppContext.instance, AppDatabase.class, "launcher.db").build();
        }
        return instance;
    }

    public abstract AppDao appDao();

    /** Adding and reading the home apps go through one table, so this is the same DAO. */
    public AppDao homeAppDao() {
        return appDao();
    }

    public abstract ThemeDao themeDao();
}
