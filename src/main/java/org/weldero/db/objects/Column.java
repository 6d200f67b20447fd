/*
 * Holds one catalog column as the column loader builds it. The constructor takes the name, type
 * text, length, default and keynum from one row. The three auto-increment fields are set
 * afterwards, and only when the query returns an auto-increment column. Otherwise they stay false
 * and 0.
 */
package org.weldero.db.objects;

/**
 * One column of a table or view, as a catalog row describes it. The keynum is -1 until the
 * column is numbered as part of the primary key, counting from 1.
 */
public class Column {

    private String name;
    /**
     * The full type text, which can carry size and nullability, such as "DECIMAL(8,2)" or "INTEGER
     * NOT NULL".
     */
    private String type;
    private int length;
    private String defaultValue;
    private int keynum;
    private boolean autoIncrement;
    /**
     * Stays 0 unless the query reported auto-increment values.
     */
    private long autoIncStart;
    private long autoIncIncrement;

    public Column(String name, String type, int length, String defaultValue, int keynum) {
        this.name         = name;
        this.type         = type;
        this.length       = length;
        this.defaultValue = defaultValue;
        this.keynum       = keynum;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setKeynum(int keynum) {
        this.keynum = keynum;
    }

    public int getKeynum() {
        return keynum;
    }

    public void setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
    }

    public boolean getAutoIncrement() {
        return autoIncrement;
    }

    public void setAutoIncStart(long autoIncStart) {
        this.autoIncStart = autoIncStart;
    }

    public long getAutoIncStart() {
        return autoIncStart;
    }

    public void setAutoIncIncrement(long autoIncIncrement) {
        this.autoIncIncrement = autoIncIncrement;
    }

    public long getAutoIncIncrement() {
        return autoIncIncrement;
    }

}
