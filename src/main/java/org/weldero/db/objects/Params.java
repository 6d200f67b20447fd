package org.weldero.db.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a routine in their order, and the return type of a function.
 */
public class Params {

    private List<Param> params;
    private String returns;

    public Params() {
        params = new ArrayList<Param>();
    }

    public List<Param> getParams() {
        return params;
    }

    public void setReturns(String returns) {
        this.returns = returns;
    }

    public String getReturns() {
        return returns;
    }

}
