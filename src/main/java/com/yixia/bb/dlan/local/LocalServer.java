/*
 * Runs an embedded Jetty HTTP server on port 8088 that serves media files over the local network.
 * One shared instance is created lazily through the holder class. start builds a fresh Server,
 * adds a connector and the handler chain, then starts it; stop tears it down and drops the
 * reference. isRunning therefore reports whether a Server object is held, not whether Jetty is
 * actually listening.
 */
package com.yixia.bb.dlan.local;

import android.util.Log;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;

public class LocalServer {
	public static final int PORT = 8088;
	private Server server;

	private LocalServer() {

	}

	/**
	 * Holder idiom: the nested class is initialized on the first getInstance call, and JVM class
	 * initialization runs the constructor once.
	 */
	private static class Holder {
		static LocalServer INSTANCE = new LocalServer();
	}

	public static LocalServer getInstance() {
		return Holder.INSTANCE;
	}

	public void start() {
		server = new Server();
		configureConnector();
		configureHandlers();
		try {
			server.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// If startup throws, the server is stopped and its reference cleared, so isRunning
			// then returns false.
			stop();
		}
	}

	public void stop() {
		try {
			server.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Clearing the reference makes isRunning false; the next start creates a new Server.
		server = null;
	}

	public boolean isRunning() {
		return server != null;
	}

	private void configureConnector() {
		if (server != null) {
			// 支持的 http
			ServerConnector http = new ServerConnector(server);
			http.setPort(PORT);
			// The host comes from a system property and defaults to all interfaces, so other
			// devices on the network can connect.
			http.setHost(System.getProperty("dlan.local.host", "0.0.0.0"));
			server.addConnector(http);

			Log.e("Configured ",ServerConnector.class.getName() + " " + http.getHost() + "; " + http.getPort());
		}
	}

	private void configureHandlers() {
		if (server != null) {
			HandlerList handlers = new HandlerList();
			// HandlerList passes each request to these handlers in order; VideoFileHandler returns
			// early when the ResourceHandler already marked the request handled.
			handlers.setHandlers(new Handler[] {
					new ResourceHandler(), new VideoFileHandler()
			});
			server.setHandler(handlers);
		}
	}
}
