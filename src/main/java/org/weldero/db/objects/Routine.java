/*
 * Filled through setters after the no-argument constructor, so each field is null until it is set.
 * The alias id is the key that loadRoutineParams(String) looks up. It gives the same parameters as
 * passing the routine itself.
 */
package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon;

/**
 * A stored routine: its alias id, schema, name and type, PROCEDURE or FUNCTION.
 */
public class Routine implements ICommon {

    private String aliasid;
    private String schema;
    private String name;
    /**
     * The type is "PROCEDURE" or "FUNCTION", as the tests read it back.
     */
    private String type;
    private Provider provider;

    public Routine() {
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setAliasid(String aliasid) {
        this.aliasid = aliasid;
    }

    public String getAliasid() {
        return aliasid;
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

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
