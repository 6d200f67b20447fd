package org.weldero.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.weldero.db.interfaces.ICommon;
import org.weldero.db.interfaces.ISQLConst;
import org.weldero.db.objects.Column;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Params;
import org.weldero.db.objects.Routine;
import org.weldero.db.objects.Table;
import org.weldero.db.objects.View;

/**
 * The base of a database DAO: the jobs a DAO offers, the provider that registers its driver, the
 * last SQL error message, logging, and the loaders that turn catalog rows into tables and columns.
 */
public abstract class DAOImpl implements ICommon, ISQLConst {

	private static final Logger LOGGER = Logger.getLogger(DAOImpl.class.getName());
	/**
	 * The settings of the last connection made, shared by all instances like the connection.
	 */
	protected static Connect connect = null;
	protected Provider provider = null;
	private String exceptionMessage = null;
	private final String LABEL_auto_inc_start = "auto_inc_start";
	private final String LABEL_auto_incrementic = "auto_incrementic";

	public abstract boolean isDerby();

	protected abstract void RegisterDriverManager();

	public abstract Connection createConnection(Connect connect);

	public abstract Connection getConnection();

	public abstract boolean isConnected();

	public abstract void setConnection(Connection conn);

	public abstract void disconnect();

	public abstract boolean isObjectExist(Connect connect, String objectType, String name);

	public abstract String getOffsetLimit(int offset, int limit);

	public abstract List<Table> loadTables(String schema);

	public abstract void loadTableMetadata(Table table);

	public abstract List<View> loadViews(String schema);

	public abstract void loadViewBody(View view);

	public abstract Params loadRoutineParams(Routine routine);

	public abstract Params loadRoutineParams(String routine_id);

	public abstract List<Routine> loadRoutines(String schema);

	/**
	 * Sets the provider and registers its driver; set it again to reconnect after disconnect().
	 */
	public void setProvider(Provider provider) {
		this.provider = provider;
		RegisterDriverManager();
	}

	public void setExceptionMessage(String message) {
		exceptionMessage = message;
	}

	/**
	 * The message of the last SQL error, null or empty when the last job had none.
	 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void createExceptionMessage(SQLException e) {
		setExceptionMessage(e.getMessage());
		logError(e);
	}

	public void logSQL(String source, String method, String sql) {
		LOGGER.log(Level.FINE, "{0}.{1}: {2}", new Object[] { source, method, sql });
	}

	public void logError(String source, String method, String message) {
		LOGGER.log(Level.SEVERE, "{0}.{1}: {2}", new Object[] { source, method, message });
	}

	public void logError(SQLException e) {
		LOGGER.log(Level.SEVERE, "SQLState=" + e.getSQLState() + ", errorCode=" + e.getErrorCode() + ", " + e.getMessage());
	}

	/**
	 * One table a row, in the order of the rows; the database is the one of the connect settings.
	 */
	protected List<Table> loadTables(ResultSet rs, Provider provider) throws SQLException {
		List<Table> list = new ArrayList<>();
		while (rs.next()) {
			list.add(new Table(rs.getString(STRING_id), rs.getString(STRING_name), rs.getString(STRING_schema), connect.getDatabase(), provider));
		}
		return list;
	}

	protected void loadColumnsDescr(String sql, Table table, Provider provider) {
		loadColumns(sql, table.getColumns());
	}

	protected void loadColumnsDescr(String sql, View view, Provider provider) {
		loadColumns(sql, view.getColumns());
	}

	/**
	 * Adds one column a row, in order; the auto-increment values are read only where the query
	 * has them.
	 */
	private void loadColumns(String sql, List<Column> columns) {
		try (Statement st = getConnection().createStatement()) {
			ResultSet rs = st.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			boolean autoIncrement = false;
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				autoIncrement |= rsmd.getColumnLabel(i).equalsIgnoreCase(OPERAND_AUTO_INCREMENT);
			}
			while (rs.next()) {
				Column column = new Column(rs.getString(STRING_name), rs.getString(STRING_type), rs.getInt(STRING_length), rs.getString(STRING_default_),
						rs.getInt(STRING_keynum));
				if (autoIncrement) {
					column.setAutoIncrement(!rs.getString(OPERAND_AUTO_INCREMENT).isEmpty());
					column.setAutoIncStart(rs.getLong(LABEL_auto_inc_start));
					column.setAutoIncIncrement(rs.getLong(LABEL_auto_incrementic));
				}
				columns.add(column);
			}
			rs.close();
		} catch (SQLException e) {
			createExceptionMessage(e);
		}
	}

}
