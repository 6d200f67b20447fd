/*
 * Reads table, column, constraint, index, foreign key, view and routine definitions from the Derby
 * system catalogs over JDBC and fills the model objects with them, for either the embedded engine
 * or a network client. The JDBC connection is held in one static field, so every instance shares
 * it, and createConnection or setConnection must run before any loader, since each loader calls
 * getConnection(). loadTableMetadata runs the column, check, key, index and foreign key loaders in
 * a fixed order. The key loaders turn the 1-based column numbers in catalog descriptors into names
 * by indexing the column list loaded first. SQL errors are recorded through createExceptionMessage
 * rather than thrown, so callers get null, empty or partial results.
 */
package org.weldero.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.weldero.db.interfaces.ICommon;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Constraint;
import org.weldero.db.objects.ForeignKey;
import org.weldero.db.objects.Index;
import org.weldero.db.objects.Param;
import org.weldero.db.objects.Params;
import org.weldero.db.objects.Routine;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.TableMetaData;
import org.weldero.db.objects.View;

public class DAODerby extends DAOImpl implements ICommon {

	/**
	 * Static, so one connection is shared by every instance; createConnection, setConnection and
	 * disconnect all change this one field.
	 */
	private static Connection connection = null;
	/**
	 * No database name follows the prefix, so the shutdown reaches the whole embedded engine
	 * rather than a single database.
	 */
	private final String CONNECTION_CLOSE = "jdbc:derby:;shutdown=true";
	private final String URL_EMBEDDED = "jdbc:derby:%s";
	private final String DRIVER_embedded = "org.apache.derby.jdbc.EmbeddedDriver";
	private final String DRIVER_client = "org.apache.derby.jdbc.ClientDriver";
	/**
	 * Filled in order with host, port, database, login and password; the credentials travel inside
	 * the URL itself.
	 */
	private final String URL_TEMPL = "jdbc:derby://%s:%d/%s;user=%s;password=%s";
	private final String DOG = "@";
	private final String bootPassword = ";bootPassword";
	private final String Ex08006 = "08006";
	private final String XJ015 = "XJ015";
	protected EmbeddedDriver drv;
	/**
	 * The %s slot takes an extra filter (CONDITION_SCHEMA or CONDITION_TABLE_EXISTS) or an empty
	 * string, placed just before the ordering. Only table types T and S are listed, and status,
	 * comment and created are constant columns.
	 */
	private final String TABLES_LOAD = "select t.tableid as id, "
			+ "t.tablename as name, "
			+ "schemaname as \"schema\", "
			+ "'1' as status, "
			+ "'' as comment, "
			+ "'' as created "
			+ "from sys.systables t, sys.sysschemas s "
			+ "where (t.tabletype = 'T' or t.tabletype = 'S') "
			+ "and s.schemaid = t.schemaid "
			+ "and t.schemaid = s.schemaid "
			+ "%s order by t.tablename";
	/**
	 * The %s slots take the table name and then the schema name as text, so both must go through
	 * escapeLiteral first. keynum starts at -1 and is set later by setPrimaryKey; nullability and
	 * length are fixed values, not read from the catalog.
	 */
	private final String COLUMNS_embedded = "select "
			+ "'-1' as keynum, "
			+ "columnname as name, "
			+ "columndatatype as type, "
			+ "true as isnullable, "
			+ "0 as length, "
			+ "case when (columndefault is null) then null else cast(columndefault as varchar(48)) end as default_, "
			+ "case when (AUTOINCREMENTVALUE is null) then '' else '1' end as auto_increment, "
			+ "case when (AUTOINCREMENTSTART is null) then -1 else AUTOINCREMENTSTART end as auto_inc_start, "
			+ "case when (AUTOINCREMENTINC is null) then -1 else AUTOINCREMENTINC end as auto_incrementic "
			+ "from SYS.SYSCOLUMNS c, SYS.SYSTABLES t, SYS.SYSSCHEMAS s "
			+ "where c.REFERENCEID = t.tableid "
			+ "and t.tablename = '%s' "
			+ "and t.schemaid = s.schemaid "
			+ "and s.schemaname = '%s' "
			+ "order by COLUMNNUMBER";
	/**
	 * Matches the embedded query except that type is returned as an empty string.
	 */
	private final String COLUMNS_client = "select "
			+ "'-1' as keynum, "
			+ "columnname as name, "
			+ "'' as type, "
			+ "true as isnullable, "
			+ "0 as length, "
			+ "case when (columndefault is null) then null else cast(columndefault as varchar(48)) end as default_, "
			+ "case when (AUTOINCREMENTVALUE is null) then '' else '1' end as auto_increment, "
			+ "case when (AUTOINCREMENTSTART is null) then -1 else AUTOINCREMENTSTART end as auto_inc_start, "
			+ "case when (AUTOINCREMENTINC is null) then -1 else AUTOINCREMENTINC end as auto_incrementic "
			+ "from SYS.SYSCOLUMNS c, SYS.SYSTABLES t, SYS.SYSSCHEMAS s "
			+ "where c.REFERENCEID = t.tableid "
			+ "and t.tablename = '%s' "
			+ "and t.schemaid = s.schemaid "
			+ "and s.schemaname = '%s' "
			+ "order by COLUMNNUMBER";
	/**
	 * Binds table name first and schema second, as CONSTRAINT_UNIQUE and TABLE_FOREIGNKEY also do.
	 */
	private final String CONSTRAINT_CHECK = "select "
			+ "con.constraintname as name, "
			+ "chk.checkdefinition as expr "
			+ "from SYS.SYSTABLES t, SYS.SYSSCHEMAS s, SYS.SYSCHECKS chk, SYS.SYSCONSTRAINTS con "
			+ "where t.tablename = ? "
			+ "and t.schemaid = s.schemaid "
			+ "and s.schemaname = ? "
			+ "and con.tableid = t.tableid "
			+ "and con.type = 'C' "
			+ "and chk.constraintid = con.constraintid";
	/**
	 * Each primary key (P) or unique (U) constraint is returned with the descriptor of its backing
	 * conglomerate, which holds the key's column numbers.
	 */
	private final String CONSTRAINT_UNIQUE = "select "
			+ "c.constraintname as name, "
			+ "g.descriptor, "
			+ "c.type as constraint_type "
			+ "from SYS.SYSTABLES t, SYS.SYSSCHEMAS s, SYS.SYSCONSTRAINTS c, SYS.SYSKEYS k, SYS.SYSCONGLOMERATES g "
			+ "where t.tablename = ? "
			+ "and t.schemaid = s.schemaid "
			+ "and s.schemaname = ? "
			+ "and c.tableid = t.tableid "
			+ "and c.type in ('P', 'U') "
			+ "and k.constraintid=c.constraintid "
			+ "and g.conglomerateid = k.conglomerateid";
	/**
	 * Binds schema first and table second, the reverse of the constraint queries. isconstraint =
	 * false leaves out conglomerates that back constraints, since loadPrimaryKey already covers
	 * those.
	 */
	private final String INDEXES = "select "
			+ "g.conglomeratename as name, "
			+ "g.descriptor "
			+ "from SYS.SYSTABLES t, "
			+ "SYS.SYSSCHEMAS s, "
			+ "SYS.SYSCONGLOMERATES g "
			+ "where s.schemaname = ? "
			+ "and t.tablename = ? "
			+ "and t.schemaid = s.schemaid "
			+ "and g.schemaid = s.schemaid "
			+ "and g.tableid = t.tableid "
			+ "and not (g.descriptor is null) "
			+ "and isconstraint = false";
	private final String TABLE_FOREIGNKEY = "select "
			+ "constraintname as name, "
			+ "g.descriptor, "
			+ "f.deleterule, "
			+ "f.updaterule, "
			+ "f.keyconstraintid from SYS.SYSTABLES t, "
			+ "SYS.SYSSCHEMAS s, "
			+ "SYS.SYSCONSTRAINTS c, "
			+ "SYS.SYSFOREIGNKEYS f, "
			+ "SYS.SYSCONGLOMERATES g "
			+ "where t.tablename = ? "
			+ "and t.schemaid = s.schemaid "
			+ "and s.schemaname = ? "
			+ "and c.tableid = t.tableid "
			+ "and c.schemaid = s.schemaid "
			+ "and c.type = 'F' "
			+ "and f.constraintid = c.constraintid "
			+ "and g.conglomerateid = f.conglomerateid";
	/**
	 * Looked up by the referenced key's constraint id, so it yields the table, schema and column
	 * descriptor on the referenced side of a foreign key.
	 */
	private final String TABLE_FOREIGNKEY_DESCR = "select "
			+ "t.tablename, "
			+ "s.schemaname, "
			+ "g.descriptor "
			+ "from SYS.SYSCONSTRAINTS c,"
			+ "SYS.SYSTABLES t,"
			+ "SYS.SYSSCHEMAS s, "
			+ "SYS.SYSKEYS k, "
			+ "SYS.SYSCONGLOMERATES g "
			+ "where c.constraintid = ? "
			+ "and s.schemaid = c.schemaid "
			+ "and t.schemaid=s.schemaid "
			+ "and t.tableid = c.tableid "
			+ "and k.constraintid = c.constraintid "
			+ "and g.conglomerateid = k.conglomerateid";
	private final String VIEW_BODY_LOAD = "select "
			+ "t.tableid as id, "
			+ "v.viewdefinition as content from SYS.SYSSCHEMAS s, SYS.SYSTABLES t, SYS.SYSVIEWS v where s.schemaname = ? "
			+ "and t.schemaid = s.schemaid and t.tabletype = 'V' "
			+ "and t.tablename = ? "
			+ "and v.tableid = t.tableid";
	private final String VIEWS_LOAD = "select "
			+ "t.tableid as id, "
			+ "t.tablename as name from SYS.SYSSCHEMAS s, SYS.SYSTABLES t "
			+ "where s.schemaname = ? "
			+ "and t.schemaid = s.schemaid and t.tabletype = 'V'";
	/**
	 * Selects columns by the view's table id, which is put in the %s slot as text.
	 */
	private final String VIEW_COLUMNS = "select "
			+ "'-1' as keynum, columnname as name, columndatatype as type, true as isnullable, 0 as length, columndefault as default_ "
			+ "from SYS.SYSCOLUMNS c "
			+ "where c.REFERENCEID = '%s' order by COLUMNNUMBER";
	private final String SELECT_ROUTINES = "select "
			+ "a.ALIASID, "
			+ "a.ALIAS, "
			+ "a.ALIASTYPE from SYS.SYSALIASES a, SYS.SYSSCHEMAS s "
			+ "where s.SCHEMAID = a.SCHEMAID "
			+ "and s.SCHEMANAME = ?";
	private final String SELECT_ROUTINE = "select "
			+ "a.ALIAS, "
			+ "a.ALIASTYPE, "
			+ "s.SCHEMANAME from SYS.SYSALIASES a, SYS.SYSSCHEMAS s "
			+ "where s.SCHEMAID = a.SCHEMAID "
			+ "and a.ALIASID = ?";
	private final String CONDITION_TABLE_EXISTS = "and s.schemaname = ? "
			+ "and t.tablename = ?";
	private final String CONDITION_SCHEMA = "and s.schemaname = ?";
	private final String PARAM_expr = "expr";
	private final String PARAM_constraint_type = "constraint_type";
	private final String PARAM_descriptor = "descriptor";
	private final String STRING_unique = "unique";
	private final String PARAM_deleterule = "deleterule";
	private final String PARAM_updaterule = "updaterule";
	private final String PARAM_keyconstraintid = "keyconstraintid";
	private final String PARAM_tablename = "tablename";
	private final String PARAM_schemaname = "schemaname";
	private final String PARAM_ALIAS = "ALIAS";
	private final String PARAM_ALIASID = "ALIASID";
	private final String PARAM_ALIASTYPE = "ALIASTYPE";
	/**
	 * Index 0 is the code stored in ALIASTYPE and index 1 is the type name given to Routine; the
	 * function pair below works the same way.
	 */
	private final String[] PARAM_PROCEDURE = { "P", "PROCEDURE" };
	private final String[] PARAM_FUNCTION = { "F", "FUNCTION" };
	private final String VOID = "void";
	private final String COLUMN_NAME = "COLUMN_NAME";
	private final String TYPE_NAME = "TYPE_NAME";
	private final String COLUMN_TYPE = "COLUMN_TYPE";
	private final String PARAM_returnValue = "returnValue";
	private final String PARAMETER_ID = "PARAMETER_ID";
	private final String TEMPL_OFFSET = "OFFSET %d ROWS";
	private final String TEMPL_LIMIT = "FETCH NEXT %d ROWS ONLY";

	@Override
	public boolean isDerby() {
		return true;
	}

	@Override
	protected void RegisterDriverManager() {
		// The driver is chosen from the inherited provider field. A load failure is only logged,
		// so a later connection attempt is where it shows up.
		try {
			
			if (provider == Provider.DerbyEmbedded) 
				Class.forName(DRIVER_embedded).newInstance();
			else 
				Class.forName(DRIVER_client).newInstance();
			logSQL(getClass().getSimpleName(), null, "RegisterDriverManager");
		} catch (ClassNotFoundException cnfe) {
			logError(null, "RegisterDriverManager", cnfe.getMessage());
		} catch (InstantiationException ie) {
			logError(null, "RegisterDriverManager", ie.getMessage());
		} catch (IllegalAccessException iae) {
			logError(null, "RegisterDriverManager", iae.getMessage());
		}
	}

	@Override
	/**
	 * Derby database engine can manage embedded Derby and DerbyClient
	 */
	public Connection createConnection(Connect connect) {
		setExceptionMessage(null);
		// The URL stays empty, and the static connection keeps its earlier value, when the
		// provider is neither Derby kind.
		String url = "";
		// Sets the connect settings on DAOImpl itself; disconnect and loadTableMetadata read the
		// provider from there later.
		DAOImpl.connect = connect;
		if (connect.getProvider() == Provider.DerbyClient) {
			String host = connect.getHost();
			int port = connect.getPort();
			String db = connect.getDatabase();
			String user = connect.getLogin();
			String pwd = connect.getPassword();
			url = String.format(URL_TEMPL, host, port, db, user, pwd);
			try {
				Class.forName(DRIVER_client).newInstance();
				Properties properties = new Properties();
				properties.setProperty("characterEncoding", CHARSET_UTF8);
				connection = DriverManager.getConnection(url, properties);
				logSQL(getClass().getName(), "createConnection", "connection created");
			} catch (ClassNotFoundException cnfe) {
				logError(null, "RegisterDriverManager", cnfe.getMessage());
			} catch (InstantiationException ie) {
				logError(null, "RegisterDriverManager", ie.getMessage());
			} catch (IllegalAccessException iae) {
				logError(null, "RegisterDriverManager", iae.getMessage());
			} catch (SQLException e) {
				// Clearing the field makes isConnected report false after a failed client attempt.
				connection = null;
				logError(e);
			}
		} else if (connect.getProvider() == Provider.DerbyEmbedded) {
			try {
				// For the embedded engine the host field holds the database name or path.
				url = String.format(URL_EMBEDDED, connect.getHost());
				
				if (connect.getLogin() != null && !connect.getLogin().isEmpty()) {
					url += ";user=" + connect.getLogin();
				}
				if (connect.getPassword() != null && !connect.getPassword().isEmpty()) {
					url += ";password=" + connect.getPassword();
				}
				if (connect.getPassword() != null && !connect.getPassword().isEmpty()) {
					// The boot password is built as the password, an "@", then the password in
					// upper case; a password "abc" appends ";bootPassword=abc@ABC".
					url += bootPassword + "=" + connect.getPassword() + DOG + connect.getPassword().toUpperCase();
				}
				Properties properties = new Properties();
				properties.setProperty("characterEncoding", CHARSET_UTF8);
				
				connection = DriverManager.getConnection(url, properties);
				logSQL(getClass().getName(), "createConnection", "connection created");
			} catch (SQLException e) {
				// the full url carries the credentials, so only the database part is printed
				System.out.println("SQLException (create connection) : url=" + String.format(URL_EMBEDDED, connect.getHost()));
				connection = null;
				logError(e);
			}
		}

		return connection;
	}

	@Override
	public Connection getConnection() {
		return connection;
	}

	@Override
	public boolean isConnected() {
		return connection != null;
	}

	@Override
	public void setConnection(Connection conn) {
		connection = conn;
	}

	/**
	 * Shutting down through the URL without a database name stops the whole embedded engine, and
	 * Derby reports a completed shutdown by throwing an SQLException, so the catch block is the
	 * normal path: XJ015 with code 50000 is the engine shutdown, 08006 with code 45000 a single
	 * database shutdown. Any other state leaves the static connection set. A client connection is
	 * closed instead, and the embedded engine is left running.
	 */
	@Override
	public void disconnect() {

		// Nothing to close when no connection was made or it was already cleared.
		if (connection == null)
			return;

		try {
			if (connect.getProvider() == Provider.DerbyClient) {
				connection.close();
				connection = null;
				logSQL(getClass().getName(), "disconnect", "");
				return;
			}
			DriverManager.getConnection(CONNECTION_CLOSE);
			logSQL(getClass().getName(), "disconnect", "");
		} catch (SQLException se) {
			if (XJ015.equals(se.getSQLState()) && se.getErrorCode() == 50000) {
				connection = null;
				logSQL(getClass().getName(), "disconnect", "");
			} else if (Ex08006.equals(se.getSQLState()) && se.getErrorCode() == 45000) {
				connection = null;
				logError(getClass().getName(), "disconnect", "");
			} else {
				String msg = "errorCode=" + se.getErrorCode() + "," + " " + se.getMessage();
				logError(getClass().getName(), "disconnect", msg);
			}
		}
	}

	/**
	 * Returns true only when the catalog has a row for that schema and table. Both names are
	 * upper-cased before binding, so only names stored in upper case are found.
	 */
	public boolean isTableExists(String schema, String tblName) {
		setExceptionMessage("");
		String id = null;
		String sql = String.format(TABLES_LOAD, CONDITION_TABLE_EXISTS);
		try (PreparedStatement st = getConnection().prepareStatement(sql)) {
			// Parameters 1 and 2 fill the two placeholders that CONDITION_TABLE_EXISTS adds,
			// schema first.
			st.setString(1, schema.toUpperCase());
			st.setString(2, tblName.toUpperCase());
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				id = rs.getString("id");
			}
			st.close();
			rs.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return id != null;
	}

	@Override
	public boolean isObjectExist(Connect connect, String objectType, String name) {
		// The database from the Connect settings is passed as the schema name. Any object type
		// other than Table returns false without a query.
		if (objectType.equalsIgnoreCase(ObjectType.Table.name())) 
			return isTableExists(connect.getDatabase(), name);
		
		return false;
	}

	@Override
	public String getOffsetLimit(int offset, int limit) {
		// Offset 20 with limit 10 gives " OFFSET 20 ROWS FETCH NEXT 10 ROWS ONLY".
		return String.format(" OFFSET %d ROWS ", offset) + String.format(TEMPL_LIMIT, limit);
	}

	@Override
	public List<Table> loadTables(String schema) {
		setExceptionMessage("");
		List<Table> list = null;
		String sql = null;

		// A null or empty schema lists tables from all schemas; otherwise one placeholder is added
		// and bound to the upper-cased schema.
		boolean bySchema = schema != null && schema.length() > 0;
		if (bySchema) {
			sql = String.format(TABLES_LOAD, CONDITION_SCHEMA);
		} else {
			sql = String.format(TABLES_LOAD, "");
		}

		try (PreparedStatement st = getConnection().prepareStatement(sql)) {
			if (bySchema) {
				st.setString(1, schema.toUpperCase());
			}
			ResultSet rs = st.executeQuery();
			// Row mapping is done by the inherited loadTables; the list stays null when the query
			// fails.
			list = loadTables(rs, provider);
			st.close();
			rs.close();

		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return list;
	}

	/**
	 * Adds one Constraint per CHECK constraint on the table, holding the check expression as the
	 * catalog stores it.
	 */
	private void loadCheckConstraints(Table table) {
		try (PreparedStatement st = getConnection().prepareStatement(CONSTRAINT_CHECK)) {
			st.setString(1, table.getName().toUpperCase());
			st.setString(2, table.getSchema().toUpperCase());
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				table.addConstraint(new Constraint(rs.getString("name"), rs.getString(PARAM_expr), Provider.DerbyEmbedded));
			}
			rs.close();
			st.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
	}

	/**
	 * Descriptor column numbers are 1-based and index the table's column list, which must already
	 * hold the columns in COLUMNNUMBER order. For "(3, 1)" column 3 gets keynum 1 and column 1
	 * gets keynum 2. A non-numeric entry throws NumberFormatException out of the caller.
	 */
	private void setPrimaryKey(Table table, String primaryKey, String descriptor) {
		String temp = descriptor.substring(descriptor.indexOf("(") + 1, descriptor.indexOf(")"));
		String[] columns = temp.split(",");
		int keyNum = 1;
		if (columns.length > 0) {
			for (int i = 0; i < columns.length; i++) {
				Column column = table.getColumns().get(Integer.parseInt(columns[i].trim()) - 1);
				column.setKeynum(keyNum++);
			}
			table.getMetadata().setPrimaryKey(primaryKey);
		}
	}

	/**
	 * Unique constraints go straight into the metadata's index list, marked as constraints and
	 * typed BTREE, rather than through table.addIndex.
	 */
	private void setUnique(Table table, String uniqueName, String descriptor) {
		String fields = extractFields(table, descriptor);
		Index index = new Index(uniqueName, "BTREE", fields, STRING_unique);
		index.setSchema(table.getSchema());
		index.setDatabase(table.getDatabase());
		index.setProvider(Provider.DerbyEmbedded);
		index.setConstraint(true);
		table.getMetadata().getIndexes().add(index);
	}

	/**
	 * Turns the column numbers in a descriptor into a comma-joined list of names, keeping any
	 * suffix after the number. With columns ID and NAME, "(2, 1 DESC)" gives "NAME,ID DESC".
	 */
	private String extractFields(List<Column> columns, String descriptor) {
		String temp = descriptor.substring(descriptor.indexOf("(") + 1, descriptor.indexOf(")"));
		String[] temps = temp.split(",");
		String fields = "";
		if (temps.length > 0) {
			for (int i = 0; i < temps.length; i++) {
				// A descending column reads "1 DESC"; the order follows the column's name.
				String[] position = temps[i].trim().split(" ", 2);
				Column column = columns.get(Integer.parseInt(position[0]) - 1);
				if (fields.length() > 0) {
					fields += ",";
				}
				fields += column.getName() + (position.length > 1 ? " " + position[1] : "");
			}
		}
		return fields;
	}

	private String extractFields(Table table, String descriptor) {
		return extractFields(table.getColumns(), descriptor);
	}

	/**
	 * Handles both primary keys and unique constraints; rows of any other type are skipped.
	 */
	private void loadPrimaryKey(Table table) {
		try (PreparedStatement st = getConnection().prepareStatement(CONSTRAINT_UNIQUE)) {
			st.setString(1, table.getName().toUpperCase());
			st.setString(2, table.getSchema().toUpperCase());
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				if (rs.getString(PARAM_constraint_type).toUpperCase().equalsIgnoreCase("P")) {
					setPrimaryKey(table, rs.getString("name"), rs.getString(PARAM_descriptor));
				} else if (rs.getString(PARAM_constraint_type).toUpperCase().equalsIgnoreCase("U")) {
					setUnique(table, rs.getString("name"), rs.getString(PARAM_descriptor));
				}
			}
			st.close();
			rs.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
	}

	/**
	 * Returns the single column number inside the parentheses, for example 2 for "(2)". A list
	 * such as "(1, 2)" or text that does not parse returns -1.
	 */
	private int extractFieldNum(String descriptor) {
		String temp = descriptor.substring(descriptor.indexOf("(") + 1, descriptor.indexOf(")"));
		int column = -1;
		try {
			// no composite keys
			if (temp.indexOf(",") == -1) {
				column = Integer.parseInt(temp);
			}
		} catch (Exception e) {
			// skip exception
		}
		return column;
	}

	/**
	 * Only rows of table type T match, so the referenced table must be an ordinary table for a
	 * name to be found.
	 */
	private String readColumnName(Connection connection, String schema, String tname, int colnum) {
		String name = null;
		String SQL = "select c.columnname from SYS.SYSCOLUMNS c, "
				+ "SYS.SYSTABLES t, SYS.SYSSCHEMAS s where "
				+ "t.tablename=? and t.tabletype = 'T' and t.SCHEMAID = s.SCHEMAID and s.SCHEMANAME = ? and "
				+ "c.referenceid = t.tableid and columnnumber=?";
		try (PreparedStatement st = connection.prepareStatement(SQL)) {
			st.setString(1, tname.toUpperCase());
			st.setString(2, schema.toUpperCase());
			st.setInt(3, colnum);
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				name = rs.getString(1);
			}
			rs.close();
			st.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return name;
	}

	/**
	 * Builds the key only when the referenced constraint is found and covers exactly one column
	 * whose name can be read; otherwise it returns null and the caller skips the key. Update and
	 * delete rules are passed on as the catalog stores them.
	 */
	private ForeignKey createForeignKey(Table table, String schema, String tname, String fname, String fields, String updaterule, String deleterule,
			String keyconstraintid) {
		ForeignKey fkey = null;
		Connection connection = getConnection();
		try (PreparedStatement st = connection.prepareStatement(TABLE_FOREIGNKEY_DESCR)) {
			st.setString(1, keyconstraintid);
			ResultSet rs = st.executeQuery();
			String ref_schema = null;
			String ref_table = null;
			String ref_descr = null;
			if (rs.next()) {
				ref_table = rs.getString(PARAM_tablename);
				ref_schema = rs.getString(PARAM_schemaname);
				ref_descr = rs.getString(PARAM_descriptor);
			}
			rs.close();
			st.close();

			int colnum = -1;
			if (ref_table != null && ref_schema != null) {
				colnum = extractFieldNum(ref_descr);
				if (colnum >= 1) {
					String ref_fields = readColumnName(connection, ref_schema, ref_table, colnum);
					if (ref_fields != null) {
						fkey = new ForeignKey(schema, tname, fname, fields, ref_schema, ref_table, ref_fields, updaterule, deleterule, Provider.DerbyEmbedded);
					}
				}
			}
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return fkey;
	}

	/**
	 * Closes the result set and statement in the finally block, and ignores errors raised while
	 * closing them.
	 */
	public void loadForeignKeys(Table table) {
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = getConnection().prepareStatement(TABLE_FOREIGNKEY);
			st.setString(1, table.getName().toUpperCase());
			st.setString(2, table.getSchema().toUpperCase());
			rs = st.executeQuery();
			while (rs.next()) {
				String fname = rs.getString("name");
				String descriptor = rs.getString(PARAM_descriptor);
				String deleterule = rs.getString(PARAM_deleterule);
				String updaterule = rs.getString(PARAM_updaterule);
				String keyconstraintid = rs.getString(PARAM_keyconstraintid);
				// The local columns come from this table's descriptor; the referenced column is
				// resolved separately in createForeignKey.
				String fields = extractFields(table, descriptor);
				if (fields.length() > 0) {
					ForeignKey fkey = createForeignKey(table, table.getSchema(), table.getName(), fname, fields, updaterule, deleterule, keyconstraintid);
					if (fkey != null) {
						table.addForeignKey(fkey);
					}
				}
			}

		} catch (SQLException e) {
			createExceptionMessage(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
			} catch (SQLException e) {

			}
		}
	}

	public void loadIndexes(Table table) {
		try (PreparedStatement st = getConnection().prepareStatement(INDEXES)) {

			st.setString(1, table.getSchema().toUpperCase());
			st.setString(2, table.getName().toUpperCase());
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String name = rs.getString("name");
				String descriptor = rs.getString(PARAM_descriptor);
				String unique = "";
				// Unique is decided by the descriptor's leading word, ignoring case; the index
				// type is left null.
				if (descriptor.toLowerCase().startsWith(STRING_unique)) {
					unique = STRING_unique;
				}
				String fields = extractFields(table, descriptor);
				// An empty field list means the descriptor had nothing between its parentheses,
				// and such an index is skipped.
				if (fields.length() > 0) {
					Index index = new Index(name, null, fields, unique);
					index.setProvider(Provider.DerbyEmbedded);
					index.setSchema(table.getSchema());
					table.addIndex(index);
				}
			}
			rs.close();
			st.close();

		} catch (SQLException e) {
			createExceptionMessage(e);
		}
	}

	@Override
	public void loadTableMetadata(Table table) {

		// Replaces any earlier metadata, and the loaders below must keep this order: columns
		// first, because the key, index and foreign key loaders look up columns by position. Names
		// go into the column query as they are, while the later loaders upper-case them.
		table.setMetadata(new TableMetaData());
		// The provider is read from the shared connect settings rather than from the provider
		// field that RegisterDriverManager uses.
		if (connect.getProvider() == Provider.DerbyEmbedded) {
			String sql = String.format(COLUMNS_embedded, escapeLiteral(table.getName()), escapeLiteral(table.getSchema()));
			loadColumnsDescr(sql, table, Provider.DerbyEmbedded);
		} else {
			String sql = String.format(COLUMNS_client, escapeLiteral(table.getName()), escapeLiteral(table.getSchema()));
			loadColumnsDescr(sql, table, Provider.DerbyClient);
		}
		loadCheckConstraints(table);
		loadPrimaryKey(table);
		loadIndexes(table);
		loadForeignKeys(table);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal; "O'Brien"
	 * becomes "O''Brien". Null stays null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public List<View> loadViews(String schema) {
		setExceptionMessage("");
		// Never null: an error leaves the list empty or holding the rows read so far. Each view
		// keeps the schema as passed in, not upper-cased.
		List<View> list = new ArrayList<>();
		try (PreparedStatement st = getConnection().prepareStatement(VIEWS_LOAD)) {
			st.setString(1, schema.toUpperCase());
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				View view = new View(Provider.DerbyEmbedded);
				view.setId(rs.getString("id"));
				view.setSchema(schema);
				view.setName(rs.getString("name"));
				list.add(view);
			}
			st.close();
			rs.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return list;
	}

	@Override
	public void loadViewBody(View view) {
		String sql;
		setExceptionMessage("");
		try (PreparedStatement st = getConnection().prepareStatement(VIEW_BODY_LOAD)) {
			st.setString(1, view.getSchema().toUpperCase());
			st.setString(2, view.getName().toUpperCase());
			ResultSet rs = st.executeQuery();
			// The column list is loaded by the view id even when no definition row was found, and
			// SQL errors in this block are recorded.
			try {
				if (rs.next()) {
					view.setSql(rs.getString("content"));
				}
				// Relies on the view id having been set already, for example by loadViews.
				sql = String.format(VIEW_COLUMNS, escapeLiteral(view.getId()));
				loadColumnsDescr(sql, view, Provider.DerbyEmbedded);
			} catch (SQLException e) {
				createExceptionMessage(e);
			}
			st.close();
			rs.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
	}

	@Override
	public Params loadRoutineParams(Routine routine) {

		Params rpars = null;

		try {			
			boolean isProcedure = routine.getType().equalsIgnoreCase(PARAM_PROCEDURE[1]);
			// no catalog, no column name pattern
			DatabaseMetaData dbmd = getConnection().getMetaData();
			ResultSet rset = isProcedure
					? dbmd.getProcedureColumns(null, routine.getSchema().toUpperCase(), routine.getName().toUpperCase(), null)
					: dbmd.getFunctionColumns(null, routine.getSchema().toUpperCase(), routine.getName().toUpperCase(), null);
			ResultSetMetaData rsmd = rset.getMetaData();
			int cols = rsmd.getColumnCount();
			while (rset.next()) {
				if (rpars == null) {
					rpars = new Params();
				}
				String cname = null;
				String ctype = null;
				String inout = null;
				String pid = null;
				// Each row is scanned by column label and null values are skipped, so a missing
				// COLUMN_TYPE leaves the mode null.
				for (int i = 1; i <= cols; i++) {
					if (rset.getString(i) == null) {
						continue;
					}
					if (rsmd.getColumnLabel(i).equalsIgnoreCase(COLUMN_NAME)) {
						cname = rset.getString(i);
					} else if (rsmd.getColumnLabel(i).equalsIgnoreCase(TYPE_NAME)) {
						ctype = rset.getString(i);
					} else if (rsmd.getColumnLabel(i).equalsIgnoreCase(COLUMN_TYPE)) {
						if (rset.getInt(i) == DatabaseMetaData.procedureColumnReturn) {
							// nothing to do
						} else if (rset.getInt(i) == DatabaseMetaData.procedureColumnOut) {
							inout = "OUT";
						} else if (rset.getInt(i) == DatabaseMetaData.procedureColumnInOut) {
							inout = "INOUT";
						} else if (rset.getInt(i) == DatabaseMetaData.procedureColumnIn) {
							inout = "IN";
						}
					} else if (rsmd.getColumnLabel(i).equalsIgnoreCase(PARAMETER_ID)) {
						pid = rset.getString(i);
					}
				}
				// Rows whose PARAMETER_ID is "-1" are skipped.
				if ("-1".equalsIgnoreCase(pid)) {
					continue;
				}
				// The row named "returnValue" sets the return type unless that type is void; rows
				// missing a name or a type are dropped.
				if (PARAM_returnValue.equalsIgnoreCase(cname)) {
					if (!VOID.equalsIgnoreCase(ctype))
						rpars.setReturns(ctype);
				} else {
					if (cname != null && ctype != null) {
						Param param = new Param();
						param.setArgname(cname);
						param.setArgtype(ctype);
						param.setArgmode(inout);
						rpars.getParams().add(param);
					}
				}
			}
			rset.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return rpars;
	}

	@Override
	public Params loadRoutineParams(String routine_id) {
		// Looks up the alias row by id first, so an unknown id gives null without a metadata
		// query.
		Routine routine = readRoutine( routine_id );
		if ( routine != null )
			return loadRoutineParams(routine);
		return null;
	}

	@Override
	public List<Routine> loadRoutines(String schema) {
		setExceptionMessage(null);
		List<Routine> list = new ArrayList<>();
		// There is no filter on alias type, so every alias in the schema is listed. A type code
		// other than P or F gives a null type, but the routine is still added.
		try (PreparedStatement st = getConnection().prepareStatement(SELECT_ROUTINES)) {
			st.setString(1, schema.toUpperCase());
			ResultSet rs = st.executeQuery();
			// A failure while reading rows is recorded; the returned list may be partial and is
			// never null.
			try {
				while (rs.next()) {
					Routine routine = new Routine();
					routine.setProvider( connect.getProvider() );
					routine.setAliasid(rs.getString(PARAM_ALIASID));
					routine.setSchema(schema);
					routine.setName(rs.getString(PARAM_ALIAS));
					String tp = rs.getString(PARAM_ALIASTYPE);
					String type = tp.equalsIgnoreCase(PARAM_PROCEDURE[0]) ? PARAM_PROCEDURE[1]:
								  tp.equalsIgnoreCase(PARAM_FUNCTION[0]) ? PARAM_FUNCTION[1] : null;
					routine.setType( type );
					list.add(routine);
				}
			} catch (SQLException e) {
				createExceptionMessage(e);
			}
			st.close();
			rs.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return list;
	}

	/**
	 * Returns null when no alias has this id or the query fails (the error is recorded); the schema
	 * is taken from the catalog row.
	 */
	private Routine readRoutine(String routine_id) {
		setExceptionMessage(null);
		Routine routine = null;
		try (PreparedStatement st = getConnection().prepareStatement(SELECT_ROUTINE)) {
			st.setString(1, routine_id);
			ResultSet rs = st.executeQuery();
			try {
				if ( rs.next() ) {
					routine = new Routine();
					routine.setProvider( connect.getProvider() );
					routine.setAliasid(routine_id);
					routine.setName(rs.getString(PARAM_ALIAS));
					routine.setSchema(rs.getString(PARAM_schemaname));
					String tp = rs.getString(PARAM_ALIASTYPE);
					String type = tp.equalsIgnoreCase(PARAM_PROCEDURE[0]) ? PARAM_PROCEDURE[1]:
								  tp.equalsIgnoreCase(PARAM_FUNCTION[0]) ? PARAM_FUNCTION[1] : null;
					routine.setType( type );
				}
			} catch (SQLException e) {
				createExceptionMessage(e);
			}
			st.close();
			rs.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
		return routine;
	}
}
