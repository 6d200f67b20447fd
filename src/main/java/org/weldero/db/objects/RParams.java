/*
 * Collects a database routine's parameters as three parallel lists of names, types and in/out
 * modes, with one entry appended to each list per addColumnType call. A flag and a type string
 * mark the routine as a function, and toString joins the lists index by index into one readable
 * line.
 */
package org.weldero.db.objects;

import java.util.ArrayList;
import java.util.List;

import org.weldero.db.interfaces.ICommon;

public class RParams implements ICommon {

    /**
     * Entry i of columns, types and inouts describes the same parameter, and addColumnType keeps
     * the three lengths equal by appending to all of them together.
     */
    private List<String> columns;
    private List<String> types;
    private List<String> inouts;
    private boolean isFunction;
    private String funcType;

    private final String TO_STRING = "<isFunction = %s, funcType = '%s', columns.name = (%s), columns.type = (%s), columns.inout = (%s)>";

    public RParams() {
        columns = new ArrayList<String>();
        types   = new ArrayList<String>();
        inouts  = new ArrayList<String>();
        isFunction = false;
    }

    /**
     * Setting a type also turns the flag on, while a later setIsFunction(false) leaves funcType
     * unchanged.
     */
    public void setFunctionType(String type) {
        isFunction = true;
        funcType = type;
    }

    public void setIsFunction(boolean function) {
        isFunction = function;
    }

    public boolean getIsFunction() {
        return isFunction;
    }

    public List<String> getСolumns() {
        return columns;
    }

    public List<String> getTypes() {
        return types;
    }

    public List<String> getInOuts() {
        return inouts;
    }

    public void addColumnType(String type, String precision, String inout, String name) {
        columns.add(name);
        String tmp = type;
        // character types carry their length
        if (type.toUpperCase().indexOf("char".toUpperCase()) >= 0) {
            // The match ignores case and accepts any substring, so "varchar" with precision "20"
            // is stored as "varchar(20)", and a null type throws at toUpperCase.
            tmp += "(" + precision + ")";
        }
        types.add(tmp);
        inouts.add(inout);
    }

    @Override
    public String toString() {
        String cols = "";
        String typs = "";
        String iots = "";
        // Values are comma-joined without spaces, and funcType prints as "null" until
        // setFunctionType has been called.
        if(columns.size() > 0) {
            for(int i = 0; i < columns.size(); i++) {
                cols += (((i > 0)? "," : "") + columns.get(i));
                typs += (((i > 0)? "," : "") + types.get(i));
                iots += (((i > 0)? "," : "") + inouts.get(i));
            }
        }
        return String.format(TO_STRING, isFunction, funcType, cols, typs, iots);
    }

}
