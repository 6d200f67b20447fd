/*
 * Name, type, fields and unique are fixed at construction. Schema, database, provider and the
 * constraint flag are set afterwards through setters, and they stay null or false until then. The
 * loader sets the flag on an index that stands for a unique constraint, such as DEPT's UNIQUE on
 * NAME.
 */
package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon;

/**
 * An index or a unique constraint. The fields are the column names joined by commas; unique is
 * "unique" or empty.
 */
public class Index implements ICommon {

    private String name;
    private String type;
    /**
     * Column names are joined by commas with no spaces, and a sort order is kept. The DEPT_CODE
     * index reads "CODE DESC,NAME".
     */
    private String fields;
    private String unique;
    private String schema;
    private String database;
    private Provider provider;
    /**
     * False unless set. A CREATE INDEX index keeps false, while a unique constraint's index is set
     * true.
     */
    private boolean constraint;

    public Index(String name, String type, String fields, String unique) {
        this.name   = name;
        this.type   = type;
        this.fields = fields;
        this.unique = unique;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getFields() {
        return fields;
    }

    public String getUnique() {
        return unique;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getDatabase() {
        return database;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

    public boolean getConstraint() {
        return constraint;
    }

}
