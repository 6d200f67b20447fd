package org.weldero.db.objects;

/**
 * One routine parameter: its name, type and mode (IN, OUT or INOUT).
 */
public class Param {

    private String argname;
    private String argtype;
    private String argmode;

    public void setArgname(String argname) {
        this.argname = argname;
    }

    public String getArgname() {
        return argname;
    }

    public void setArgtype(String argtype) {
        this.argtype = argtype;
    }

    public String getArgtype() {
        return argtype;
    }

    public void setArgmode(String argmode) {
        this.argmode = argmode;
    }

    public String getArgmode() {
        return argmode;
    }

}
