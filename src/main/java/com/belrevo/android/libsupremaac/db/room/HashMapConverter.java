/*
 * Lets Room store a HashMap column as one text value, turning it into JSON on write and back on
 * read through the shared AcConverter instance.
 */
package com.belrevo.android.libsupremaac.db.room;

import androidx.room.TypeConverter;

import com.belrevo.android.libsupremaac.utils.AcConverter;

import java.util.HashMap;

/**
 * Stores a map column as JSON text.
 */
public class HashMapConverter {

    @TypeConverter
    public String mapToString(HashMap map) {
        return AcConverter.getInstance().toJson(map);
    }

    @TypeConverter
    public HashMap stringToMap(String value) {
        return AcConverter.getInstance().fromJson(value);
    }
}
