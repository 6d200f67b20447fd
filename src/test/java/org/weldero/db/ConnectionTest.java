/*
 * Checks that a DAODerby opens, reports and drops a connection to an embedded Derby database, with
 * tearDown disconnecting after each test.
 */
package org.weldero.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.After;
import org.junit.Test;
import org.weldero.db.interfaces.ICommon.Provider;
import org.weldero.db.objects.Connect;

public class ConnectionTest {

	private final DAODerby dao = new DAODerby();

	/**
	 * Sets the provider before building the connection; the host argument carries the database
	 * path plus any Derby URL attributes.
	 */
	private Connection connect(String host) {
		dao.setProvider(Provider.DerbyEmbedded);
		return dao.createConnection(new Connect(Provider.DerbyEmbedded, host, 0, "app", null, null));
	}

	@After
	public void tearDown() {
		dao.disconnect();
	}

	@Test
	public void connectsToEmbeddedDatabase() throws Exception {
		// Derby's create=true attribute makes the database if absent, so this passes on a clean
		// build.
		Connection connection = connect("target/connection-test;create=true");
		assertNotNull(connection);
		assertTrue(dao.isConnected());
		assertSame(connection, dao.getConnection());
		assertFalse(connection.isClosed());
	}

	@Test
	public void missingDatabaseGivesNoConnection() {
		// Without create=true a missing database should yield null, not an exception, leaving the
		// DAO unconnected.
		assertNull(connect("target/no-such-database"));
		assertFalse(dao.isConnected());
	}

	@Test
	public void reconnectsAfterDisconnect() {
		assertNotNull(connect("target/connection-test;create=true"));
		dao.disconnect();
		assertFalse(dao.isConnected());
		assertNotNull(connect("target/connection-test;create=true"));
		assertTrue(dao.isTableExists("sys", "systables"));
	}

}
