package org.weldero.db.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The structure of a table: columns in their catalog order, check constraints, indexes (unique
 * constraints among them), foreign keys and the name of the primary key.
 */
public class TableMetaData {

    private List<Column> columns;
    private List<Constraint> constraints;
    private List<Index> indexes;
    private List<ForeignKey> foreignKeys;
    private String primaryKey;

    public TableMetaData() {
        columns     = new ArrayList<Column>();
        constraints = new ArrayList<Constraint>();
        indexes     = new ArrayList<Index>();
        foreignKeys = new ArrayList<ForeignKey>();
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<Constraint> getConstraints() {
        return constraints;
    }

    public List<Index> getIndexes() {
        return indexes;
    }

    public List<ForeignKey> getForeignKeys() {
        return foreignKeys;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

}
