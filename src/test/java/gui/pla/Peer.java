package gui.pla;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second player on the socket, speaking the protocol line by line. */
class Peer extends Thread {
	Socket s;
	DataOutputStream out;
	LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

	Peer(int port) throws IOException {
		s = new Socket("127.0.0.1", port);
		out = new DataOutputStream(s.getOutputStream());
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true)
				lines.add(in.readUTF());
		} catch (IOException e) {
		}
	}

	Peer send(String line) throws IOException {
		out.writeUTF(line);
		return this;
	}

	/** The next line that starts with prefix (others are skipped), or null after 5 s. */
	String expect(String prefix) throws InterruptedException {
		for (String l; (l = lines.poll(5, TimeUnit.SECONDS)) != null;)
			if (l.startsWith(prefix))
				return l;
		return null;
	}

	/** Registers and logs in name at level lv. */
	static Peer login(int port, String name, int lv) throws Exception {
		Peer p = new Peer(port);
		p.send("connect/" + name).send("build/" + name + "/PASS/" + lv).expect("build_");
		p.send("sing/" + name + "/PASS/" + lv).expect("sing_T");
		return p;
	}

	/** A search of the market by a fresh connection: how many listings match. */
	static class Search {
		int port;
		String q;

		Search(int port, String q) {
			this.port = port;
			this.q = q;
		}

		int rows() {
			try {
				Peer p = new Peer(port);
				p.send("find_monster/" + q);
				int n = 0;
				for (String l; !(l = p.expect("find_")).equals("find_end");)
					n++;
				p.s.close();
				return n;
			} catch (Exception e) {
				return -1;
			}
		}
	}
}
