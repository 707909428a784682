package cn.eltetia.app.client.provider.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a WHERE clause with "?" placeholders; the values go into args(), never into the SQL text.
 * Booleans are passed as "1"/"0", the way ContentValues stores them.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<String>();

    public abstract Uri uri();

    /**
     * A single null value gives "IS NULL", several values give "IN (...)".
     */
    protected void addEquals(String column, Object[] value) {
        addIn(column, value, "=?", " IS NULL", " IN (");
    }

    protected void addNotEquals(String column, Object[] value) {
        addIn(column, value, "<>?", " IS NOT NULL", " NOT IN (");
    }

    private void addIn(String column, Object[] value, String eq, String isNull, String in) {
        mSelection.append(column);
        if (value == null || value.length == 1 && value[0] == null) {
            mSelection.append(isNull);
        } else if (value.length == 1) {
            mSelection.append(eq);
            mSelectionArgs.add(valueOf(value[0]));
        } else {
            mSelection.append(in);
            for (int i = 0; i < value.length; i++) {
                mSelection.append(i == 0 ? "?" : ",?");
                mSelectionArgs.add(valueOf(value[i]));
            }
            mSelection.append(")");
        }
    }

    /**
     * The values are LIKE patterns as given (the caller adds any % wildcards); any one may match.
     */
    protected void addLike(String column, String[] values) {
        mSelection.append("(");
        for (int i = 0; i < values.length; i++) {
            mSelection.append(i == 0 ? "" : " OR ").append(column).append(" LIKE ?");
            mSelectionArgs.add(values[i]);
        }
        mSelection.append(")");
    }

    protected void addGreaterThan(String column, Object value) {
        addCompare(column, ">?", value);
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addCompare(column, ">=?", value);
    }

    protected void addLessThan(String column, Object value) {
        addCompare(column, "<?", value);
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addCompare(column, "<=?", value);
    }

    private void addCompare(String column, String op, Object value) {
        mSelection.append(column).append(op);
        mSelectionArgs.add(valueOf(value));
    }

    private static String valueOf(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        return String.valueOf(value);
    }

    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected Object[] toObjectArray(Boolean value) {
        return new Object[] { value };
    }

    @SuppressWarnings("unchecked")
    public T and() {
        mSelection.append(" AND ");
        return (T) this;
    }

    /**
     * Null when no condition was added, so the whole table matches.
     */
    public String sel() {
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] args() {
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    /**
     * Deletes the rows this selection matches and returns how many there were.
     */
    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(uri(), sel(), args());
    }
}
