package com.seltavia.myoxygen.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seltavia.myoxygen.constants.PostState;
import com.seltavia.myoxygen.constants.SendResult;
import com.seltavia.myoxygen.content.Exercise;
import com.seltavia.myoxygen.content.MenuEntry;
import com.seltavia.myoxygen.itemmap.ItemCatalog;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for calling database layer methods to store and retrieve data for menu data entries
 */
public class MenuDataDao extends BaseDao {

    /**
     * Constructor
     */
    public MenuDataDao(final Context context) {
        super(context);
    }

    /**
     * Save a rating for the selected exercise
     * @param entry an instance of the entry for the selection
     */
    public long insertEntry(final MenuEntry entry) {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("techniqueid", entry.getTechniqueId());
        initialValues.put("postid", entry.getPostId());
        initialValues.put("rate", entry.getRate());
        initialValues.put("ratedate", entry.getRateDate());
        initialValues.put("lastaccessed", entry.getLastAccessed());
        // The flag is stored as 1 or 0, and both readers in this class treat only 1 as true.
        initialValues.put("toolkit", entry.isToolkit() ? 1 : 0);
        // requestState and responseResult must be set on the entry before this call, since their
        // code and value are read here.
        initialValues.put("requeststate", entry.getRequestState().getCode());
        initialValues.put("responseresult", entry.getResponseResult().getValue());
        // The stored columns follow the getters of entry; the entry's own id is not written. The
        // result of the insert call is returned unchanged.
        return this.database.insert("MenuData", null, initialValues);
    }

    /**
     * Get details for an exercise by id
     * @param techniqueid exercise id
     * @return MenuEntry a class containing entry information for an exercise section
     */
    public MenuEntry findByTechnique(final int techniqueid) {
        // The column order fixes the indexes toEntry reads: _id is 0 through to responseresult at
        // 8.
        final Cursor cursor = this.database.query(true, "MenuData",
                new String[] {
                    "_id",
                    "techniqueid",
                    "postid",
                    "rate",
                    "ratedate",
                    "lastaccessed",
                    "toolkit",
                    "requeststate",
                    "responseresult"
                },
                "techniqueid=" + techniqueid, null, null, null, null, null);
        // Returns null when no row has this techniqueid, and uses only the first row when several
        // do.
        final MenuEntry entry = toEntry(cursor);
        cursor.close();
        return entry;
    }

    /**
     * List all exercises on toolkit ordered by a specified rating field
     * @param orderColumn sql column name to order the results by, in descending order
     */
    public List listToolkitRated(final String orderColumn) {
        // Stays empty when no row has toolkit set to 1.
        final List<Exercise> exercises = new ArrayList<Exercise>();
        // The orderColumn string is placed before " DESC" as given, so it must name a column; "rate"
        // gives "rate DESC". techniqueid is read at index 1 and rate at index 2, so the order of
        // this column list matters.
        final Cursor cursor = this.database.query(
                "MenuData",
                new String[]{
                        "_id",
                        "techniqueid",
                        "rate",
                        "lastaccessed",
                        "toolkit"
                },
                "toolkit=1",
                null,
                null,
                null,
                orderColumn + " DESC");
        // moveToFirst is false for an empty result, so the loop body never runs on no rows.
        if (cursor.moveToFirst()) {
            do {
                final int techniqueId = cursor.getInt(1);
                final int rate = cursor.getInt(2);
                Exercise exercise = ItemCatalog.buildItem(ItemCatalog.findItemById(techniqueId));
                // The stored int goes through Exercise.setRating, which turns any value matching
                // no Rating constant into RATING_ZERO.
                exercise.setRating(rate);
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    /**
     * Update an entry for selected exercise
     * @param techniqueid exercise section id
     * @param entry MenuEntry class field updates
     * @return boolean value if update completed
     */
    public boolean updateEntry(final int techniqueid, final MenuEntry entry) {
        final ContentValues cv = new ContentValues();
        cv.put("techniqueid", entry.getTechniqueId());
        cv.put("postid", entry.getPostId());
        cv.put("rate", entry.getRate());
        cv.put("ratedate", entry.getRateDate());
        cv.put("lastaccessed", entry.getLastAccessed());
        cv.put("toolkit", entry.isToolkit() ? 1 : 0);
        cv.put("requeststate", entry.getRequestState().getCode());
        cv.put("responseresult", entry.getResponseResult().getValue());
        // Every row matching the given techniqueid gets all these values, including the
        // techniqueid from entry, which may differ from the parameter. Returns true only when at
        // least one row changed.
        return this.database.update("MenuData", cv, "techniqueid=" + techniqueid, null) > 0;
    }

    /**
     * Get last recorded rating for selected entry
     * @param techniqueid exercise id
     * @return rating value for exercise
     */
    public int getRate(final int techniqueid) {
        // Stays 0 when no row has this techniqueid.
        int rate = 0;
        final Cursor cursor = this.database.query(true, "MenuData",
                new String[] {
                    "rate"
                },
                "techniqueid=" + techniqueid, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first matching row is read.
            cursor.moveToFirst();
            rate = cursor.getInt(0);
        }
        cursor.close();
        return rate;
    }

    /**
     * Convert the selection to an exercise data element
     * @param cursor selected row values for the exercise entry
     * @return MenuEntry a class containing entry information for an exercise section
     */
    private MenuEntry toEntry(final Cursor cursor) {
        // Stays null for a null cursor or an empty result.
        MenuEntry entry = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            entry = new MenuEntry();
            entry.setId(cursor.getInt(0));
            entry.setTechniqueId(cursor.getInt(1));
            entry.setPostId(cursor.getInt(2));
            entry.setRate(cursor.getInt(3));
            // These indexes match the column order of the query in findByTechnique.
            entry.setRateDate(cursor.getLong(4));
            entry.setLastAccessed(cursor.getLong(5));
            entry.setToolkit(cursor.getInt(6) == 1);
            // Columns 7 and 8 give back the stored request state and response result.
            entry.setRequestState(toPostState(cursor.getInt(7)));
            entry.setResponseResult(toSendResult(cursor.getInt(8)));
        }
        return entry;
    }
}
