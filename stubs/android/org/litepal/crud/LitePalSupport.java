/* Stand-in for the LitePal ORM (org.litepal): the base class of stored models. save() inserts the
 * object (or rewrites its row when it is already saved), delete() removes its row, update(id) and
 * updateAll(conditions) write the fields that hold a value other than the Java default (plus those
 * named in setToDefault). Storage is LitePalDB (SQLite, one table per class). */
package org.litepal.crud;

import android.content.ContentValues;

import java.util.HashSet;
import java.util.Set;

public class LitePalSupport {
    /** Row id of this object, 0 while unsaved. */
    long baseObjId;
    private transient Set<String> fieldsToSetToDefault;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Saves this object; false if it could not be stored. */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Saves this object, throwing on failure. */
    public synchronized void saveThrows() {
        Class<?> type = getClass();
        ContentValues cv = LitePalDB.values(this, false, null);
        if (isSaved() && LitePalDB.count(type, new String[]{"id = ?", String.valueOf(baseObjId)}) > 0) {
            LitePalDB.update(type, cv, new String[]{"id = ?", String.valueOf(baseObjId)});
            return;
        }
        long id = LitePalDB.insert(type, cv);
        try {
            LitePalDB.setId(this, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes this object's row; returns the rows removed (0 when unsaved). */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePalDB.delete(getClass(), new String[]{"id = ?", String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** Writes the set fields of this object into row id. */
    public synchronized int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    /** Writes the set fields of this object into every row matching the condition
     * (conditions[0] with ? marks, then its arguments; none = every row). */
    public synchronized int updateAll(String... conditions) {
        int rows = LitePalDB.update(getClass(), LitePalDB.values(this, true, fieldsToSetToDefault), conditions);
        fieldsToSetToDefault = null;
        return rows;
    }

    /** Makes the next update write the Java default (null, 0, false) of this field. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new HashSet<>();
        }
        fieldsToSetToDefault.add(fieldName.toLowerCase());
    }
}
