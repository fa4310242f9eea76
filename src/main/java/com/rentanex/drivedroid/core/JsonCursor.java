/*
 * Exposes a JSON array of objects as an Android Cursor, one row per array element. Column names
 * are the given keys with "_id" prepended. Each getter takes the object at the current cursor
 * position and reads the value stored under that column's name, wrapping any JSONException in a
 * RuntimeException.
 */
package com.rentanex.drivedroid.core;

import android.database.AbstractCursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCursor extends AbstractCursor {
    JSONArray arr;
    String[] columns;
    
    public JsonCursor(JSONArray arr, String[] cols) {
        this.arr = arr;
        // CursorAdapter needs an _id column, so column index n + 1 maps to cols[n].
        columns = new String[cols.length + 1];
        columns[0] = "_id";
        for (int i = 0; i < cols.length; i++) {
            columns[i + 1] = cols[i];
        }
    }

    @Override
    public String[] getColumnNames() {
        return columns;
    }

    @Override
    public int getCount() {
        return arr.length();
    }

    public JSONObject getJSONObject() {
        try {
            // Uses the AbstractCursor position, so a move such as moveToFirst must come before any
            // getter; at position -1 the lookup fails.
            return arr.getJSONObject(getPosition());
        }
        catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public double getDouble(int column) {
        try {
            return getJSONObject().getDouble(columns[column]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public float getFloat(int column) {
        try {
            return (float) getJSONObject().getDouble(columns[column]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getInt(int column) {
        try {
            return getJSONObject().getInt(columns[column]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public long getLong(int column) {
        // The _id column is synthesized from the row position, so the third row returns 2; the
        // other getters would instead look up a "_id" key in the object.
        if (column == 0) {
            return getPosition();
        }

        try {
            return getJSONObject().getLong(columns[column]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public short getShort(int column) {
        try {
            // A narrowing cast, so values outside the short range wrap around.
            return (short) getJSONObject().getInt(columns[column]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getString(int column) {
        try {
            return getJSONObject().getString(columns[column]);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isNull(int column) {
        // isNull is true when the key is absent or holds JSON null.
        return getJSONObject().isNull(columns[column]);
    }
}
