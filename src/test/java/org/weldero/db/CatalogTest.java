/*
 * Builds one in-memory embedded database per test class in setUp and shares it through one static
 * DAO. Every test reads that database, and none changes the schema, so the tests may run in any
 * order. recordsSqlError is the only test that swaps the DAO's connection, and it puts the open
 * one back in a finally block. The sample schema is the example's plus the DEPT_CODE index.
 */
package org.weldero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.weldero.db.interfaces.ICommon.Provider;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.ForeignKey;
import org.weldero.db.objects.Index;
import org.weldero.db.objects.Param;
import org.weldero.db.objects.Params;
import org.weldero.db.objects.Routine;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;

/**
 * The catalog jobs on an embedded database holding the sample schema.
 */
public class CatalogTest {

	/**
	 * A "memory:" database exists only inside this JVM. recordsSqlError opens this URL again to
	 * get a second connection to the same database.
	 */
	private static final String URL = "memory:catalog;create=true";
	private static final Connect CONNECT = new Connect(Provider.DerbyEmbedded, URL, 0, "app", null, null);
	private static final DAODerby dao = new DAODerby();

	@BeforeClass
	public static void setUp() throws Exception {
		// This registers the embedded driver; createConnection depends on it.
		dao.setProvider(Provider.DerbyEmbedded);
		// If createConnection returned null, setUp would fail here with a NullPointerException.
		Statement st = dao.createConnection(CONNECT).createStatement();
		st.execute("CREATE TABLE DEPT(ID INT PRIMARY KEY, NAME VARCHAR(20) NOT NULL UNIQUE, CODE CHAR(3) DEFAULT 'ABC')");
		st.execute("CREATE TABLE EMP(ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, DEPT_ID INT REFERENCES DEPT(ID) ON DELETE CASCADE, "
				+ "SALARY DECIMAL(8,2) CHECK (salary > 0), NM VARCHAR(30))");
		st.execute("CREATE INDEX EMP_NM ON EMP(NM)");
		// A second DEPT index with a descending column checks that the field text keeps DESC.
		st.execute("CREATE INDEX DEPT_CODE ON DEPT(CODE DESC, NAME)");
		st.execute("CREATE UNIQUE INDEX EMP_NM2 ON EMP(NM, SALARY)");
		st.execute("CREATE VIEW V_EMP AS SELECT ID, NM FROM EMP");
		st.execute("CREATE FUNCTION ABSV(X INT) RETURNS INT LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL EXTERNAL NAME 'java.lang.Math.abs'");
		// The external name points at this class's p1, which has one parameter for A and an array
		// each for the OUT and INOUT parameters.
		st.execute("CREATE PROCEDURE P1(IN A INT, OUT B VARCHAR(10), INOUT C INT) LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL "
				+ "EXTERNAL NAME 'org.weldero.db.CatalogTest.p1'");
		st.close();
	}

	@AfterClass
	public static void tearDown() {
		dao.disconnect();
	}

	/**
	 * Matches the exact catalog name, such as "EMP" in upper case, and loads the metadata only for
	 * the table found. It returns null when no table in APP has that name.
	 */
	private static Table table(String name) {
		for (Table table : dao.loadTables("app")) {
			if (table.getName().equals(name)) {
				dao.loadTableMetadata(table);
				return table;
			}
		}
		return null;
	}

	/**
	 * Joins "name type keynum" for each column with ", ". For EMP's first column this gives "ID
	 * INTEGER NOT NULL 1".
	 */
	private static String describe(List<Column> columns) {
		List<String> list = new ArrayList<>();
		for (Column column : columns) {
			list.add(column.getName() + " " + column.getType() + " " + column.getKeynum());
		}
		return String.join(", ", list);
	}

	private static String describe(Params params) {
		List<String> list = new ArrayList<>();
		for (Param param : params.getParams()) {
			list.add(param.getArgname() + " " + param.getArgmode() + " " + param.getArgtype());
		}
		return String.join(", ", list);
	}

	@Test
	public void tableExists() {
		// Lower-case schema and table names still find DEPT, as this checks.
		assertTrue(dao.isTableExists("app", "dept"));
		assertFalse(dao.isTableExists("app", "nope"));
		assertTrue(dao.isObjectExist(CONNECT, "table", "dept"));
		// Only tables are covered by this check, so the existing view V_EMP is expected to give
		// false.
		assertFalse(dao.isObjectExist(CONNECT, "view", "v_emp"));
	}

	@Test
	public void offsetLimit() {
		assertEquals(" OFFSET 10 ROWS FETCH NEXT 20 ROWS ONLY", dao.getOffsetLimit(10, 20));
	}

	@Test
	public void listsTables() {
		List<Table> tables = dao.loadTables("app");
		// APP holds exactly DEPT and EMP, listed in that order.
		assertEquals(2, tables.size());
		assertEquals("DEPT", tables.get(0).getName());
		assertEquals("EMP", tables.get(1).getName());
		assertEquals("APP", tables.get(1).getSchema());
		assertNotNull(tables.get(1).getId());
		assertEquals(Provider.DerbyEmbedded, tables.get(1).getProvider());

		List<String> all = new ArrayList<>();
		// Null and empty schemas both list every schema, the system tables among them, and the two
		// lists are expected to be the same size.
		for (Table table : dao.loadTables(null)) {
			all.add(table.getSchema() + "." + table.getName());
		}
		assertTrue(all.contains("APP.DEPT") && all.contains("SYS.SYSTABLES"));
		assertEquals(all.size(), dao.loadTables("").size());
	}

	@Test
	public void readsStructureOfEmp() {
		Table emp = table("EMP");
		// Only ID is numbered as a key column; the other columns keep -1.
		assertEquals("ID INTEGER NOT NULL 1, DEPT_ID INTEGER -1, SALARY DECIMAL(8,2) -1, NM VARCHAR(30) -1", describe(emp.getColumns()));
		assertTrue(emp.getColumns().get(0).getAutoIncrement());
		assertFalse(emp.getColumns().get(1).getAutoIncrement());
		assertEquals("(salary > 0)", emp.getMetadata().getConstraints().get(0).getExpr());
		assertNotNull(emp.getMetadata().getPrimaryKey());

		List<Index> indexes = emp.getMetadata().getIndexes();
		assertEquals(2, indexes.size());
		// A non-unique index has empty unique text, which leaves the trailing space in "EMP_NM NM
		// ".
		assertEquals("EMP_NM NM ", indexes.get(0).getName() + " " + indexes.get(0).getFields() + " " + indexes.get(0).getUnique());
		assertEquals("EMP_NM2 NM,SALARY unique", indexes.get(1).getName() + " " + indexes.get(1).getFields() + " " + indexes.get(1).getUnique());

		ForeignKey fk = emp.getMetadata().getForeignKeys().get(0);
		assertEquals("EMP.DEPT_ID -> APP.DEPT.ID delete C", fk.getTable() + "." + fk.getFields() + " -> " + fk.getRefSchema() + "."
				+ fk.getRefTable() + "." + fk.getRefFields() + " delete " + fk.getDeleteRule());
	}

	@Test
	public void readsStructureOfDept() {
		Table dept = table("DEPT");
		assertEquals("ID INTEGER NOT NULL 1, NAME VARCHAR(20) NOT NULL -1, CODE CHAR(3) -1", describe(dept.getColumns()));
		assertEquals("'ABC'", dept.getColumns().get(2).getDefaultValue());
		// DEPT's unique constraint on NAME comes first among its indexes, ahead of DEPT_CODE.
		Index unique = dept.getMetadata().getIndexes().get(0);
		assertEquals("NAME unique", unique.getFields() + " " + unique.getUnique());
		assertTrue(unique.getConstraint());
		assertEquals("CODE DESC,NAME", dept.getMetadata().getIndexes().get(1).getFields());
		assertTrue(dept.getMetadata().getForeignKeys().isEmpty());
	}

	@Test
	public void readsView() {
		List<View> views = dao.loadViews("app");
		assertEquals(1, views.size());
		View view = views.get(0);
		assertEquals("V_EMP", view.getName());
		assertNotNull(view.getId());
		dao.loadViewBody(view);
		assertEquals("CREATE VIEW V_EMP AS SELECT ID, NM FROM EMP", view.getSql());
		// View columns keep keynum -1 because a view has no primary key.
		assertEquals("ID INTEGER NOT NULL -1, NM VARCHAR(30) -1", describe(view.getColumns()));
	}

	@Test
	public void readsRoutinesAndParameters() {
		Routine absv = null;
		Routine p1 = null;
		for (Routine routine : dao.loadRoutines("app")) {
			if (routine.getName().equals("ABSV")) {
				absv = routine;
			} else if (routine.getName().equals("P1")) {
				p1 = routine;
			}
		}
		assertEquals("FUNCTION", absv.getType());
		assertEquals("PROCEDURE", p1.getType());
		assertEquals(Provider.DerbyEmbedded, p1.getProvider());
		assertEquals("X IN INTEGER", describe(dao.loadRoutineParams(absv)));
		assertEquals("A IN INTEGER, B OUT VARCHAR, C INOUT INTEGER", describe(dao.loadRoutineParams(p1)));
		// Looking parameters up by alias id must match looking them up by the routine.
		assertEquals("A IN INTEGER, B OUT VARCHAR, C INOUT INTEGER", describe(dao.loadRoutineParams(p1.getAliasid())));
		// An id that matches no routine gives null rather than an empty Params.
		assertNull(dao.loadRoutineParams("no such id"));
	}

	@Test
	public void recordsSqlError() throws Exception {
		// A closed connection forces each call to fail with an SQLException. The test expects
		// false or null and a non-empty message each time, then restores the open connection so
		// later tests still work.
		Connection open = dao.getConnection();
		Connection closed = DriverManager.getConnection("jdbc:derby:" + URL);
		closed.close();
		dao.setConnection(closed);
		try {
			assertFalse(dao.isTableExists("app", "dept"));
			assertFalse(dao.getExceptionMessage().isEmpty());
			assertNull(dao.loadTables("app"));
			assertFalse(dao.getExceptionMessage().isEmpty());
		} finally {
			dao.setConnection(open);
		}
	}

	/**
	 * Body of procedure P1, which no test calls.
	 */
	public static void p1(int a, String[] b, int[] c) {
	}

}
