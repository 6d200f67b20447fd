/*
 * Records one foreign key as it was read, with no setters, so each value is fixed at construction.
 * The referencing side is schema, table and fields, and the referenced side is refSchema, refTable
 * and refFields. For EMP this reads DEPT_ID -> APP.DEPT.ID.
 */
package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon;

/**
 * A foreign key from the fields of schema.table to the ref fields of refSchema.refTable, with the
 * update and delete rules as the catalog codes them.
 */
public class ForeignKey implements ICommon {

    private String schema;
    private String table;
    private String name;
    /**
     * The referencing column names as loaded, such as "DEPT_ID".
     */
    private String fields;
    private String refSchema;
    private String refTable;
    private String refFields;
    /**
     * The update rule and delete rule keep the catalog's code rather than a word. An ON DELETE
     * CASCADE key reads "C".
     */
    private String updateRule;
    private String deleteRule;
    /**
     * The provider the key was read through, given at construction.
     */
    private Provider provider;

    public ForeignKey(String schema, String table, String name, String fields, String refSchema, String refTable, String refFields, String updateRule, String deleteRule, Provider provider) {
        this.schema     = schema;
        this.table      = table;
        this.name       = name;
        this.fields     = fields;
        this.refSchema  = refSchema;
        this.refTable   = refTable;
        this.refFields  = refFields;
        this.updateRule = updateRule;
        this.deleteRule = deleteRule;
        this.provider   = provider;
    }

    public String getSchema() {
        return schema;
    }

    public String getTable() {
        return table;
    }

    public String getName() {
        return name;
    }

    public String getFields() {
        return fields;
    }

    public String getRefSchema() {
        return refSchema;
    }

    public String getRefTable() {
        return refTable;
    }

    public String getRefFields() {
        return refFields;
    }

    public String getUpdateRule() {
        return updateRule;
    }

    public String getDeleteRule() {
        return deleteRule;
    }

    public Provider getProvider() {
        return provider;
    }

}
