// Stand-ins for the app's outside servers: starts them all in this JVM (see README.md).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.simpleframework.xml.core.Persister;

/**
 * Starts, in this JVM, the stand-ins for every server the app reaches: the gate (server info and
 * building search) and the geocoder on http :80, the card-approval site on https :443, the
 * dispatch server on tcp :17001 and its admin port 127.0.0.1:17900. The host names resolve to
 * 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file).
 */
public class Stubs {
	public static final String DIR = System.getProperty("stubs.dir", "stubs");
	public static final String TARGET = System.getProperty("stubs.target", "target/stubs");
	public static final String PASS = "stubpass";

	/** Idempotent, also across Robolectric sandbox class loaders (the flag is a JVM property). */
	public static synchronized void start() throws Exception {
		if (System.getProperty("stubs.started") != null) return;
		makeCert();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
			http.createContext("/srvinfo", new Gate());
			http.createContext("/ai/", new BuildingSearch());
			http.createContext("/local/geo/addr2coord", new Geocoder());
			http.start();

			HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(serverSsl()));
			https.createContext("/store/lookupxml2/", new CardAuth());
			https.start();

			Dispatch.start(17001, 17900);
		} catch (BindException e) {
			// another class loader of this JVM (or a running start command) already serves them
		}
		System.setProperty("stubs.started", "1");
	}

	/** The https key pair and the trust store the app's JVM names; made once, before any TLS use. */
	static void makeCert() throws Exception {
		File ks = new File(TARGET, "server.p12"), trust = new File(TARGET, "trust.jks"), cer = new File(TARGET, "auth.cer");
		if (ks.exists() && trust.exists()) return;
		ks.getParentFile().mkdirs();
		ks.delete(); trust.delete(); cer.delete();
		String kt = System.getProperty("java.home") + "/bin/keytool";
		run(kt, "-genkeypair", "-alias", "auth", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
			"-dname", "CN=auth.shop.example", "-ext", "SAN=dns:auth.shop.example", "-storetype", "PKCS12",
			"-keystore", ks.getPath(), "-storepass", PASS, "-keypass", PASS);
		run(kt, "-exportcert", "-alias", "auth", "-keystore", ks.getPath(), "-storepass", PASS, "-file", cer.getPath());
		run(kt, "-importcert", "-noprompt", "-alias", "auth", "-file", cer.getPath(), "-storetype", "JKS",
			"-keystore", trust.getPath(), "-storepass", PASS);
	}

	static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) throw new IllegalStateException(cmd[1] + ": " + out);
	}

	static SSLContext serverSsl() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(TARGET, "server.p12"))) { ks.load(in, PASS.toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** Rows of a data file split on '|', without the comment lines. */
	static List<String[]> rows(String file) {
		List<String[]> l = new ArrayList<>();
		try {
			for (String s : Files.readAllLines(new File(DIR + "/data", file).toPath(), StandardCharsets.UTF_8))
				if (!s.startsWith("#") && s.trim().length() > 0) l.add(s.split("\\|", -1));
		} catch (Exception e) { throw new IllegalStateException(file, e); }
		return l;
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> m = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static String xml(Object o) {
		try { StringWriter w = new StringWriter(); new Persister().write(o, w); return w.toString(); }
		catch (Exception e) { throw new IllegalStateException(e); }
	}

	static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(b); }
	}

	static String empty(String s) { return s == null || s.length() == 0 ? null : s; }

	private static final String JAMO = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final String GROUP = "가가나다다라마바바사사아자자차카타파하";

	/** Index initial of a name: 가..하 by its first consonant (ㄲ with ㄱ...), "A" for Latin, "0" for digits. */
	static String initial(String s) {
		if (s == null || s.trim().length() == 0) return "";
		char c = s.trim().charAt(0);
		if (c >= '가' && c <= '힣') return String.valueOf(GROUP.charAt((c - '가') / 588));
		if (JAMO.indexOf(c) >= 0) return String.valueOf(GROUP.charAt(JAMO.indexOf(c)));
		if (Character.isLetter(c) && c < 0x250) return "A";
		if (Character.isDigit(c)) return "0";
		return String.valueOf(c);
	}
}
