/*
 * Pins the exact toString text of Role and RParams, so any change to field order or formatting
 * fails these tests.
 */
package org.weldero.db.objects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.weldero.db.interfaces.ICommon.Provider;

public class ModelTest {

    @Test
    public void roleListsItsFieldsInFormatOrder() {
        // Arguments show up in the expected string in constructor order, after the provider.
        Role role = new Role(7, "admin", true, false, true, false, true, false, true, 5, "pw", "2027-01-01");
        role.setProvider(Provider.DerbyClient);
        assertEquals("provider = DerbyClient, id = 7, name = 'admin', issuper = true, inherit = false, createrole = true, createdb = false, "
                + "catupdate = true, canlogin = false, replication = true, connlimit = 5, password = pw, validuntil = 2027-01-01", role.toString());
    }

    @Test
    public void routineParamsAddLengthToCharacterTypes() {
        RParams params = new RParams();
        // Arguments are type, length, mode and name; only varchar gets its length, integer stays
        // bare.
        params.addColumnType("varchar", "20", "IN", "a");
        params.addColumnType("integer", "10", "OUT", "b");
        assertEquals("<isFunction = false, funcType = 'null', columns.name = (a,b), columns.type = (varchar(20),integer), columns.inout = (IN,OUT)>",
                params.toString());
        // Setting a function type turns isFunction true and leaves the column lists unchanged.
        params.setFunctionType("integer");
        assertEquals("<isFunction = true, funcType = 'integer', columns.name = (a,b), columns.type = (varchar(20),integer), columns.inout = (IN,OUT)>",
                params.toString());
    }

}
