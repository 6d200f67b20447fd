/*
 * Opens a Derby database, embedded or through a network server, and adds the sample schema only
 * when table DEPT is missing, so later runs reuse the database as it stands. It then walks the
 * catalog through one DAODerby and its one connection. For each table it loads the metadata, then
 * prints the columns, checks, primary key, indexes and foreign keys. Each view gets its body and
 * columns, and each routine its parameters. The DAO needs setProvider before createConnection, and
 * disconnect comes last.
 */
package org.weldero.db.example;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.weldero.db.DAODerby;
import org.weldero.db.interfaces.ICommon.Provider;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Constraint;
import org.weldero.db.objects.ForeignKey;
import org.weldero.db.objects.Index;
import org.weldero.db.objects.Param;
import org.weldero.db.objects.Routine;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;

/**
 * Prints the catalog of a Derby database holding the sample schema, which it creates when absent.
 * No arguments: an embedded database under target/. Arguments "client HOST PORT DATABASE LOGIN
 * PASSWORD": through a Derby Network Server.
 */
public class Example {

	/**
	 * Runs in this order because EMP references DEPT, the indexes and the view need EMP, and P1's
	 * external name points at the p1 method of this class.
	 */
	private static final String[] SAMPLE_SCHEMA = {
			"CREATE TABLE DEPT(ID INT PRIMARY KEY, NAME VARCHAR(20) NOT NULL UNIQUE, CODE CHAR(3) DEFAULT 'ABC')",
			"CREATE TABLE EMP(ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, DEPT_ID INT REFERENCES DEPT(ID) ON DELETE CASCADE, "
					+ "SALARY DECIMAL(8,2) CHECK (salary > 0), NM VARCHAR(30))",
			"CREATE INDEX EMP_NM ON EMP(NM)",
			"CREATE UNIQUE INDEX EMP_NM2 ON EMP(NM, SALARY)",
			"CREATE VIEW V_EMP AS SELECT ID, NM FROM EMP",
			"CREATE FUNCTION ABSV(X INT) RETURNS INT LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL EXTERNAL NAME 'java.lang.Math.abs'",
			"CREATE PROCEDURE P1(IN A INT, OUT B VARCHAR(10), INOUT C INT) LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL "
					+ "EXTERNAL NAME 'org.weldero.db.example.Example.p1'" };

	public static void main(String[] args) throws SQLException {
		// Only exactly six arguments with "client" first select the network client; "client
		// localhost 1527", with four arguments, still opens the embedded database. A port that is
		// not a number makes Integer.parseInt throw. For the embedded case create=true lets Derby
		// create target/demo on the first run, and the port 0 is not used.
		Connect connect = args.length == 6 && args[0].equals("client")
				? new Connect(Provider.DerbyClient, args[1], Integer.parseInt(args[2]), args[3], args[4], args[5])
				: new Connect(Provider.DerbyEmbedded, "target/demo;create=true", 0, "app", null, null);
		DAODerby dao = new DAODerby();
		// setProvider registers the driver for the provider, so it must come before
		// createConnection.
		dao.setProvider(connect.getProvider());
		if (dao.createConnection(connect) == null) {
			System.out.println("no connection, see the log above");
			return;
		}
		String schema = "app";
		// Only DEPT is checked, so a database that has DEPT but lacks the other sample objects
		// gets nothing added. A failing statement throws out of main.
		if (!dao.isTableExists(schema, "dept")) {
			Statement st = dao.getConnection().createStatement();
			for (String sql : SAMPLE_SCHEMA) {
				st.execute(sql);
			}
			st.close();
		}

		System.out.println("DEPT exists: " + dao.isTableExists(schema, "dept"));
		// The clause brings its own leading space, as the tests expect " OFFSET 10 ROWS FETCH NEXT
		// 20 ROWS ONLY" for offset 10 and limit 20.
		System.out.println("paging clause:" + dao.getOffsetLimit(10, 20));
		for (Table table : dao.loadTables(schema)) {
			// loadTables returns tables whose metadata lists are empty; the columns, checks,
			// indexes and foreign keys read below come only from this call.
			dao.loadTableMetadata(table);
			System.out.println("table " + table.getSchema() + "." + table.getName() + " (" + table.getProvider() + ", id " + table.getId() + ")");
			printColumns(table.getColumns());
			for (Constraint check : table.getMetadata().getConstraints()) {
				System.out.println("  check " + check.getName() + " " + check.getExpr());
			}
			// Prints null if no primary key name was loaded, since the field starts unset.
			System.out.println("  primary key " + table.getMetadata().getPrimaryKey());
			for (Index index : table.getMetadata().getIndexes()) {
				// The unique text is "unique" or empty. The constraint flag marks an index that
				// stands for a unique constraint, such as the one on DEPT.NAME.
				System.out.println("  index " + index.getName() + " (" + index.getFields() + ") " + index.getUnique()
						+ (index.getConstraint() ? " constraint" : ""));
			}
			for (ForeignKey fk : table.getMetadata().getForeignKeys()) {
				// Rules appear as the catalog codes them; EMP's ON DELETE CASCADE shows as delete
				// C.
				System.out.println("  foreign key " + fk.getName() + " (" + fk.getFields() + ") -> " + fk.getRefSchema() + "." + fk.getRefTable()
						+ " (" + fk.getRefFields() + ") update " + fk.getUpdateRule() + " delete " + fk.getDeleteRule());
			}
		}
		for (View view : dao.loadViews(schema)) {
			// Until this call the view's SQL is null and its column list is empty.
			dao.loadViewBody(view);
			System.out.println("view " + view.getSchema() + "." + view.getName() + " (id " + view.getId() + "): " + view.getSql());
			printColumns(view.getColumns());
		}
		for (Routine routine : dao.loadRoutines(schema)) {
			System.out.println("routine " + routine.getType() + " " + routine.getName() + " (alias id " + routine.getAliasid() + ")");
			// Parameters come in declared order; for P1 this gives A IN INTEGER, B OUT VARCHAR and
			// C INOUT INTEGER.
			for (Param param : dao.loadRoutineParams(routine).getParams()) {
				System.out.println("  " + param.getArgname() + " " + param.getArgmode() + " " + param.getArgtype());
			}
		}
		// After disconnect the provider must be set again before another createConnection.
		dao.disconnect();
	}

	/**
	 * Keynum is 1 for a primary-key column such as ID and -1 for the rest, and only EMP.ID is
	 * flagged as auto-increment in the sample schema.
	 */
	private static void printColumns(List<Column> columns) {
		for (Column column : columns) {
			System.out.println("  column " + column.getName() + " [" + column.getType() + "] default " + column.getDefaultValue() + ", keynum "
					+ column.getKeynum() + (column.getAutoIncrement() ? ", auto-increment" : ""));
		}
	}

	/** The body of procedure P1, which the example never calls. */
	public static void p1(int a, String[] b, int[] c) {
	}

}
