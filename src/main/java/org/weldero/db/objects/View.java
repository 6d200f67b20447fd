/*
 * A view is built with only its provider and an empty column list. The loader then sets its id,
 * schema and name. loadViewBody fills its SQL text and adds its columns, and before that call
 * getSql is null.
 */
package org.weldero.db.objects;

import java.util.ArrayList;
import java.util.List;

import org.weldero.db.interfaces.ICommon;

/**
 * A view: its catalog id, schema and name, and once its body is read, its SQL text and columns.
 */
public class View implements ICommon {

    private String id;
    private String schema;
    private String name;
    private String sql;
    /**
     * This is the live list that the loader appends to. There is no setter, so a second load adds
     * the same columns again.
     */
    private List<Column> columns;
    private Provider provider;

    public View(Provider provider) {
        this.provider = provider;
        columns = new ArrayList<Column>();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public Provider getProvider() {
        return provider;
    }

}
