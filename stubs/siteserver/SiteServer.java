// 替身: 公司站点服务器的一个小替代品(真正的站点服务器无法获得)。用JDK自带的HTTP服务器, 从示例数据文件读取站点数据, 每个请求按数据计算应答。
// 启动: java stubs/siteserver/SiteServer.java [端口, 默认18080] [数据文件, 默认stubs/siteserver/site-data.txt]
package siteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiteServer {
	private final Map<String, Map<String, String>> theme = new LinkedHashMap<>();
	private final List<String[]> categories = new ArrayList<>();
	private final List<String[]> banners = new ArrayList<>();
	private final List<String[]> entries = new ArrayList<>();
	private final List<String[]> notices = new ArrayList<>();
	private String[] map;
	private final File imageDir;

	/* 数据文件: 每行一条, 字段以制表符分隔, 第一个字段是类型; #开头的行是注释 */
	SiteServer(File dataFile) throws IOException {
		imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			switch (f[0]) {
			case "theme" -> theme.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(f[2], f[3]);
			case "category" -> categories.add(f);
			case "banner" -> banners.add(f);
			case "entry" -> entries.add(f);
			case "notice" -> notices.add(f);
			case "map" -> map = f;
			default -> throw new IOException("未知的数据类型: " + line);
			}
		}
	}

	public static HttpServer start(int port, File dataFile) throws IOException {
		SiteServer site = new SiteServer(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", site::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File data = new File(args.length > 1 ? args[1] : "stubs/siteserver/site-data.txt");
		start(port, data);
		System.out.println("site server on http://127.0.0.1:" + port);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		String body;
		synchronized (this) {
			body = switch (path) {
			case "/api/site" -> site();
			case "/api/entries" -> array(entries, e -> e[2].equals(query.get("cateid")));
			case "/api/entry" -> entries.stream().filter(e -> e[1].equals(query.get("id"))).map(SiteServer::entry).findFirst().orElse(null);
			case "/api/search" -> search(query.getOrDefault("keyword", ""));
			case "/api/map" -> "{\"name\":" + str(map[1]) + ",\"address\":" + str(map[2]) + ",\"latitude\":" + map[3] + ",\"longitude\":" + map[4] + "}";
			case "/api/notices" -> notices();
			case "/api/notice/delete" -> "{\"deleted\":" + notices.removeIf(n -> n[1].equals(query.get("id"))) + "}";
			default -> null;
			};
		}
		if (body != null) {
			send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/img/") && usedImage(path) && new File(imageDir, path.substring(5)).isFile()) {
			send(ex, 200, "image/png", Files.readAllBytes(new File(imageDir, path.substring(5)).toPath()));
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/* 只提供数据中引用的图片 */
	private boolean usedImage(String path) {
		return categories.stream().anyMatch(c -> c[7].equals(path)) || banners.stream().anyMatch(b -> b[6].equals(path));
	}

	/* 皮肤、全部栏目(带上级id)、广告栏 */
	private String site() {
		StringBuilder sb = new StringBuilder("{\"theme\":{");
		String sep = "";
		for (Map.Entry<String, Map<String, String>> part : theme.entrySet()) {
			sb.append(sep).append(str(part.getKey())).append(":{");
			String sep2 = "";
			for (Map.Entry<String, String> kv : part.getValue().entrySet()) {
				sb.append(sep2).append(str(kv.getKey())).append(':').append(str(kv.getValue()));
				sep2 = ",";
			}
			sb.append('}');
			sep = ",";
		}
		sb.append("},\"categories\":[");
		sep = "";
		for (String[] c : categories) {
			sb.append(sep).append("{\"cateid\":").append(str(c[1])).append(",\"parentid\":").append(str(c[2]))
					.append(",\"sort\":").append(c[3]).append(",\"tag\":").append(str(c[4]))
					.append(",\"catename\":").append(str(c[5])).append(",\"bgcolor\":").append(str(c[6]))
					.append(",\"imageurl\":").append(str(c[7])).append(",\"des\":").append(str(c.length > 8 ? c[8] : ""))
					.append('}');
			sep = ",";
		}
		sb.append("],\"banners\":[");
		sep = "";
		for (String[] b : banners) {
			boolean location = "location".equals(b[1]);
			sb.append(sep).append("{\"banner_type\":").append(str(b[1])).append(",\"channel\":").append(b[2])
					.append(location ? ",\"value_location\":" + b[3] : ",\"value_http\":" + str(b[3]))
					.append(",\"title\":").append(str(b[4])).append(",\"pubdate\":").append(str(b[5]))
					.append(",\"imgurl\":").append(str(b[6])).append('}');
			sep = ",";
		}
		return sb.append("]}").toString();
	}

	/* 标题或内容中含有关键字的文章 */
	private String search(String keyword) {
		if (keyword.isBlank()) {
			return "[]";
		}
		return array(entries, e -> e[4].contains(keyword) || e[5].contains(keyword));
	}

	private String notices() {
		StringBuilder sb = new StringBuilder("[");
		for (String[] n : notices) {
			sb.append(sb.length() > 1 ? "," : "").append("{\"id\":").append(n[1]).append(",\"content\":").append(str(n[2])).append('}');
		}
		return sb.append(']').toString();
	}

	private static String array(List<String[]> rows, java.util.function.Predicate<String[]> filter) {
		StringBuilder sb = new StringBuilder("[");
		for (String[] row : rows) {
			if (filter.test(row)) {
				sb.append(sb.length() > 1 ? "," : "").append(entry(row));
			}
		}
		return sb.append(']').toString();
	}

	/* entry	id	栏目id	日期	标题	内容 */
	private static String entry(String[] e) {
		return "{\"id\":" + e[1] + ",\"channel\":" + e[2] + ",\"pubdate\":" + str(e[3]) + ",\"title\":" + str(e[4]) + ",\"content\":" + str(e[5]) + "}";
	}

	private static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"' -> sb.append("\\\"");
			case '\\' -> sb.append("\\\\");
			case '\n' -> sb.append("\\n");
			default -> {
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			}
		}
		return sb.append('"').toString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
