package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import themedata.ThemeData;

/** The themes. Blocking calls: run them on the IO dispatcher. */
@Dao
public interface ThemeDao {
    @Query("SELECT * FROM themes ORDER BY id")
    List<ThemeData> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ThemeData> themes);

    @Query("SELECT COUNT(*) FROM themes")
    int count();
}
