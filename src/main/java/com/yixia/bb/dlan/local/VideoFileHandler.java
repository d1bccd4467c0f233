package com.yixia.bb.dlan.local;

import android.text.TextUtils;
import android.util.Log;

import hh.s_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;

import org.eclipse.jetty.server.handler.g_2;

import tv.yixia.bb.javax.servlet.ServletException;
import tv.yixia.bb.javax.servlet.t_2;

public class VideoFileHandler extends g_2 {
	//处理的路径
	public static final String PATH_MAIN = "main";
	//处理的方法
	public static final String METHOD_BROWSE = "browerFile";
	//参数key
	public static final String PARAM_FILE_PATH = "filePath";

	@Override
	public void a(String target,
				  final s_2 baseRequest,
				  tv.yixia.bb.javax.servlet.http.a_2 request,
				  final tv.yixia.bb.javax.servlet.http.c_2 response)
			throws IOException, ServletException {

		if (response.x_() || baseRequest.ai()) {
			return;
		}
		baseRequest.c(true);
		String method = request.f("method");

		response.a("text/html; charset=UTF-8");
		String requestRange = request.b("Range");

		Log.e("handle", "getRequestURI = " + request.N());
		Log.e("handle", "method = " + method);
		Enumeration<String> nameEnum = request.a();
		for (;nameEnum != null && nameEnum.hasMoreElements(); ) {
			String name = nameEnum.nextElement();
			Log.e("handle", name + " = " + request.b(name));
		}

		// 从 Range 请求头取出起始字节位置
		long begin = 0L;
		if (!TextUtils.isEmpty(requestRange)) {
			String[] ranges = requestRange.replace("bytes=", "").split("-");
			if (ranges.length >= 1) {
				begin = Long.parseLong(ranges[0]);
			}
		}

		if (request.N().equals("/" + PATH_MAIN)) {
			if (TextUtils.equals(method, METHOD_BROWSE)) {
				response.a("video/mp4");
				response.c(200);

				FileInputStream inputStream = null;
				t_2 outS = null;

				try {
					String path = URLDecoder.decode(request.f(PARAM_FILE_PATH));
					Log.e("handle", "path = " + path);
					File file = new File(path);
					inputStream = new FileInputStream(file);
					response.b("Accept-Ranges", "bytes");
					response.b("Content-Length",String.valueOf(file.length() - begin));
					response.b("content-disposition", "attachment;filename=" + URLEncoder.encode(file.getName(), "UTF-8"));
					outS = response.k();

					int BUF_SIZE = 1024 * 8;
					int n ;
					FileChannel chin = inputStream.getChannel();
					if (begin > 0) {
						chin.position(begin);
					}
					ByteBuffer buffer = ByteBuffer.allocate(BUF_SIZE);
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
	public static void writeMessage(tv.yixia.bb.javax.servlet.http.c_2 response,
									String message) {
		totalResponse(response, message, "");//不能传null
	}

	public static void writeFileListPage(tv.yixia.bb.javax.servlet.http.c_2 response,
										 String message) {
		File dir = new File("/sdcard/abcd2/");
		StringBuilder sb = new StringBuilder("文件列表:\br");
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
				sb.append("<li><a href=/main"
						+ "?"
						+ "method=browerFile&filePath="
						+ URLEncoder.encode(item.getPath())
						+ ">" + TextUtils.htmlEncode(item.getName()) + "</a></li>");
			}
		}
		sb.append("<ol>");
		totalResponse(response, message, sb.toString());
	}

	/**
	 * 把一段数据写到response中
	 * @param response
	 * @param message
	 * @param content
	 */
	private static void totalResponse(tv.yixia.bb.javax.servlet.http.c_2 response,
									  String message,
									  String content) {
		try {
			String myContent = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" /></head><body> <h1>"
					+ message + "</h1>" + content + "</body></html>";
			PrintWriter out = response.l();
			out.println(myContent);
			out.flush();
			response.f();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
