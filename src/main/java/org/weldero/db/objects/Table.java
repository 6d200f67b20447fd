/*
 * A table keeps its id, name, schema, database and provider for good, and everything structural in
 * one TableMetaData. The constructor starts that metadata with empty lists. getColumns and the add
 * methods go to whatever metadata is current. A column list fetched before setMetadata stays with
 * the old metadata.
 */
package org.weldero.db.objects;

import java.util.List;

import org.weldero.db.interfaces.ICommon;

/**
 * A table of the catalog. Its columns, checks, indexes and foreign keys live in its metadata, so
 * setting a new TableMetaData starts them afresh.
 */
public class Table implements ICommon {

    private String id;
    private String name;
    private String schema;
    private String database;
    private Provider provider;
    private TableMetaData metadata;

    /**
     * The id comes from the catalog row, and the database from the DAO's last connect settings.
     */
    public Table(String id, String name, String schema, String database, Provider provider) {
        this.id       = id;
        this.name     = name;
        this.schema   = schema;
        this.database = database;
        this.provider = provider;
        this.metadata = new TableMetaData();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchema() {
        return schema;
    }

    public String getDatabase() {
        return database;
    }

    public Provider getProvider() {
        return provider;
    }

    public TableMetaData getMetadata() {
        return metadata;
    }

    /**
     * Replaces columns, checks, indexes, foreign keys and primary key together.
     */
    public void setMetadata(TableMetaData metadata) {
        this.metadata = metadata;
    }

    public List<Column> getColumns() {
        return metadata.getColumns();
    }

    /**
     * Each add appends, so loading the same table twice lists each constraint twice.
     */
    public void addConstraint(Constraint constraint) {
        metadata.getConstraints().add(constraint);
    }

    public void addIndex(Index index) {
        metadata.getIndexes().add(index);
    }

    public void addForeignKey(ForeignKey foreignKey) {
        metadata.getForeignKeys().add(foreignKey);
    }

}
