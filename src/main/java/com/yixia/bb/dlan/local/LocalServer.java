package com.yixia.bb.dlan.local;

import android.util.Log;

import hh.k_2;
import hh.w_2;

import hl.f_2;

import org.eclipse.jetty.server.handler.e_2;
import org.eclipse.jetty.server.handler.j_2;

public class LocalServer {
	public static final int PORT = 8088;
	private w_2 server;

	private LocalServer() {

	}

	private static class Holder {
		static LocalServer INSTANCE = new LocalServer();
	}

	public static LocalServer getInstance() {
		return Holder.INSTANCE;
	}

	public void start() {
		server = new w_2();
		configureConnector();
		configureHandlers();
		try {
			server.an();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stop() {
		try {
			server.ao();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		server = null;
	}

	public boolean isRunning() {
		return server != null;
	}

	private void configureConnector() {
		if (server != null) {
			// 支持的 http
			f_2 http = new f_2();
			http.e(false);
			http.a(PORT);
			http.a("0.0.0.0");
			server.a(http);

			Log.e("Configured ",f_2.class.getName() + " " + http.c() + "; " + http.d());
		}
	}

	private void configureHandlers() {
		if (server != null) {
			j_2 handlers = new j_2();
			handlers.a(new k_2[] {
					new e_2(), new VideoFileHandler()
			});
			server.a(handlers);
		}
	}
}
