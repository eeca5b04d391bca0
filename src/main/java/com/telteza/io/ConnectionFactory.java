package com.telteza.io;

/**
 * Settings of the application's connections: net_bill_type is screen.cfg's net_bill_type, the
 * kind of network billing the connections use.
 */
public class ConnectionFactory {
	public static int net_bill_type = 0;
}
