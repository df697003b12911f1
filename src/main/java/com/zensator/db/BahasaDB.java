package com.zensator.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Runtime library for Bahasa Database functions
 * Uses JDBC for database connectivity
 */
public class BahasaDB {

    // Connection registry
    private static Map<Integer, Connection> connections = new HashMap<>();
    /**
     * Both maps are keyed by the same result ID, so tutupResult can close a result set and its
     * statement together.
     */
    private static Map<Integer, ResultSet> resultSets = new HashMap<>();
    private static Map<Integer, Statement> statements = new HashMap<>();
    /**
     * One counter serves connections and result sets, so no two handles share an ID. IDs start at
     * 1 and are never reused, which keeps -1 free as the error value.
     */
    private static int nextId = 1;

    // Static initializer - load JDBC drivers at runtime
    static {
        // Both loads share one try, so a missing SQLite driver also skips loading the MySQL
        // driver. Either failure is only logged, and a later connect to that URL fails with
        // SQLException.
        try {
            Class.forName("org.sqlite.JDBC");
            System.out.println("BahasaDB: SQLite JDBC driver loaded");
            Class.forName("com.mysql.cj.jdbc.Driver");
            System.out.println("BahasaDB: MySQL JDBC driver loaded");
        } catch (ClassNotFoundException e) {
            System.err.println("BahasaDB: Warning - A JDBC driver failed to load: " + e.getMessage());
        }
    }

    /**
     * Sambung Pangkalan Data (Connect to Database)
     * Connects to a SQLite database file
     *
     * @param dbPath Path to database file
     * @return Connection ID or -1 on error
     */
    public static int sambungDatabase(String dbPath) {
        // The path is prefixed into a JDBC URL, e.g. "data.db" becomes "jdbc:sqlite:data.db". Null
        // user and pass select the no-credentials branch.
        return sambungDatabase("jdbc:sqlite:" + dbPath, null, null);
    }

    /**
     * Sambung Pangkalan Data with URL, username, and password
     * Connects to a database by JDBC URL
     *
     * @param url  JDBC database URL
     * @param user Username (null for SQLite)
     * @param pass Password (null for SQLite)
     * @return Connection ID or -1 on error
     */
    public static int sambungDatabase(String url, String user, String pass) {
        try {
            Connection conn;
            // The URL-only call is used only when both are null. If just one is null, it is passed
            // on to the credentials overload.
            if (user == null && pass == null) {
                // SQLite mode
                conn = DriverManager.getConnection(url);
            } else {
                // Authenticated mode (e.g. MySQL)
                conn = DriverManager.getConnection(url, user, pass);
            }

            // An ID is taken only after the connection succeeds, so failed attempts use up no IDs.
            int id = nextId++;
            connections.put(id, conn);
            System.out.println("BahasaDB: Connected to " + url + " (ID: " + id + ")");
            return id;
        } catch (SQLException e) {
            System.err.println("BahasaDB: Connection failed - " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Execute SQL query and return result set
     *
     * @param connId Connection ID
     * @param sql    SQL query
     * @return Result set ID or -1 on error
     */
    public static int queryDatabase(int connId, String sql) {
        try {
            Connection conn = connections.get(connId);
            if (conn == null) {
                System.err.println("BahasaDB: Invalid connection ID " + connId);
                return -1;
            }

            Statement stmt = conn.createStatement();
            ResultSet rs;
            // The statement is not registered yet, so it is closed here on failure. The outer
            // catch then returns -1.
            try {
                rs = stmt.executeQuery(sql);
            } catch (SQLException e) {
                stmt.close();
                throw e;
            }

            // The result set and its statement stay open until tutupResult is called with this ID.
            int id = nextId++;
            resultSets.put(id, rs);
            statements.put(id, stmt);

            System.out.println("BahasaDB: Query executed (Result ID: " + id + ")");
            return id;
        } catch (SQLException e) {
            System.err.println("BahasaDB: Query failed - " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Execute SQL update/insert/delete
     *
     * @param connId Connection ID
     * @param sql    SQL statement
     * @return Number of affected rows or -1 on error
     */
    public static int executeDatabase(int connId, String sql) {
        try {
            Connection conn = connections.get(connId);
            if (conn == null) {
                System.err.println("BahasaDB: Invalid connection ID " + connId);
                return -1;
            }

            Statement stmt = conn.createStatement();
            int rows;
            // The statement is closed on success and on failure. No result set outlives this call.
            try {
                rows = stmt.executeUpdate(sql);
            } finally {
                stmt.close();
            }

            System.out.println("BahasaDB: Execute completed (" + rows + " rows affected)");
            return rows;
        } catch (SQLException e) {
            System.err.println("BahasaDB: Execute failed - " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Move to next row in result set
     *
     * @param resultId Result set ID
     * @return 1 if has next, 0 if no more rows, -1 on error
     */
    public static int nextResult(int resultId) {
        try {
            ResultSet rs = resultSets.get(resultId);
            if (rs == null) {
                System.err.println("BahasaDB: Invalid result set ID " + resultId);
                return -1;
            }
            // A new result set's cursor sits before the first row, so this must return 1 before
            // any getResult call reads a value.
            return rs.next() ? 1 : 0;
        } catch (SQLException e) {
            System.err.println("BahasaDB: Next failed - " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Get string value from current result set row
     *
     * @param resultId   Result set ID
     * @param columnName Column name
     * @return String value
     */
    public static String getResultString(int resultId, String columnName) {
        try {
            ResultSet rs = resultSets.get(resultId);
            if (rs == null) {
                System.err.println("BahasaDB: Invalid result set ID " + resultId);
                return "";
            }
            // SQL NULL comes back as null, not "". Only an unknown ID or an error give "".
            return rs.getString(columnName);
        } catch (SQLException e) {
            System.err.println("BahasaDB: Get string failed - " + e.getMessage());
            return "";
        }
    }

    /**
     * Get integer value from current result set row
     *
     * @param resultId   Result set ID
     * @param columnName Column name
     * @return Integer value
     */
    public static int getResultInt(int resultId, String columnName) {
        try {
            ResultSet rs = resultSets.get(resultId);
            if (rs == null) {
                System.err.println("BahasaDB: Invalid result set ID " + resultId);
                return 0;
            }
            // SQL NULL reads as 0, so 0 cannot tell NULL apart from an unknown ID or an error.
            return rs.getInt(columnName);
        } catch (SQLException e) {
            System.err.println("BahasaDB: Get int failed - " + e.getMessage());
            return 0;
        }
    }

    /**
     * Close result set
     *
     * @param resultId Result set ID
     */
    public static void tutupResult(int resultId) {
        try {
            // Entries are removed before closing, so the ID is gone even if a close throws. An
            // unknown ID only logs the message.
            ResultSet rs = resultSets.remove(resultId);
            Statement stmt = statements.remove(resultId);
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
            System.out.println("BahasaDB: Result set closed (ID: " + resultId + ")");
        } catch (SQLException e) {
            System.err.println("BahasaDB: Close result failed - " + e.getMessage());
        }
    }

    /**
     * Close database connection
     *
     * @param connId Connection ID
     */
    public static void tutupDatabase(int connId) {
        try {
            // Result sets opened on this connection stay registered in resultSets and statements.
            Connection conn = connections.remove(connId);
            if (conn != null) {
                conn.close();
                System.out.println("BahasaDB: Connection closed (ID: " + connId + ")");
            }
        } catch (SQLException e) {
            System.err.println("BahasaDB: Close connection failed - " + e.getMessage());
        }
    }
}
