package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon;

/**
 * A check constraint: its name and its expression as the catalog stores it.
 */
public class Constraint implements ICommon {

    private String name;
    private String expr;
    private Provider provider;

    public Constraint(String name, String expr, Provider provider) {
        this.name     = name;
        this.expr     = expr;
        this.provider = provider;
    }

    public String getName() {
        return name;
    }

    public String getExpr() {
        return expr;
    }

    public Provider getProvider() {
        return provider;
    }

}
