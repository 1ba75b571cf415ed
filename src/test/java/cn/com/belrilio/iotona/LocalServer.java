package cn.com.belrilio.iotona;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Starts the platform server stand-in of stubs/server once per test run, unless one is listening. */
final class LocalServer {
	static final File LOG = new File("target/stub-server.log");

	static synchronized void start() throws Exception {
		if (System.getProperty("iotona.server") != null)
			return;
		// Set before the port check and the launch, so later calls return at once even if this
		// start failed.
		System.setProperty("iotona.server", "started");
		try (Socket socket = new Socket("127.0.0.1", 18080)) {
			return;
		} catch (Exception notListening) {
		}
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "server.StubServer")
				.redirectErrorStream(true).redirectOutput(LOG).start();
		// The child process is destroyed when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		awaitLine("listening");
	}

	/** The 6-digit code the stand-in "mails" for a certificate request. */
	static String mailCode(String reqNo) throws Exception {
		// The trailing space stops "reqNo=4" from matching a line for reqNo=42. The code is
		// whatever follows "code=", trimmed.
		String line = awaitLine("reqNo=" + reqNo + " ");
		return line.substring(line.indexOf("code=") + 5).trim();
	}

	private static String awaitLine(String part) throws Exception {
		// Rereads the whole log up to 300 times, 100 ms apart, which gives about 30 seconds before
		// failing.
		for (int i = 0; i < 300; i++) {
			if (LOG.exists())
				for (String line : Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8))
					if (line.contains(part))
						return line;
			Thread.sleep(100);
		}
		throw new AssertionError("stand-in server printed no line with " + part);
	}
}
