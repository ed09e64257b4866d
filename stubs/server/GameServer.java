/*
 * Accepts loopback connections and runs one Client thread per accepted socket; each thread reads
 * UTF lines, splits them on "/" and handles them while holding the server's lock, so accounts,
 * listings, clients and rooms are shared without further locking. A player registers with build
 * and logs in with sing, and message lines go on to the other logged-in clients. Market listings
 * are keyed by owner/slot; buy removes one and adds its price to the seller's reward, which a
 * reward line reports and then resets to zero. A room goes through build_room, join_room, ready,
 * game_start and map_ready; game lines are relayed to the other member, and win adds to both
 * players' counts. A dropped connection leaves its room before it is removed.
 */
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's server (not the real one): a small in-memory server on loopback that
 * speaks the client's protocol (shared/PROTOCOL.md): accounts, chat, the market and its bank,
 * rooms, and relaying an online battle between two clients. Start: java stubs/server/GameServer.java PORT
 */
public class GameServer extends Thread {
	static class Account {
		String name, pass;
		int reward, win_rank, lose_rank, lv;
	}

	/** A room: its master, its guest once joined, and whether a battle is on. */
	static class Room {
		int num, map, lv_low, lv_hei;
		Client master, guest;
		boolean ready, playing;
	}

	final ServerSocket socket;
	final Map<String, Account> accounts = new LinkedHashMap<>();
	/** Listings by "owner/slot", each kept as the fields of its shelves line. */
	final Map<String, String[]> shelves = new LinkedHashMap<>();
	final List<Client> clients = new ArrayList<>();
	final List<Room> rooms = new ArrayList<>();
	int room_num = 0;

	public GameServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	/** A listing's owner/slot/price/M_num/mname/lv/exp/star, as shop_shelves and find_monster send them. */
	static String fields(String[] listing) {
		return String.join("/", Arrays.copyOfRange(listing, 1, 9));
	}

	public int port() {
		return socket.getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		GameServer s = new GameServer(Integer.parseInt(args[0]));
		System.out.println("game server on 127.0.0.1:" + s.port());
		s.run();
	}

	@Override
	public void run() {
		try {
			while (true) {
				Client c = new Client(socket.accept());
				synchronized (this) {
					clients.add(c);
				}
				c.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	public void close() throws IOException {
		socket.close();
		synchronized (this) {
			for (Client c : clients)
				c.close();
		}
	}

	class Client extends Thread {
		final Socket s;
		final DataInputStream in;
		final DataOutputStream out;
		String name;
		int lv;
		boolean banned;
		Account account;
		Room room;

		Client(Socket s) throws IOException {
			this.s = s;
			in = new DataInputStream(s.getInputStream());
			out = new DataOutputStream(s.getOutputStream());
			setDaemon(true);
		}

		void send(String line) {
			synchronized (out) {
				try {
					out.writeUTF(line);
					out.flush();
				} catch (IOException e) {
					close();
				}
			}
		}

		void close() {
			try {
				s.close();
			} catch (IOException e) {
			}
		}

		Client other() {
			return room == null ? null : room.master == this ? room.guest : room.master;
		}

		@Override
		public void run() {
			try {
				while (true) {
					String line = in.readUTF();
					synchronized (GameServer.this) {
						handle(line, line.split("/"));
					}
				}
			} catch (IOException e) {
				synchronized (GameServer.this) {
					if (room != null)
						leave();
					clients.remove(this);
				}
			}
		}

		void handle(String line, String[] f) {
			switch (f[0]) {
			case "connect":
				// every connection opens with the player's name: a known account is served on it
				name = f.length > 1 ? f[1] : "";
				account = accounts.get(name);
				if (account != null)
					lv = account.lv;
				break;
			case "ban":
				// the client's cheat flag stays in force: no login on this connection
				banned = true;
				account = null;
				send("ban/false");
				break;
			case "build":
				if (f.length < 4 || f[1].isEmpty() || accounts.containsKey(f[1])) {
					send("build_F");
				} else {
					Account a = new Account();
					a.name = f[1];
					a.pass = f[2];
					accounts.put(a.name, a);
					send("build_T/" + a.name);
				}
				break;
			case "sing":
				account = f.length > 3 && !banned ? accounts.get(f[1]) : null;
				if (account == null || !account.pass.equals(f[2])) {
					account = null;
					send("sing_F");
					break;
				}
				name = account.name;
				lv = account.lv = Integer.parseInt(f[3]);
				send("sing_T/" + name);
				// rank: the account's place by wins, 1 for the most
				int rank = 1;
				for (Account a : accounts.values())
					if (a.win_rank > account.win_rank)
						rank++;
				send("self/" + account.reward + "/" + account.win_rank + "/" + account.lose_rank + "/" + rank);
				for (String[] l : shelves.values())
					if (l[1].equals(name))
						send("shop_shelves/" + fields(l));
				break;
			case "message":
				for (Client c : clients)
					if (c != this && c.account != null)
						c.send(line);
				break;
			case "shelves":
				shelves.put(f[1] + "/" + f[2], f);
				break;
			case "cancel":
				shelves.remove(f[1] + "/" + f[2]);
				break;
			case "find_monster":
				String q = f.length > 1 ? f[1] : "";
				for (String[] l : shelves.values())
					if (l[5].contains(q))
						send("find_monster/" + fields(l));
				send("find_end");
				break;
			case "buy":
				String[] l = shelves.remove(f[1] + "/" + f[2]);
				if (l == null) {
					send("buy_fail");
				} else {
					Account seller = accounts.get(l[1]);
					if (seller != null)
						seller.reward += Integer.parseInt(l[3]);
					send("buy_success/" + f[1] + "/" + f[2]);
				}
				break;
			case "reward":
				if (account != null) {
					send("reward/" + account.reward);
					account.reward = 0;
				}
				break;
			case "build_room":
				if (room != null || account == null) {
					send("room_fail");
					break;
				}
				room = new Room();
				room.num = ++room_num;
				room.map = Integer.parseInt(f[1]);
				room.lv_low = Integer.parseInt(f[2]);
				room.lv_hei = Integer.parseInt(f[3]);
				room.master = this;
				rooms.add(room);
				send("room_success");
				break;
			case "find_room":
				for (Room r : rooms)
					if (r.guest == null && !r.playing)
						send("find_room/" + r.num + "/" + r.master.name + "/" + r.master.lv + "/" + r.map + "/" + r.lv_low + "/" + r.lv_hei);
				// the client repaints on this reply; its ready flag is already false
				send("wait");
				break;
			case "join_room":
				Room r = null;
				for (Room x : rooms)
					if (x.num == Integer.parseInt(f[1]))
						r = x;
				if (room != null || r == null || r.guest != null || r.playing || lv < r.lv_low || lv > r.lv_hei) {
					send("room_fail");
					break;
				}
				r.guest = this;
				r.ready = false;
				room = r;
				send("join_success");
				send(player2(r.master));
				r.master.send(player2(this));
				break;
			case "ready":
			case "wait":
				if (room != null && room.guest == this) {
					room.ready = f[0].equals("ready");
					room.master.send(f[0]);
					send(f[0]);
				}
				break;
			case "game_start":
				if (room != null && room.master == this && room.guest != null && room.ready && !room.playing) {
					room.playing = true;
					room.guest.send("start/1/" + lv + "/" + room.map);
					send("start/0/" + room.guest.lv + "/" + room.map);
				}
				break;
			case "map_ready":
				if (room != null && room.playing && room.guest != null) {
					room.guest.send("map_ready");
					room.master.send("go");
					room.guest.send("go");
				}
				break;
			case "game":
				if (other() != null)
					other().send(line);
				break;
			case "win":
				if (room != null && room.playing)
					end(this);
				break;
			case "leave":
				leave();
				break;
			case "kick":
				if (room != null && room.master == this && room.guest != null && !room.playing) {
					room.guest.send("room_reset");
					room.guest.room = null;
					room.guest = null;
					room.ready = false;
					send("leave_room");
				}
				break;
			}
		}

		String player2(Client c) {
			Account a = c.account;
			return "player2/" + c.name + "/" + c.lv + "/" + a.win_rank + "/" + a.lose_rank;
		}

		/** The battle is over: the winner and the loser are counted, both stay in the room, not ready. */
		void end(Client winner) {
			Client loser = winner.other();
			winner.account.win_rank++;
			if (loser != null)
				loser.account.lose_rank++;
			room.playing = false;
			room.ready = false;
		}

		void leave() {
			Room r = room;
			if (r == null)
				return;
			Client o = other();
			if (r.playing) {
				// the one who stays wins; it answers with "win", which ends the battle
				if (o != null)
					o.send("game/win");
				return;
			}
			room = null;
			if (r.master == this) {
				rooms.remove(r);
				if (o != null) {
					o.room = null;
					o.send("room_reset");
				}
			} else {
				r.guest = null;
				r.ready = false;
				r.master.send("leave_room");
			}
		}
	}
}
