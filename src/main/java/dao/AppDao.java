package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import model.AppItem;

/** The home apps. Blocking calls: run them on the IO dispatcher. */
@Dao
public interface AppDao {
    @Query("SELECT * FROM home_apps")
    List<AppItem> getAll();

    /** Adding an app twice keeps one row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppItem item);

    @Delete
    void delete(AppItem item);
}
