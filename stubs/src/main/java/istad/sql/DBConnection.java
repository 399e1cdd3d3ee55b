// Stand-in for the host's database connection; the in-memory store needs no connection state.
package istad.sql;

public class DBConnection {
}
