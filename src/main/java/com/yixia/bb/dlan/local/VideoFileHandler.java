/*
 * Jetty handler that streams a requested media file over HTTP and can start from a byte offset
 * given in a Range header. A request for /main with method=browerFile is served only when the
 * canonical parent of its filePath is the directory set through setSharedDir. Other /main requests
 * get an HTML page listing media files, and any other path gets an error page. HTML replies go
 * through totalResponse, which wraps a heading and a body in a minimal page.
 */
package com.yixia.bb.dlan.local;

import android.text.TextUtils;
import android.util.Log;

import org.eclipse.jetty.server.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;

import org.eclipse.jetty.server.handler.AbstractHandler;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class VideoFileHandler extends AbstractHandler {
	//处理的路径
	public static final String PATH_MAIN = "main";
	//处理的方法
	public static final String METHOD_BROWSE = "browerFile";
	//参数key
	public static final String PARAM_FILE_PATH = "filePath";
	//共享的目录，只提供其中的文件
	private static volatile File sharedDir;

	/**
	 * The UI thread writes this value and Jetty request threads read it; the field is volatile so
	 * those threads see the latest value.
	 */
	public static void setSharedDir(File dir) {
		sharedDir = dir;
	}

	@Override
	public void handle(String target,
				  final Request baseRequest,
				  javax.servlet.http.HttpServletRequest request,
				  final javax.servlet.http.HttpServletResponse response)
			throws IOException, ServletException {

		// Skips requests that an earlier handler already answered, then marks this one handled so
		// later handlers skip it.
		if (response.isCommitted() || baseRequest.isHandled()) {
			return;
		}
		baseRequest.setHandled(true);
		String method = request.getParameter("method");

		response.setContentType("text/html; charset=UTF-8");
		String requestRange = request.getHeader("Range");

		Log.e("handle", "getRequestURI = " + request.getRequestURI());
		Log.e("handle", "method = " + method);
		Enumeration<String> nameEnum = request.getHeaderNames();
		for (;nameEnum != null && nameEnum.hasMoreElements(); ) {
			String name = nameEnum.nextElement();
			Log.e("handle", name + " = " + request.getHeader(name));
		}

		// 从 Range 请求头取出起始字节位置
		long begin = 0L;
		// Example: "bytes=1000-" becomes "1000-", splits to ["1000"] and gives begin 1000.
		// "bytes=-500" splits to ["", "500"], so begin stays 0. Any end value is ignored, and the
		// reply always runs to the end of the file.
		if (!TextUtils.isEmpty(requestRange)) {
			String[] ranges = requestRange.replace("bytes=", "").split("-");
			if (ranges.length >= 1 && !TextUtils.isEmpty(ranges[0])) {
				begin = Long.parseLong(ranges[0]);
			}
		}

		if (request.getRequestURI().equals("/" + PATH_MAIN)) {
			if (TextUtils.equals(method, METHOD_BROWSE)) {
				response.setContentType("video/mp4");
				// A status of 206 is sent only when begin is above 0; a range that starts at 0
				// gets 200.
				response.setStatus(begin > 0 ? HttpServletResponse.SC_PARTIAL_CONTENT : HttpServletResponse.SC_OK);

				FileInputStream inputStream = null;
				ServletOutputStream outS = null;

				try {
					String path = request.getParameter(PARAM_FILE_PATH);
					Log.e("handle", "path = " + path);
					File file = new File(path);
					File dir = sharedDir;
					// Canonical forms resolve "..", so a path such as shared/../other/x.mp4 gets
					// 403. Only direct children of the shared directory pass, not files in its
					// subdirectories, and every request is refused while no directory is set.
					if (dir == null || !dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
						response.sendError(HttpServletResponse.SC_FORBIDDEN);
						return;
					}
					inputStream = new FileInputStream(file);
					response.setHeader("Accept-Ranges", "bytes");
					// Content-Length is the number of bytes left. Example: a 5000-byte file with
					// begin 1000 gives 4000 and "bytes 1000-4999/5000".
					response.setHeader("Content-Length",String.valueOf(file.length() - begin));
					if (begin > 0) {
						response.setHeader("Content-Range", "bytes " + begin + "-" + (file.length() - 1) + "/" + file.length());
					}
					response.setHeader("content-disposition", "attachment;filename=" + URLEncoder.encode(file.getName(), "UTF-8"));
					outS = response.getOutputStream();

					int BUF_SIZE = 1024 * 8;
					int n ;
					FileChannel chin = inputStream.getChannel();
					if (begin > 0) {
						chin.position(begin);
					}
					ByteBuffer buffer = ByteBuffer.allocate(BUF_SIZE);
					// The buffer is heap-allocated, so its backing array holds the n bytes just
					// read; clear resets it for the next read. A read of -1 at end of file ends
					// the loop.
					while (true) {
						n = chin.read(buffer);
						if (n > 0) {
							outS.write(buffer.array(), 0, n);
							buffer.clear();
						} else {
							break;
						}
					}
					chin.close();

					outS.flush();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					if (outS != null) {
						try {
							outS.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {//文件列表页面
				writeFileListPage(response, "hello jetty !!!");
			}
		} else {//非正确路径
			writeMessage(response, "err !!!");

		}
	}

	/**
	 * 把一些话写到response里
	 * @param response
	 * @param message
	 */
	public static void writeMessage(javax.servlet.http.HttpServletResponse response,
									String message) {
		// totalResponse joins strings by concatenation, so a null would show up as the text
		// "null".
		totalResponse(response, message, "");//不能传null
	}

	public static void writeFileListPage(javax.servlet.http.HttpServletResponse response,
										 String message) {
		File dir = new File("/sdcard/abcd2/");
		StringBuilder sb = new StringBuilder("文件列表:<br>");
		// Matches by file-name suffix only; each link uses the same query format as the casting
		// URL, and the names are HTML-escaped.
		File[] array = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".mp4")||filename.endsWith(".mp3") ||filename.endsWith(".mp5");
			}
		});
		//拼接 filePath
		sb.append("<ol>");
		if (array != null) {
			for (File item : array) {
				sb.append("<li><a href=/" + PATH_MAIN
						+ "?"
						+ "method=" + METHOD_BROWSE + "&" + PARAM_FILE_PATH + "="
						+ URLEncoder.encode(item.getPath())
						+ ">" + TextUtils.htmlEncode(item.getName()) + "</a></li>");
			}
		}
		sb.append("</ol>");
		totalResponse(response, message, sb.toString());
	}

	/**
	 * 把一段数据写到response中
	 * @param response
	 * @param message
	 * @param content
	 */
	private static void totalResponse(javax.servlet.http.HttpServletResponse response,
									  String message,
									  String content) {
		try {
			// The viewport meta tag makes the page fit the screen of a mobile browser.
			String myContent = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" /></head><body> <h1>"
					+ message + "</h1>" + content + "</body></html>";
			PrintWriter out = response.getWriter();
			out.println(myContent);
			out.flush();
			// flushBuffer commits the response, so status and headers can no longer change.
			response.flushBuffer();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
