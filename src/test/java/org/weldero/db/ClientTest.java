/*
 * Starts a real network server on a free localhost port and waits for it to answer. It then
 * connects with the client provider and creates one table. It reads that table's catalog rows and
 * checks that disconnect closes the client connection. The finally block stops the server even
 * when an assertion fails.
 */
package org.weldero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.sql.Connection;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;
import org.weldero.db.interfaces.ICommon.Provider;
import org.weldero.db.objects.Connect;
import org.weldero.db.objects.Table;

/**
 * Connects through a real Derby Network Server started on localhost.
 */
public class ClientTest {

	@Test
	public void readsCatalogThroughNetworkServer() throws Exception {
		int port;
		// Port 0 asks the system for a free port, and the socket is closed at once so the server
		// can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), port);
		server.start(null);
		DAODerby dao = new DAODerby();
		try {
			// Pings up to 100 times, 100 ms apart, which allows about ten seconds for the server
			// to start.
			for (int i = 0; i < 100; i++) {
				try {
					server.ping();
					break;
				} catch (Exception e) {
					Thread.sleep(100);
				}
			}
			dao.setProvider(Provider.DerbyClient);
			assertNotNull(dao.createConnection(new Connect(Provider.DerbyClient, "localhost", port, "memory:client;create=true", "app", "app")));
			assertTrue(dao.getConnection().getClass().getName().startsWith("org.apache.derby.client"));
			dao.getConnection().createStatement().execute("CREATE TABLE DEPT(ID INT PRIMARY KEY, NAME VARCHAR(20))");

			Table dept = dao.loadTables("app").get(0);
			assertEquals(Provider.DerbyClient, dept.getProvider());
			dao.loadTableMetadata(dept);
			assertEquals("NAME", dept.getColumns().get(1).getName());
			// Through the client the type text of NAME is expected to be empty, unlike the
			// embedded case.
			assertEquals("", dept.getColumns().get(1).getType());
			assertEquals(1, dept.getColumns().get(0).getKeynum());

			Connection client = dao.getConnection();
			dao.disconnect();
			assertTrue(client.isClosed());
			assertFalse(dao.isConnected());
		} finally {
			dao.disconnect();
			server.shutdown();
		}
	}

}
