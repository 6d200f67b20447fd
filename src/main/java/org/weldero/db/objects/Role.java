/*
 * Holds one database role's attributes as mutable fields, filled by the constructor and changed
 * through plain setters. The provider is not a constructor argument and must be set with
 * setProvider before toString, because toString calls name() on it unconditionally. toString
 * renders every field, the password included, in a fixed order through one format template.
 */
package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon;

public class Role implements ICommon {

    private int id;
    private String name;
    private boolean issuper;
    private boolean inherit;
    private boolean createrole;
    private boolean createdb;
    private boolean catupdate;
    private boolean canlogin;
    private boolean replication;
    private int connlimit;
    private String password;
    private String validuntil;
    /**
     * This field stays null after construction and is assigned only through setProvider.
     */
    private Provider provider;
    
    /**
     * The placeholders must line up one for one with the arguments in toString: id and connlimit
     * use %d and must stay ints, and every other value goes through %s.
     */
    private String toString = "provider = %s, id = %d, name = '%s', issuper = %s, inherit = %s, createrole = %s, createdb = %s, catupdate = %s, canlogin = %s, replication = %s, connlimit = %d, password = %s, validuntil = %s";

    /**
     * Every value is stored exactly as given, with no checks, and a null password or validuntil
     * simply prints as "null".
     */
    public Role(int id, String name, boolean issuper, boolean inherit, boolean createrole, boolean createdb, boolean catupdate, boolean canlogin, boolean replication, int connlimit, String password, String validuntil) {
        this.id          = id;
        this.name        = name;
        this.issuper     = issuper;
        this.inherit     = inherit;
        this.createrole  = createrole;
        this.createdb    = createdb;
        this.catupdate   = catupdate;
        this.canlogin    = canlogin;
        this.replication = replication;
        this.connlimit   = connlimit;
        this.password    = password;
        this.validuntil  = validuntil;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * No range is enforced, so any int, including negative values, is kept.
     */
    public void setConnlimit(int connlimit) {
        this.connlimit = connlimit;
    }

    public int getConnlimit() {
        return connlimit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIssuper() {
        return issuper;
    }

    public void setIssuper(boolean issuper) {
        this.issuper = issuper;
    }

    public boolean getInherit() {
        return inherit;
    }

    public void setInherit(boolean inherit) {
        this.inherit = inherit;
    }

    public boolean getCreaterole() {
        return createrole;
    }

    public void setCreaterole(boolean createrole) {
        this.createrole = createrole;
    }

    public boolean getCreatedb() {
        return createdb;
    }

    public void setCreatedb(boolean createdb) {
        this.createdb = createdb;
    }

    public boolean getCatupdate() {
        return catupdate;
    }

    public void setCatupdate(boolean catupdate) {
        this.catupdate = catupdate;
    }

    public boolean getCanlogin() {
        return canlogin;
    }

    public void setCanlogin(boolean canlogin) {
        this.canlogin = canlogin;
    }

    public boolean getReplication() {
        return replication;
    }

    public void setReplication(boolean replication) {
        this.replication = replication;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The expiry is held as an unparsed string, so comparing it or formatting it is left to the
     * callers.
     */
    public String getValiduntil() {
        return validuntil;
    }

    public void setValiduntil(String validuntil) {
        this.validuntil = validuntil;
    }

    @Override
    public String toString() {
        // The booleans are turned into text with String.valueOf before formatting, and the call
        // throws a NullPointerException if setProvider was never called.
        return String.format(toString, provider.name(), id, name, String.valueOf(issuper), String.valueOf(inherit), String.valueOf(createrole),
                String.valueOf(createdb), String.valueOf(catupdate), String.valueOf(canlogin), String.valueOf(replication), connlimit, password, validuntil);
    }

}
