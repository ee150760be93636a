/*
 * Stand-in for the client library's cloud grid client (com.torlelin.client.GridClient), which
 * can't be had here. It signs in to nothing and opens no connection: it takes any credentials and
 * hands out a client bound to a device of the devices file, chosen as Client.waitForDevice does.
 */
package com.torlelin.client;

public class GridClient {
    private final String host;
    private final int port;

    public GridClient(String user, String password, String project, String host, int port, boolean secured) {
        this.host = host;
        this.port = port;
    }

    public Client lockDeviceForExecution(String testName, String query, int reservationMinutes, long timeoutMs) {
        Client client = new Client(host, port, true);
        client.waitForDevice(query, (int) timeoutMs);
        return client;
    }
}
